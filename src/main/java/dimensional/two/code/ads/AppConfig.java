/*
 * Static ad settings shared by the whole process and read and changed by AdManager and the ad base
 * classes. They hold SDK code ids per ad kind, two switches, a download mode, and counter/cycle
 * pairs. Ads run only while adsEnabled is true and adsDisabled is false. Each counter shows one ad
 * and then skips cycle requests, so ads come once every cycle + 1 calls. All values start over
 * when the process restarts, since nothing here is stored.
 */
package dimensional.two.code.ads;

public class AppConfig {
    public static String appId = "YOUR_APP_ID";

    public static void setVersion(String version) {
        AppConfig.version = version;
    }

    /**
     * 版本号
     */
    private static String version = "1";
    // feeds
    private static String feedCodeId = "";
    // 插页全屏
    private static String fullScreenCodeId = "";
    // 插屏
    private static String interstitialCodeId = "";
    /**
     * Banner code id read by AdManager.showBannerAd and set through setBannerCodeId.
     */
    private static String bannerCodeId = "";

    /**
     * 广告总开关 true 开  false 关
     */
    public static boolean adsEnabled = true;

    // 为 true 时不展示广告
    public static boolean adsDisabled = false;


    // 全屏视频广告次数控制
    public static int fullScreenVideoCycle = 8; // 循环周期
    /**
     * Advanced by AdManager's video methods and reset to 0 when it reaches fullScreenVideoCycle +
     * 1; a video is offered only at 0.
     */
    public static int fullScreenVideoCounter = 0;// 循环周期内计数器

    // 插屏广告次数控制
    public static int interstitialCycle = 6; // 循环周期
    /**
     * Advanced by showInterstitialAd and reset to 0 when it reaches interstitialCycle + 1; an
     * interstitial loads only at 0.
     */
    public static int interstitialCounter = 0;// 循环周期内计数器

    /**
     * 广告下载模式，
     * 0：下载前弹窗确认，全屏视频广告先弹框询问；其他值不弹框
     */
    public static int downloadMode = 0;

    public static String getVersion() {
        return version;
    }

    public static String getBannerCodeId() {
        return bannerCodeId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        AppConfig.bannerCodeId = bannerCodeId;
    }

    public static String getInterstitialCodeId() {
        return interstitialCodeId;
    }

    public static void setPlaceholder(String placeholder) {
    }

    public static void setInterstitialCodeId(String interstitialCodeId) {
        AppConfig.interstitialCodeId = interstitialCodeId;
    }

    public static String getFeedCodeId() {
        return feedCodeId;
    }

    public static void setFeedCodeId(String feedCodeId) {
        AppConfig.feedCodeId = feedCodeId;
    }

    public static String getFullScreenCodeId() {
        return fullScreenCodeId;
    }

    public static void setFullScreenCodeId(String fullScreenCodeId) {
        AppConfig.fullScreenCodeId = fullScreenCodeId;
    }
}
