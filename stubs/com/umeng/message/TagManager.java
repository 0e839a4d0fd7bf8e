// Replacement for the push SDK's tag manager: tags are kept with the agent's other settings.
package com.umeng.message;

public class TagManager {
    private final PushAgent mAgent;

    TagManager(PushAgent agent) {
        mAgent = agent;
    }

    public void add(String... tags) {
        for (String tag : tags) {
            mAgent.change("tags", tag, true);
        }
    }

    public void delete(String... tags) {
        for (String tag : tags) {
            mAgent.change("tags", tag, false);
        }
    }
}
