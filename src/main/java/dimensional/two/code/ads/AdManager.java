/*
 * Singleton that loads and shows banner, interstitial and full-screen video ads through the ad
 * SDK's TTAdNative. It reports outcomes on EventBus: AdCloseEvent when a video is closed, its
 * first load fails, or the request is skipped by flags or the counter; AdDialogCloseEvent when an
 * interstitial request ends without a show. Callers must call withActivity before each show
 * method, because the activity sits in a shared field that asynchronous callbacks read later.
 * Video and interstitial frequency is throttled by counters in AppConfig. After a video closes,
 * the next one is preloaded into fullScreenAd.
 */
package dimensional.two.code.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import dimensional.two.code.App;
import dimensional.two.code.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AdManager {

    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static AdManager instance = null;

    /**
     * May be null while the SDK is not ready. getInstance retries creation, and each show method
     * gives up when it is still null.
     */
    private TTAdNative adNative;
    /**
     * Preloaded video, filled by loadFullScreenVideo(false) and cleared when it closes, so each
     * loaded ad is shown at most once.
     */
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Last activity set by withActivity, used as the host for ads and dialogs in later callbacks.
     */
    private Activity activity;

    private AdManager() {
        adNative = AdSdkHelper.get().createAdNative(App.getContext());
    }

    private void postAdCloseEvent(){
        // 发送广播
        EventBus.getDefault().post(new AdCloseEvent());
    }

    private void postAdDialogCloseEvent(){
        // 发送广播
        EventBus.getDefault().post(new AdDialogCloseEvent());
    }

    /**
     * 静态工厂方法
     */
    public static AdManager getInstance() {
        // Lazy creation without synchronisation, so this relies on calls coming from one thread.
        if (instance == null) {
            instance = new AdManager();
        }

        // 广告 SDK 可能尚未初始化完成，需要时重新获取
        if (instance.adNative == null) {
            // Retried on every getInstance call until the SDK returns a non-null TTAdNative.
            instance.adNative = AdSdkHelper.get().createAdNative(App.getContext());
        }

        return instance;
    }

    private void showFullScreenVideo() {
        // Without a preloaded ad, the video is loaded and shown right away by the firstLoad path,
        // which also reports the close.
        if (fullScreenAd == null) {
            loadFullScreenVideo(true);
        } else {

            fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                @Override
                public void onAdShow() {
                    Log.d("广告TAG", "Callback --> FullVideoAd show");
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                }

                @Override
                public void onAdClose() {
                    Log.d("广告TAG", "Callback --> FullVideoAd close");
                    // Cleared before preloading so the same ad is not shown again, and so the next
                    // call falls back to a fresh load if preloading fails.
                    fullScreenAd=null;
                    postAdCloseEvent();

                    // 清空后重新加载视频
                    loadFullScreenVideo(false);
                }

                @Override
                public void onVideoComplete() {
                    Log.d("广告TAG", "Callback --> FullVideoAd complete");
                }

                @Override
                public void onSkippedVideo() {
                    Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                }
            });
            // Shown in the activity from the most recent withActivity call.
            fullScreenAd.showFullScreenVideoAd(activity);
        }
    }

    /**
     * 按计数周期显示插屏广告，未显示时发送弹框关闭事件
     */
    public void showInterstitialAd() {
        // 广告不可用时直接发送事件
        if (adNative == null || !AppConfig.adsEnabled || AppConfig.adsDisabled) {
            // Posting even when nothing is shown lets AdBaseActivity clear adDialogPending.
            postAdDialogCloseEvent();
            return;
        }

        // Shows on counter 0 only. With interstitialCycle 6 the counter goes 0→1 on a show, then
        // 2…7 on skips, and is reset to 0 at 7. So one call in every 7 shows an interstitial.
        if (AppConfig.interstitialCounter == 0) {
            AppConfig.interstitialCounter++;
            // The interstitial uses the full-screen video loader with the interstitial code id.
            // Download mode 0 maps to download type 1 and any other mode to 0.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(AppConfig.getInterstitialCodeId())
                    .setDownloadType(AppConfig.downloadMode == 0 ? 1 : 0)
                    .setExpressViewAcceptedSize(500, 500)
                    .setSupportDeepLink(true)
                    .setOrientation(1)
                    .build();
            adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // The counter was already advanced, so a failed load still uses up this
                    // cycle's turn.
                    Log.i("广告TAG", "插屏广告，" + code + " : " + message);
                    // 加载失败未显示，发送弹框关闭事件
                    postAdDialogCloseEvent();
                }

                /**
                 * 视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
                 */
                @Override
                public void onFullScreenVideoCached() {
                }

                /**
                 * 视频广告素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
                 */
                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    // Shown as soon as the material is loaded rather than after caching. No
                    // interaction listener is set, so no event is posted from this path.
                    ad.showFullScreenVideoAd(activity);
                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

                }
            });
        } else {
            AppConfig.interstitialCounter++;
            // For example, with cycle 6, the seventh call after a show makes the counter 7, which
            // resets it to 0 so the next call shows.
            if (AppConfig.interstitialCounter == AppConfig.interstitialCycle + 1) {
                AppConfig.interstitialCounter = 0;
            }

            // 发送广播
            postAdDialogCloseEvent();
        }
    }

    /**
     * 加载全屏视频广告，firstLoad 为 true 时加载后立即展示，否则缓存待用
     */
    public void loadFullScreenVideo(boolean firstLoad) {
        // Unlike the interstitial slot, this one sets only the full-screen code id and the
        // download type.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.getFullScreenCodeId())
                .setDownloadType(AppConfig.downloadMode == 0 ? 1 : 0)
                .build();
        // Results arrive asynchronously, so showing uses whatever activity is stored when the
        // callback runs.
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("广告TAG", "全屏视频广告，" + code + " : " + message);
                // 广播通知结束视频播放
                if (firstLoad) {
                    // Only a failed first load reports a close, so the requester is not left
                    // waiting. A failed preload is silent and leaves fullScreenAd as it was.
                    postAdCloseEvent();
                }

            }

            /**
             * 视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
             */
            @Override
            public void onFullScreenVideoCached() {
            }

            /**
             * 视频广告素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
             */
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The first load is shown at once with its own close handling. A preload is only
                // stored for showFullScreenVideo.
                if (firstLoad) {
                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            Log.d("广告TAG", "Callback --> FullVideoAd show");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                        }

                        @Override
                        public void onAdClose() {
                            Log.d("广告TAG", "Callback --> FullVideoAd close");
                            // The close is reported before the preload starts, so the requester
                            // does not wait on the network.
                            postAdCloseEvent();

                            // 重新加载视频
                            loadFullScreenVideo(false);
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.d("广告TAG", "Callback --> FullVideoAd complete");
                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                        }
                    });
                    ad.showFullScreenVideoAd(activity);
                } else {
                    // Replaces any earlier preloaded ad.
                    fullScreenAd=ad;
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }

    /**
     * Returns this so the call can be chained in front of the show methods.
     */
    public AdManager withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * 展示 banner 广告
     *
     * @param container 广告容器
     */
    public void showBannerAd(ViewGroup container) {
        // Banners post no event when blocked, since no caller waits for one.
        if (adNative == null || !AppConfig.adsEnabled || AppConfig.adsDisabled) {
            return;
        }

        // Asks for three ads sized 600×90 in template units. Download type is 1 when downloadMode
        // is 0, else 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.getBannerCodeId())
                .setSupportDeepLink(true) // 是否支持dl深度链接
                .setDownloadType(AppConfig.downloadMode == 0 ? 1 : 0)
                .setAdCount(3) // 请求广告数量
                .setExpressViewAcceptedSize(600, 90) // 期望模板广告view的size,单位dp
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first returned ad is used.
                if (ads == null || ads.get(0) == null) {
                    return;
                }

                TTNativeExpressAd ad = ads.get(0);
                // 30 * 500 = 15000, passed to the SDK as the rotation interval.
                ad.setSlideIntervalTime(30 * 500);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View bannerAd, float width, float height) {
                        // The container is captured from the call, so a render that finishes late
                        // still targets the screen that asked.
                        if (container != null) {
                            container.removeAllViews();//广告成功才删除已有广告，保证只有一条广告
                            container.addView(bannerAd);
                        }
                    }
                });
                //dislike设置
                DislikeInfo dislikeInfo = ad.getDislikeInfo();
                if (dislikeInfo != null) {
                    List<FilterWord> filterWordList = dislikeInfo.getFilterWords();
                    if (filterWordList != null && !filterWordList.isEmpty()) {
                        // The dislike dialog is attached only when the SDK supplies filter words;
                        // otherwise the SDK keeps its default handling.
                        DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
                        dislikeDialog.setFilterClickListener(new DislikeDialog.FilterClickListener() {
                            @Override
                            public void onFilterSelected(FilterWord filterWord) {
                                // Choosing any dislike reason removes the banner from the
                                // container.
                                container.removeAllViews();
                            }
                        });
                        dislikeDialog.setShowListener(new DislikeDialog.ShowListener() {
                        });
                        ad.setDislikeDialog(dislikeDialog);
                    }
                }
                // Nothing is added to the container until render succeeds, through
                // onRenderSuccess.
                ad.render();
            }
        });
    }

    /**
     * 按计数周期展示全屏视频广告，未展示时发送广告关闭事件
     */
    public void showVideoAd() {
        // The close event is posted even when ads are blocked, so AdBaseActivity and
        // AdBaseFragment still reach onAdClosed.
        if (adNative == null || !AppConfig.adsEnabled || AppConfig.adsDisabled) {
            postAdCloseEvent();
            return;
        }

        // 计数为 0 时展示全屏视频广告
        if (AppConfig.fullScreenVideoCounter == 0) {
            // Advanced before showing, so a failed load still counts. With fullScreenVideoCycle 8,
            // one call in every 9 shows a video.
            AppConfig.fullScreenVideoCounter++;
            showFullScreenVideo();
            return;
        }

        // 计数循环
        AppConfig.fullScreenVideoCounter++;
        // For example, with cycle 8 the counter goes 1…9 over the skipped calls, and 9 resets it
        // to 0.
        if (AppConfig.fullScreenVideoCounter == AppConfig.fullScreenVideoCycle + 1) {
            AppConfig.fullScreenVideoCounter = 0;
        }

        // Skipped calls report a close at once, so the requester continues without a video.
        postAdCloseEvent();
    }

    /**
     * 按计数周期先弹框询问，确认后展示全屏视频广告；未弹框时发送广告关闭事件
     */
    public void showVideoAdWithDialog() {
        // Same guard as showVideoAd: a blocked request still posts a close.
        if (adNative == null || !AppConfig.adsEnabled || AppConfig.adsDisabled) {
            postAdCloseEvent();
            return;
        }

        // 计数为 0 时弹框询问
        if (AppConfig.fullScreenVideoCounter == 0) {
            // Uses the stored activity as the dialog context. setCancelable(false) forces a choice
            // between the two buttons.
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("观看广告可以解锁所有功能哦！")
                    .setIcon(R.mipmap.ic_launcher)
                    .setCancelable(false)
                    .setPositiveButton("观看广告", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 计数循环
                            AppConfig.fullScreenVideoCounter++;
                            // The counter moves only on confirmation, so after a cancel it stays 0
                            // and the next call asks again.
                            showFullScreenVideo();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling posts no AdCloseEvent, so onAdClosed does not run for
                            // this request.
                            dialog.cancel();
                        }
                    })
                    .create()
                    .show();
            return;
        }

        // Same counting as showVideoAd, reached only when no dialog is shown.
        AppConfig.fullScreenVideoCounter++;
        if (AppConfig.fullScreenVideoCounter == AppConfig.fullScreenVideoCycle + 1) {
            AppConfig.fullScreenVideoCounter = 0;
        }

        postAdCloseEvent();
    }
}
