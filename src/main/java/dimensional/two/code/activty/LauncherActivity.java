/*
 * Runs the splash screen. It fetches remote ad settings, stores them in AppConfig, and then either
 * shows a splash ad or goes straight to MainActivity. initView picks one of two config requests;
 * each retries on error, and both end in proceedToSplash, which waits one second before calling
 * initAdThenLaunch. That step sets up analytics and the ad SDK only when ads are enabled, and then
 * loadSplashAd places the ad view in mSplashContainer. Load errors, timeouts, skips and the end of
 * the ad all call startMainActivity, which also finishes this activity.
 */
package dimensional.two.code.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rxjava.rxlife.RxLife;
import com.uc.crashsdk.export.CrashApi;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import dimensional.two.code.MainActivity;
import dimensional.two.code.R;
import dimensional.two.code.ads.AdSdkHelper;
import dimensional.two.code.ads.AppConfig;
import dimensional.two.code.ads.ScreenUtils;
import dimensional.two.code.entity.AdConfigModel;
import dimensional.two.code.base.BaseActivity;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class LauncherActivity extends BaseActivity {

	@BindView(R.id.splash_container)
	FrameLayout mSplashContainer;// 开屏广告容器
	private TTAdNative adNative;
	/**
	 * Shared by both config requests. It starts at 1, so the first and second errors each retry
	 * and the third error gives up, which means at most three requests are sent.
	 */
	private int retryCount = 1;
	/**
	 * When true, loadSplashAd cuts both requested heights to four fifths.
	 */
	private boolean shrinkAdSize = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_launcher;
	}

	@Override
	protected void initView() {
		// When the system only brings this launcher to the front of an existing task, this
		// instance closes at once and fetches no config.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		// Both ad counters restart from zero each time the launcher gets past the check above.
		AppConfig.fullScreenVideoCounter = 0;
		AppConfig.interstitialCounter = 0;
		// With a stored version other than "1" and a non-empty feed id, the request is keyed by
		// that version; otherwise the fixed key is queried, and that reply also fills in the ad
		// slot ids.
		if (!"1".equals(AppConfig.getVersion()) && !TextUtils.isEmpty(AppConfig.getFeedCodeId())) {
			fetchAdConfigByChannel();
		} else {
			fetchAppConfig();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0 and 0 removes the closing animation for every finish, including the one in
		// startMainActivity.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so these two calls run
		// ahead of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		if (null != mSplashContainer) {
			// Detaches any splash ad view before the activity goes away.
			mSplashContainer.removeAllViews();
		}
		super.onDestroy();
	}

	private void startMainActivity() {
		Intent intent = new Intent(activity, MainActivity.class);
		startActivity(intent);
		finish();
	}

	private void fetchAppConfig() {
		RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
		request.add("key", "dimensional.two.code");
		request.asClass(AdConfigModel.class)
			.to(RxLife.to(this))
			.subscribe(new io.reactivex.rxjava3.observers.DisposableObserver<AdConfigModel>() {
				@Override
				public void onComplete() {

				}

				@Override
				public void onNext(AdConfigModel model) {
					if (model.getCode() == 200) {
						Map<String, String> obj = model.getObj();
						if (obj != null) {
							// Each slot id is read from a differently named map key; a missing key
							// passes null to the setter.
							AppConfig.setVersion(obj.get("appName"));
							AppConfig.setFeedCodeId(obj.get("huawei"));
							AppConfig.setFullScreenCodeId(obj.get("vivo"));
							AppConfig.setInterstitialCodeId(obj.get("xiaomi"));
							AppConfig.setBannerCodeId(obj.get("oppo"));
							AppConfig.setPlaceholder(obj.get("three"));

							String channel = getString(R.string.channel);
							// The ternary binds looser than ||. When closeAd is -1 or the build
							// channel is neither of the two named ones, ads are off only if the
							// map entry for that channel equals "1.1", ignoring case; otherwise
							// ads are off only when closeAd is 1. For example, closeAd 0 on a
							// named channel keeps ads on.
							AppConfig.adsDisabled = model.getCloseAd() == -1 || !("huawei".equals(channel) || "vivo".equals(channel)) ? "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel))) : model.getCloseAd() == 1;// 广告是否关闭？
							AppConfig.downloadMode = model.getVacation();
							String status = obj.get("status");
							// A status of "0" forces mode 0 with cycles 10 and 8. Any other status
							// maps mode 1 to 4 and 3, mode 2 to 1 and 1, and mode 0 to 10 and 8,
							// and it leaves the cycles untouched for any other mode.
							if ("0".equals(status)) {
								AppConfig.downloadMode = 0;
								AppConfig.fullScreenVideoCycle = 10;
								AppConfig.interstitialCycle = 8;
							} else {
								if (AppConfig.downloadMode == 1) {
									AppConfig.fullScreenVideoCycle = 4;
									AppConfig.interstitialCycle = 3;
								} else if (AppConfig.downloadMode == 2) {
									AppConfig.fullScreenVideoCycle = 1;
									AppConfig.interstitialCycle = 1;
								} else if (AppConfig.downloadMode == 0) {
									AppConfig.fullScreenVideoCycle = 10;
									AppConfig.interstitialCycle = 8;
								}
							}


							// The next two keys, when they hold integers, override the full-screen
							// and interstitial cycles; non-numeric text is logged and ignored. For
							// example, "5" under this key sets fullScreenVideoCycle to 5.
							String mzStr = obj.get("meizu");
							if (!TextUtils.isEmpty(mzStr)) {
								try {
									AppConfig.fullScreenVideoCycle = Integer.parseInt(mzStr);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							String bdStr = obj.get("baidu");
							if (!TextUtils.isEmpty(bdStr)) {
								try {
									AppConfig.interstitialCycle = Integer.parseInt(bdStr);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							// This is applied last, so a value of "1" or "2" here overrides the
							// mode and both cycles whatever was set above; any other value leaves
							// them as they are.
							String wdj = obj.get("wandoujia");
							if ("1".equals(wdj)) {
								AppConfig.downloadMode = 1;
								AppConfig.fullScreenVideoCycle = 3;
								AppConfig.interstitialCycle = 3;
							} else if ("2".equals(wdj)) {
								AppConfig.downloadMode = 2;
								AppConfig.fullScreenVideoCycle = 1;
								AppConfig.interstitialCycle = 1;
							}
						} else {
							// Without a map, or with a code other than 200, only the closeAd flag
							// decides, and the slot ids keep their earlier values.
							AppConfig.adsDisabled = model.getCloseAd() == 1;
						}
					} else {
						AppConfig.adsDisabled = model.getCloseAd() == 1;
					}
					// Runs for every reply, whether or not its code was 200.
					proceedToSplash();
				}

				@Override
				public void onError(Throwable e) {
					// Once the retries are used up, the launcher still continues to the splash
					// step with whatever AppConfig already holds.
					if (retryCount > 2) {
						proceedToSplash();
					} else {
						retryCount++;
						fetchAppConfig();
					}
				}
			});
	}

	private void fetchAdConfigByChannel() {
		RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
		// Keyed by the stored version rather than the fixed key; this reply does not update the
		// slot ids.
		request.add("key", AppConfig.getVersion());
		request.asClass(AdConfigModel.class)
			.to(RxLife.to(this))
			.subscribe(new io.reactivex.rxjava3.observers.DisposableObserver<AdConfigModel>() {

				@Override
				public void onComplete() {

				}

				@Override
				public void onNext(AdConfigModel model) {
					if (model.getCode() == 200) {
						Map<String, String> obj = model.getObj();
						if (obj != null) {
							String status = obj.get("status");
							// A status of "0" together with a "1.1" entry for the channel turns
							// ads off before the general rule below is tried.
							if ("0".equals(status) && "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)))) {
								AppConfig.adsDisabled = true;
							} else {
								String channel = getString(R.string.channel);
								AppConfig.adsDisabled = model.getCloseAd() == -1 || !("huawei".equals(channel) || "vivo".equals(channel)) ? "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel))) : model.getCloseAd() == 1;// 广告是否关闭？
							}
							AppConfig.downloadMode = model.getVacation();
							if ("0".equals(status)) {
								AppConfig.downloadMode = 0;
								AppConfig.fullScreenVideoCycle = 10;
								AppConfig.interstitialCycle = 8;
							} else {
								// Unlike fetchAppConfig, mode 1 sets the full-screen cycle to 3
								// here, not 4.
								if (AppConfig.downloadMode == 1) {
									AppConfig.fullScreenVideoCycle = 3;
									AppConfig.interstitialCycle = 3;
								} else if (AppConfig.downloadMode == 2) {
									AppConfig.fullScreenVideoCycle = 1;
									AppConfig.interstitialCycle = 1;
								} else if (AppConfig.downloadMode == 0) {
									AppConfig.fullScreenVideoCycle = 10;
									AppConfig.interstitialCycle = 8;
								}
							}

							String mzStr = obj.get("meizu");
							if (!TextUtils.isEmpty(mzStr)) {
								try {
									AppConfig.fullScreenVideoCycle = Integer.parseInt(mzStr);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							String bdStr = obj.get("baidu");
							if (!TextUtils.isEmpty(bdStr)) {
								try {
									AppConfig.interstitialCycle = Integer.parseInt(bdStr);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							String wdj = obj.get("wandoujia");
							if ("1".equals(wdj)) {
								AppConfig.downloadMode = 1;
								AppConfig.fullScreenVideoCycle = 3;
								AppConfig.interstitialCycle = 3;
							} else if ("2".equals(wdj)) {
								AppConfig.downloadMode = 2;
								AppConfig.fullScreenVideoCycle = 1;
								AppConfig.interstitialCycle = 1;
							}

						} else {
							AppConfig.adsDisabled = model.getCloseAd() == 1;// 广告是否关闭？
						}
					} else {
						AppConfig.adsDisabled = model.getCloseAd() == 1;// 广告是否关闭？
					}
					proceedToSplash();
				}

				@Override
				public void onError(Throwable e) {
					if (retryCount > 2) {
						proceedToSplash();
					} else {
						retryCount++;
						fetchAdConfigByChannel();
					}
				}
			});
	}

	private void proceedToSplash() {
		// An empty feed id leaves no splash slot to load, so ads are forced off.
		if (TextUtils.isEmpty(AppConfig.getFeedCodeId())) {
			AppConfig.adsDisabled = true;
		}
		// A Handler built with no arguments posts to the current thread's looper, and here it
		// waits one second before the ad step.
		new Handler().postDelayed(this::initAdThenLaunch, 1000);
	}

	private void initAnalytics() {
		//初始化友盟统计
		UMConfigure.init(this, AppConfig.appId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
		Bundle bundle = new Bundle();
		bundle.putBoolean("mCallNativeDefaultHandler", true);
		CrashApi.getInstance().updateCustomInfo(bundle);
	}

	private void initAdThenLaunch() {
		// Analytics and the ad SDK are set up only when ads are enabled; with ads off, the app
		// opens MainActivity directly.
		if (!AppConfig.adsDisabled) {
			initAnalytics();
			Log.i("广告TAG", "开始初始化");
			// An SDK already initialized earlier in the process is reused; if a new initialization
			// fails, ads are turned off and MainActivity opens.
			if (TTAdSdk.isInitSuccess()) {
				Log.i("广告TAG", "初始化成功1");
				loadSplashAd();
			} else {
				AdSdkHelper.init(new TTAdSdk.InitCallback() {
					@Override
					public void fail(int code, String msg) {
						Log.i("广告TAG", "初始化失败");
						AppConfig.adsDisabled = true;
						startMainActivity();
					}

					@Override
					public void success() {
						Log.i("广告TAG", "初始化成功");
						loadSplashAd();
					}
				});
			}
		} else {
			startMainActivity();
		}
	}

	/**
	 * 加载开屏广告
	 */
	private void loadSplashAd() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		float expressViewWidth = ScreenUtils.getExpressWidth(this);
		int imgWidth = ScreenUtils.getImageWidth(this);
		int imgHeight =  ScreenUtils.getImageHeight(this);
		float expressViewHeight =  ScreenUtils.getExpressHeight(this, imgHeight);
		// For example, an image height of 1000 becomes 800, and the express height is cut by the
		// same four fifths.
		if (shrinkAdSize) {
			expressViewHeight = expressViewHeight * 4.0f / 5;
			imgHeight = (int) (imgHeight * 4 / 5.0f);
		}
		adNative = AdSdkHelper.get().createAdNative(this);
		AdSlot adSlot = new AdSlot.Builder().setCodeId(AppConfig.getFeedCodeId())
			.setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
			.setImageAcceptedSize(imgWidth, imgHeight)
			.setDownloadType(AppConfig.downloadMode == 0 ? 1 : 0)
			.build();
		int SPLASH_OFFSET_DELAY = 3000;
		adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
			@Override
			public void onError(int code, String msg) {
				Log.d("广告TAG", String.valueOf(msg));
				startMainActivity();
			}

			@Override
			public void onTimeout() {
				startMainActivity();
			}

			@Override
			public void onSplashAdLoad(TTSplashAd ad) {
				Log.d("广告TAG", "开屏广告请求成功");
				if (ad == null) return;
				View view = ad.getSplashView();
				// The ad view is shown only if it exists and the activity is not finishing;
				// otherwise the splash is skipped and MainActivity opens.
				if (view != null && null != mSplashContainer && !LauncherActivity.this.isFinishing()) {
					mSplashContainer.removeAllViews();
					//把splash广告视图添加到容器中
					mSplashContainer.addView(view);
					mSplashContainer.setVisibility(View.VISIBLE);
					// If adsDisabled is set by the time the ad loads, the ad is still shown, but
					// neither the container nor the view accepts clicks.
					if (AppConfig.adsDisabled) {
						mSplashContainer.setClickable(false);
						mSplashContainer.setEnabled(false);
						view.setClickable(false);
						view.setEnabled(false);
					}
				} else {
					//跳过
					startMainActivity();
				}

				//设置SplashView的交互监听器
				ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
					@Override
					public void onAdClicked(View view, int type) {
						Log.d("广告TAG", "onAdClicked");
					}

					@Override
					public void onAdShow(View view, int type) {
						Log.d("广告TAG", "onAdShow");
					}

					@Override
					public void onAdSkip() {
						Log.d("广告TAG", "onAdSkip");
						startMainActivity();
					}

					@Override
					public void onAdTimeOver() {
						Log.d("广告TAG", "onAdTimeOver");
						startMainActivity();
					}

				});
				if (ad.getInteractionType() == 4) {
					ad.setDownloadListener(new TTAppDownloadListener() {
						boolean hasShow = false;

						@Override
						public void onIdle() {

						}

						@Override
						public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
							if (!hasShow) {
								hasShow = true;
							}
						}

						@Override
						public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

						}

						@Override
						public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

						}

						@Override
						public void onDownloadFinished(long totalBytes, String fileName, String appName) {

						}

						@Override
						public void onInstalled(String fileName, String appName) {

						}
					});
				}
			}
		}, SPLASH_OFFSET_DELAY);
	}

}
