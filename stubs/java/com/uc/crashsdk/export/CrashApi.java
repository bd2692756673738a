/*
 * Stand-in for the crash SDK's CrashApi (shipped in Umeng's apm AAR). That SDK loads only Android
 * native libraries, so on this host its getInstance() stays null. This one always has an instance;
 * updateCustomInfo records the custom info in the public static field customInfo.
 */
package com.uc.crashsdk.export;

import android.os.Bundle;

public class CrashApi {
    private static final CrashApi instance = new CrashApi();

    public static Bundle customInfo;

    private CrashApi() {
    }

    public static CrashApi getInstance() {
        return instance;
    }

    public void updateCustomInfo(Bundle info) {
        customInfo = new Bundle(info);
    }
}
