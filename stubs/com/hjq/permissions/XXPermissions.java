/* Stand-in for XXPermissions (not served): checks runtime permissions and asks for missing ones through a headless Fragment. */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    private static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    /** The app handles scoped storage; nothing this stand-in checks or asks depends on it. */
    public static void setScopedStorage(boolean scoped) {
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        for (String p : permissions) {
            if (p != null && !this.permissions.contains(p)) this.permissions.add(p);
        }
        return this;
    }

    /** Reports at once when all are granted; otherwise asks the user (MANAGE_EXTERNAL_STORAGE is never asked). */
    public void request(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> ask = new ArrayList<>();
        for (String p : permissions) {
            if (isGranted(context, p)) {
                granted.add(p);
            } else {
                denied.add(p);
                // MANAGE_EXTERNAL_STORAGE is only checked here and never asked for; the real
                // XXPermissions sends the user to the system settings page to grant it.
                if (!MANAGE_EXTERNAL_STORAGE.equals(p)) ask.add(p);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        Activity activity = findActivity(context);
        if (ask.isEmpty() || !(activity instanceof FragmentActivity)) {
            report(callback, granted, denied, false);
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) return;
        PermissionFragment fragment = new PermissionFragment();
        fragment.requested = new ArrayList<>(permissions);
        fragment.ask = ask.toArray(new String[0]);
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String p : permissions) {
            if (MANAGE_EXTERNAL_STORAGE.equals(p)) {
                boolean ok = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        ? Environment.isExternalStorageManager(Environment.getExternalStorageDirectory())
                        : ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
                if (!ok) return false;
            } else if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void report(OnPermissionCallback callback, List<String> granted, List<String> denied, boolean never) {
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        if (!denied.isEmpty()) callback.onDenied(denied, never);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Asks once when resumed, reports the outcome and removes itself. */
    @SuppressWarnings("deprecation")
    public static final class PermissionFragment extends Fragment {
        List<String> requested;
        String[] ask;
        OnPermissionCallback callback;
        private boolean asked;

        @Override
        public void onResume() {
            super.onResume();
            if (callback == null) {
                remove();
            } else if (!asked) {
                asked = true;
                requestPermissions(ask, 1025);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            OnPermissionCallback cb = callback;
            callback = null;
            remove();
            if (cb == null) return;
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            List<String> answeredYes = new ArrayList<>();
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) answeredYes.add(permissions[i]);
            }
            boolean never = false;
            for (String p : requested) {
                if (answeredYes.contains(p) || isGranted(requireContext(), p)) {
                    granted.add(p);
                } else {
                    denied.add(p);
                    if (!MANAGE_EXTERNAL_STORAGE.equals(p) && !shouldShowRequestPermissionRationale(p)) never = true;
                }
            }
            report(cb, granted, denied, never);
        }

        private void remove() {
            if (isAdded()) getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
