/*
 * Stand-in for the runtime-permission library under lib.permission.request (not served by the
 * registry). Permissions already granted are reported at once; the rest are asked from Android
 * (through the activity's ActivityResultRegistry, or a headless framework Fragment for a plain
 * Activity). MANAGE_EXTERNAL_STORAGE is checked with Environment.isExternalStorageManager() on
 * Android 11+, where it cannot be asked by dialog: if not granted it is reported denied.
 */
package lib.permission.request;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PermissionHelper {
    private static final String MANAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    private static final AtomicInteger keys = new AtomicInteger();

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> ask = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(activity, p) && !(MANAGE.equals(p) && Build.VERSION.SDK_INT >= 30)) ask.add(p);
        }
        if (ask.isEmpty()) {
            report(callback);
            return;
        }
        String[] names = new String[ask.size()];
        for (int i = 0; i < names.length; i++) names[i] = dialogName(ask.get(i));
        if (activity instanceof ComponentActivity) {
            ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
            ActivityResultLauncher<String[]> l = ((ComponentActivity) activity).getActivityResultRegistry().register(
                    "lib.permission.request#" + keys.incrementAndGet(), new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        launcher[0].unregister();
                        report(callback);
                    });
            launcher[0] = l;
            l.launch(names);
        } else {
            RequestFragment fragment = new RequestFragment();
            fragment.names = names;
            fragment.done = () -> report(callback);
            activity.getFragmentManager().beginTransaction().add(fragment, "lib.permission.request").commitAllowingStateLoss();
        }
    }

    public static void gotoPermissionSettings(Activity activity, String permission) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        Intent intent = MANAGE.equals(permission) && Build.VERSION.SDK_INT >= 30
                ? new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri)
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        activity.startActivity(intent);
    }

    private void report(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String p : permissions) {
            if (isGranted(activity, p)) {
                granted.add(p);
            } else {
                denied.add(p);
                never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, dialogName(p));
            }
        }
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        if (!denied.isEmpty()) callback.onDenied(denied, never);
    }

    private static boolean isGranted(Activity activity, String permission) {
        if (MANAGE.equals(permission) && Build.VERSION.SDK_INT >= 30) return Environment.isExternalStorageManager();
        return ContextCompat.checkSelfPermission(activity, dialogName(permission)) == 0;
    }

    /** Before Android 11 all-files access is the ordinary storage permission. */
    private static String dialogName(String permission) {
        return MANAGE.equals(permission) && Build.VERSION.SDK_INT < 30 ? "android.permission.WRITE_EXTERNAL_STORAGE" : permission;
    }

    /** Headless framework fragment that asks Android for a plain Activity and hears the answer. */
    public static class RequestFragment extends Fragment {
        String[] names;
        Runnable done;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (names == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(names, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (done != null) done.run();
        }
    }
}
