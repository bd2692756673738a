/*
 * Stand-in for the permission library's callback (lib.permission.request is not served by the
 * registry). onGranted gets the granted permissions and whether all asked were granted; onDenied gets
 * the denied ones and whether one of them can no longer be asked by dialog.
 */
package lib.permission.request;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
