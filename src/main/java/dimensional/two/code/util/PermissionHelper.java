/*
 * Requests permissions through the permission request library and turns its result into this app's
 * responses. The callback's onGranted runs only when the library reports that all requested
 * permissions were granted. A permanent denial opens a QMUI dialog whose second action opens the
 * system settings for the first denied permission. Any other denial shows a short toast.
 * requestPermission is an alias with the same arguments.
 */
package dimensional.two.code.util;

import android.app.Activity;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.List;

import lib.permission.request.OnPermissionCallback;

public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    /**
     * 申请权限，全部授予后回调 onGranted；被拒绝时提示，被永久拒绝时引导去设置页授权
     */
    public static void requestPermissions(final Activity activity, final PermissionCallback callback, String... permissions) {
        lib.permission.request.PermissionHelper.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // A partial grant, where all is false, never reaches the callback.
                if (all) {
                    callback.onGranted();
                }
            }

            @Override
            public void onDenied(final List<String> denied, boolean never) {
                // The isEmpty guard keeps denied.get(0) below from failing. A permanent denial
                // with an empty list falls through to the toast.
                if (never && !denied.isEmpty()) {
                    new QMUIDialog.MessageDialogBuilder(activity)
                            .setTitle("提示")
                            .setMessage("权限已被拒绝，请在设置中手动授予所需权限")
                            .addAction("取消", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .addAction("去设置", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    // Only the first denied permission is passed, so the settings
                                    // page opens for that one permission.
                                    lib.permission.request.PermissionHelper.gotoPermissionSettings(activity, denied.get(0));
                                }
                            })
                            .show();
                } else {
                    Toast.makeText(activity, "需要授予权限才能使用该功能", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * This delegates unchanged, so both names behave the same.
     */
    public static void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        requestPermissions(activity, callback, permissions);
    }
}
