/*
 * Marker event with no data that AdManager posts on EventBus when a video is closed, its first
 * load fails, or the request is skipped.
 */
package dimensional.two.code.ads;

/**
 * 广告关闭事件
 */
public class AdCloseEvent {
    public AdCloseEvent() {
    }
}
