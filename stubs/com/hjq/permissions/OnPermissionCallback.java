/* Stand-in for XXPermissions' OnPermissionCallback (not served): result of a permission request. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Some permissions are granted; all tells whether every requested one is. */
    void onGranted(List<String> permissions, boolean all);

    /** Some permissions are denied; never tells whether one was denied for good. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
