/*
 * The push plugin's contract: turning push on and off, setting and deleting one alias or a list of
 * tags, a debug switch and the SDK version.
 */
package com.elravik.framework;

import java.util.ArrayList;

public interface InterfacePush {
	public void setDebugMode(boolean isDebugMode);

	public String getSDKVersion();

	public void startPush();

	public void closePush();

	public void setAlias(String alias);

	public void delAlias(String alias);

	public void setTags(ArrayList<String> tags);

	public void delTags(ArrayList<String> tags);
}
