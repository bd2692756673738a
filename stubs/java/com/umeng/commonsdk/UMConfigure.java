/*
 * Stand-in for Umeng's UMConfigure (analytics set-up). The served Umeng AAR fails the JVM bytecode
 * verifier, so it cannot run on this host. There is no analytics server here: init records what it
 * was given in the public static fields below.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static Context context;
    public static String appkey;
    public static String channel;
    public static int deviceType;
    public static String pushSecret;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.context = context;
        UMConfigure.appkey = appkey;
        UMConfigure.channel = channel;
        UMConfigure.deviceType = deviceType;
        UMConfigure.pushSecret = pushSecret;
    }
}
