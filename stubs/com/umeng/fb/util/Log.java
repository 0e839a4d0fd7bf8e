// Stand-in for the feedback SDK's log switch.
package com.umeng.fb.util;

public class Log {
    public static boolean LOG = false;
}
