// Stand-in for the share service's log switch.
package com.umeng.socialize.utils;

public class Log {
    public static boolean LOG = false;
}
