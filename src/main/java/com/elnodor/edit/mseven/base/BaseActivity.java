/*
 * Base of every screen: sets the layout, binds views, colours the status-bar text, then calls
 * init(). Offers toasts, a loading dialog, short tips, the casting device dialog and a back hook.
 */
package com.elnodor.edit.mseven.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.elnodor.edit.mseven.App;
import com.elnodor.edit.mseven.view.DeviceListDialog;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Subclasses supply getContentViewId() and init(). The layout is set before ButterKnife.bind so
 * the bound views exist, and init() runs last, after the status bar mode is applied. The loading,
 * tip and device dialogs belong to this activity and are closed in onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Milliseconds a success or error tip stays up before it closes itself.
     */
    private static final long TIP_DURATION = 1500;

    protected Context mContext;
    protected Activity mActivity;
    /**
     * Built on the first showConnectDialog and reused on later calls. It is dismissed in
     * onDestroy.
     */
    protected DeviceListDialog deviceListDialog;

    private QMUITipDialog loadingDialog;
    private QMUITipDialog tipDialog;
    /**
     * Main-thread handler for the delayed tip dismissals. Its pending callbacks are dropped in
     * onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        if (isStatusTextBlack()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        init();
    }

    protected abstract int getContentViewId();

    protected abstract void init();

    /** true: dark status-bar text on a light bar. */
    protected boolean isStatusTextBlack() {
        return true;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String msg) {
        // Only one loading dialog exists at a time. Any earlier one is closed first, even when the
        // activity is finishing and no new dialog follows.
        hideLoading();
        // Showing a dialog on a finishing or destroyed activity can fail with a window token
        // error, so nothing is shown then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    public void hideLoading() {
        dismissQuietly(loadingDialog);
        loadingDialog = null;
    }

    public void showErrorTip(View v, String msg) {
        showTip(QMUITipDialog.Builder.ICON_TYPE_FAIL, msg);
    }

    public void showSuccessTip(View v, String msg) {
        showTip(QMUITipDialog.Builder.ICON_TYPE_SUCCESS, msg);
    }

    private void showTip(int iconType, String msg) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // A new tip replaces any tip that is still showing.
        dismissQuietly(tipDialog);
        final QMUITipDialog dialog = new QMUITipDialog.Builder(this)
                .setIconType(iconType)
                .setTipWord(msg)
                .create();
        tipDialog = dialog;
        dialog.show();
        // The delayed dismiss captures this dialog instance, not the field. An older timer
        // therefore closes only its own tip, and a newer tip keeps its full 1500 ms.
        handler.postDelayed(() -> dismissQuietly(dialog), TIP_DURATION);
    }

    /**
     * Accepts null and dismisses only a dialog that is still showing.
     */
    private static void dismissQuietly(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException ignored) {
            // the window is already gone
        }
    }

    /** Lists the casting devices; connectSuccessful() runs once one is connected. */
    public void showConnectDialog() {
        // The app-wide casting manager is initialised on every open, before the dialog is built or
        // shown.
        App.getContext().initDLNAManager();
        if (deviceListDialog == null) {
            // connectSuccessful is passed as a method reference, so a subclass overrides it to
            // react once a device connects.
            deviceListDialog = new DeviceListDialog(this, this::connectSuccessful);
        }
        deviceListDialog.show();
    }

    protected void connectSuccessful() {
    }

    @Override
    public void onBackPressed() {
        // Back presses go through doOnBackPressed. A subclass can override that method and choose
        // whether to call super.doOnBackPressed() to actually go back.
        doOnBackPressed();
    }

    /** Back-key hook; the default goes back. */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pending tip dismissals are dropped first, so none runs against a destroyed window. Then
        // every dialog this activity opened is closed.
        handler.removeCallbacksAndMessages(null);
        hideLoading();
        dismissQuietly(tipDialog);
        tipDialog = null;
        if (deviceListDialog != null) {
            deviceListDialog.dismiss();
        }
        super.onDestroy();
    }
}
