/*
 * Fragment version of the video-ad helpers in AdBaseActivity. A fragment's class name is stored in
 * the same static AdBaseActivity.currentActivityName, so activities and fragments share a single
 * pending-request slot. The hosting activity from getActivity is handed to AdManager. The EventBus
 * subscription lasts from onCreate to onDestroy. Unlike the activity base, there is no banner or
 * interstitial here.
 */
package dimensional.two.code.ads;

import android.os.Bundle;

import dimensional.two.code.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdBaseFragment extends BaseFragment {
    /**
     * 监听广告关闭事件
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent messageEvent) {
        // Matches on this fragment's class name, which showVideoAd wrote into the shared slot.
        // Clearing the slot prevents a second callback.
        if (getClass().getName().equals(AdBaseActivity.currentActivityName)) {
            AdBaseActivity.currentActivityName = null;
            onAdClosed();
        }
    }

    /**
     * 全屏视频广告关闭后的回调，子类按需重写
     */
    protected void onAdClosed() {
    }

    private boolean adDialogPending = false;

    /**
     * 监听广告弹框关闭的广播事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent messageEvent) {
        if (adDialogPending) {
            adDialogPending = false;
        }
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
        // With ads disabled, the callback runs at once so the fragment's follow-up work is not
        // blocked.
        if (AppConfig.adsDisabled) {
            onAdClosed();
            return;
        }

        // Set before AdManager is called, since AdManager may post AdCloseEvent within that call.
        AdBaseActivity.currentActivityName = getClass().getName();
        if (AppConfig.downloadMode != 0) {
            AdManager.getInstance()
                    .withActivity(getActivity()) // 必须调用
                    .showVideoAd();
        } else {
            // 下载模式为 0 时先弹框询问
            AdManager.getInstance()
                    .withActivity(getActivity()) // 必须调用
                    .showVideoAdWithDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册展示广告的广播
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

}
