/*
 * Saves views as pictures. captureView draws a laid-out view onto a white bitmap, and saveBitmap
 * writes a bitmap as PNG into the public Pictures folder and registers it with the media scanner.
 */
package dimensional.two.code.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import dimensional.two.code.App;
import dimensional.two.code.camera.NameUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * 把控件画成图片，控件还没有尺寸时返回 null
     */
    public static Bitmap captureView(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling with white first makes transparent areas of the view come out white instead of
        // transparent.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 以 PNG 保存到系统相册目录并通知媒体库，在调用者的子线程中执行；返回文件路径，失败时返回 null
     */
    public static String saveBitmap(Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names look like qrcode_ followed by NameUtils.uniqueName and .png.
        File file = new File(dir, "qrcode_" + NameUtils.uniqueName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The scan runs only after the stream has closed, so the gallery sees the full file.
        MediaScannerConnection.scanFile(App.getContext(), new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }
}
