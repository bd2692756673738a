/*
 * Screen size helpers for splash ads, based on real display metrics, which include the system
 * bars.
 */
package dimensional.two.code.ads;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 开屏广告尺寸
 */
public class ScreenUtils {

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    /**
     * 屏幕宽度，单位 dp
     */
    public static float getExpressWidth(Activity activity) {
        DisplayMetrics dm = metrics(activity);
        // Pixels divided by density; for example, 1080 px at density 3 gives 360 dp.
        return dm.widthPixels / dm.density;
    }

    /**
     * 屏幕宽度，单位 px
     */
    public static int getImageWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    /**
     * 屏幕高度，单位 px
     */
    public static int getImageHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    /**
     * px 高度换算为 dp
     */
    public static float getExpressHeight(Activity activity, int imgHeight) {
        // Same conversion for a given height; for example, 1920 px at density 3 gives 640 dp.
        return imgHeight / metrics(activity).density;
    }
}
