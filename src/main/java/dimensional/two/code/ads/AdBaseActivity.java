/*
 * Base for activities that show ads. It asks AdManager for banners, interstitials and full-screen
 * videos, and learns of their end through EventBus events. The subscription is registered in
 * onCreate and unregistered in onDestroy. A video's end is routed by class name through the static
 * currentActivityName, so only a screen whose class name matches gets onAdClosed. When
 * AppConfig.adsDisabled is set, banner and interstitial do nothing and showVideoAd calls
 * onAdClosed at once, so callers still continue.
 */
package dimensional.two.code.ads;

import android.os.Bundle;
import android.view.ViewGroup;

import dimensional.two.code.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdBaseActivity extends BaseActivity {
    /**
     * 请求全屏视频广告的页面类名，广告关闭时只回调该页面
     */
    public static String currentActivityName;

    private void showBanner(ViewGroup container) {
        if (AppConfig.adsDisabled) {
            return;
        }

        // withActivity must come first because AdManager keeps the activity in a field that its
        // later callbacks use.
        AdManager.getInstance()
                .withActivity(this) // 必须调用
                .showBannerAd(container);
    }

    /**
     * 全屏视频广告关闭后的回调，子类按需重写
     */
    protected void onAdClosed() {
    }

    /**
     * 加载并展示插屏广告
     */
    protected void loadInterstitialAd() {
        if (AppConfig.adsDisabled) {
            return;
        }

        // 下载模式为 0 时不加载
        if (AppConfig.downloadMode == 0) {
            return;
        }

        // Raised before the request. adDialogClose lowers it when AdManager posts
        // AdDialogCloseEvent, which happens when the interstitial is skipped, blocked or fails to
        // load.
        adDialogPending = true;

        AdManager.getInstance()
                .withActivity(this) // 必须调用
                .showInterstitialAd();
    }

    /**
     * 展示插屏广告和 banner 广告
     */
    protected void showAds(ViewGroup adContainer) {
        // The interstitial is requested before the banner. Both check the disable flag on their
        // own.
        loadInterstitialAd();
        showBanner(adContainer);
    }

    /**
     * 显示全屏视频广告，广告关闭后会执行 {@link #onAdClosed()}
     */
    protected void startVideoAd() {
        showVideoAd();
    }

    /**
     * 显示全屏视频广告，广告关闭后会执行 {@link #onAdClosed()}
     */
    protected void showVideoAd() {
        if (AppConfig.adsDisabled) {
            onAdClosed();
            return;
        }

        // Recorded before AdManager is called because AdManager can post AdCloseEvent within the
        // same call (flags or counter skip). With MAIN delivery on the main thread, adClose may
        // then run before this method returns.
        currentActivityName = getClass().getName();
        // Mode 0 shows a confirmation dialog before the video; any other value shows the video
        // directly.
        if (AppConfig.downloadMode != 0) {
            AdManager.getInstance()
                    .withActivity(this) // 必须调用
                    .showVideoAd();
        } else {
            // 下载模式为 0 时先弹框询问
            AdManager.getInstance()
                    .withActivity(this) // 必须调用
                    .showVideoAdWithDialog();
        }
    }

    /**
     * 监听全屏视频广告关闭广播事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent messageEvent) {
        // Only the requesting class reacts. Clearing the name first means a later AdCloseEvent
        // cannot trigger onAdClosed twice.
        if (getClass().getName().equals(currentActivityName)) {
            currentActivityName = null;
            onAdClosed();
        }
    }

    protected boolean adDialogPending = false;

    /**
     * 监听广告弹框关闭的广播事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent messageEvent) {
        if (adDialogPending) {
            adDialogPending = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册展示广告的广播
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register in onCreate, so a destroyed screen stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }
}
