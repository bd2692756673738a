/*
 * Application entry point. onCreate stores this instance in a static field for code that has no
 * Context, starts the LitePal database and sets the RxHttp base URL from a string resource.
 */
package dimensional.two.code;

import android.app.Application;
import android.os.Environment;

import org.litepal.LitePal;

import java.io.File;

import rxhttp.wrapper.param.RxHttp;

public class App extends Application {
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        LitePal.initialize(this);
        RxHttp.setBaseUrl(getString(R.string.config_base_url));
    }

    /**
     * 拍照图片的保存目录，不存在时创建
     */
    public String getImageDir() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, so the directory
        // falls back to an images folder in internal storage.
        if (dir == null) {
            dir = new File(getFilesDir(), "images");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
