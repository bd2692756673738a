/*
 * Thin wrapper over the ad SDK. init builds a config from the app id and app name, starts the SDK
 * and reports through the callback; get returns the SDK's ad manager.
 */
package dimensional.two.code.ads;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import dimensional.two.code.App;
import dimensional.two.code.R;

/**
 * 广告 SDK 初始化
 */
public class AdSdkHelper {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(TTAdSdk.InitCallback callback) {
        // Uses App.getContext, so it must run after App.onCreate.
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(AppConfig.appId)
                .appName(App.getContext().getString(R.string.app_name))
                .build();
        TTAdSdk.init(App.getContext(), config, callback);
    }
}
