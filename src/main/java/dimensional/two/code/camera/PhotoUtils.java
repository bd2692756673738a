/*
 * Asks the media scanner to index a saved file so gallery apps can see it; no completion callback
 * is passed.
 */
package dimensional.two.code.camera;

import android.app.Activity;
import android.media.MediaScannerConnection;

public class PhotoUtils {

    /**
     * 通知媒体库扫描刚保存的照片
     */
    public static void handleSavedPhoto(Activity activity, String path) {
        MediaScannerConnection.scanFile(activity, new String[]{path}, null, null);
    }
}
