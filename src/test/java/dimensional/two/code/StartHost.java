/*
 * Follows the app's start-up chain in Robolectric with native graphics, so view.draw makes real
 * pixels. start rebuilds each newly started activity as the foreground; texts flattens a view tree
 * to its text lines, and save renders a view into a PNG file.
 */
package dimensional.two.code;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import dimensional.two.code.activty.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start command (scripts/start.sh), not a test: launches the launcher activity as
 * Android would, runs the main looper a few seconds (starting each activity the app starts), prints the
 * foreground activity and any dialog, and saves a screenshot of each window under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {
    @Test
    public void start() throws Exception {
        Activity foreground = Robolectric.buildActivity(StartActivity.class).setup().get();
        // 50 steps of 100 ms each, about 5 s of looper time. At most one start is followed per
        // step, and the activity it replaces is left running.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            // Asked at application level, so starts made by any activity are seen.
            Intent next = shadowOf(foreground.getApplication()).getNextStartedActivity();
            if (next != null) {
                foreground = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        System.out.println("Foreground activity: " + foreground.getClass().getName());
        save(foreground.getWindow().getDecorView(), "target/screen-activity.png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is reported only if it is still showing, so one that was already
        // dismissed prints nothing.
        if (dialog != null && dialog.isShowing()) {
            View root = dialog.getWindow().getDecorView();
            System.out.println("Dialog: " + texts(root).trim());
            save(root, "target/screen-dialog.png");
        }
    }

    private static String texts(View view) {
        // A TextView, which includes buttons and edit fields, gives its own text and a newline and
        // is not searched further; other views give only what their children give.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static void save(View view, String path) throws Exception {
        // Each side is at least 1, because createBitmap rejects a zero width or height, such as a
        // view that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws; PNG is lossless, so
        // the quality value has no effect.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + path);
    }
}
