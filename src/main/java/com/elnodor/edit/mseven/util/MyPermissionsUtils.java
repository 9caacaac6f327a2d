/*
 * Asks for runtime permissions and runs the listener once all are granted.
 */
package com.elnodor.edit.mseven.util;

import android.app.Activity;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class MyPermissionsUtils {

    public interface HavePermissionListener {
        void havePermission();
    }

    /**
     * The listener runs only when every requested permission is granted. A partial grant calls
     * onGranted with all false and does nothing, and a denial shows a short toast instead. A null
     * activity returns at once.
     */
    public static void requestPermissionsTurn(final Activity activity, final HavePermissionListener listener,
                                              String... permissions) {
        if (activity == null) {
            return;
        }
        XXPermissions.with(activity)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        // all is false when only some permissions were granted, so in that case
                        // the listener is not called.
                        if (all && listener != null) {
                            listener.havePermission();
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        Toast.makeText(activity, "权限被拒绝", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
