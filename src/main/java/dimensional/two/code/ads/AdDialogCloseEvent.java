/*
 * Marker event with no data that AdManager posts when an interstitial request ends without being
 * shown.
 */
package dimensional.two.code.ads;

/**
 * 广告弹框关闭事件
 */
public class AdDialogCloseEvent {
    public AdDialogCloseEvent() {
    }
}
