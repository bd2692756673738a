/*
 * Stand-in for Umeng's MobclickAgent (page statistics). The served Umeng AAR fails the JVM bytecode
 * verifier, so it cannot run on this host. setPageCollectionMode records the mode in pageMode.
 */
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    public static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
