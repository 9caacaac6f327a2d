/*
 * Base of every tab/page: inflates getLayoutId(), binds views, then calls init() and
 * initKotlinWidget(). Offers a short text tip.
 */
package com.elnodor.edit.mseven.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Views are bound between onViewCreated and onDestroyView, so init() and initKotlinWidget() can
 * use bound views. The tip dialog and its delayed dismiss are tied to the same view lifetime.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;

    private Unbinder unbinder;
    private QMUITipDialog tipDialog;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // Falls back to getActivity() when the attached context is not itself an Activity.
        mActivity = context instanceof Activity ? (Activity) context : getActivity();
    }

    protected abstract int getLayoutId();

    protected void init() {
    }

    /** For Kotlin subclasses: runs after init(), once the view exists. */
    protected void initKotlinWidget() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before init() so subclasses see their views. The Unbinder is kept so
        // onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        init();
        initKotlinWidget();
    }

    public void showNormalTip(View v, String msg) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        dismissTip();
        final QMUITipDialog dialog = new QMUITipDialog.Builder(context)
                .setTipWord(msg)
                .create();
        tipDialog = dialog;
        dialog.show();
        // The 1500 ms timer closes the tip only if this dialog is still the current one. A tip
        // started in the meantime stays up for its own full time.
        handler.postDelayed(() -> {
            if (tipDialog == dialog) {
                dismissTip();
            }
        }, 1500);
    }

    /**
     * The field is cleared whether dismiss succeeds or throws, so later calls see no tip.
     */
    private void dismissTip() {
        try {
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
        } catch (RuntimeException ignored) {
            // the window is already gone
        }
        tipDialog = null;
    }

    @Override
    public void onDestroyView() {
        // Delayed dismissals are removed before the view goes away. The unbinder is nulled so a
        // second onDestroyView does not unbind twice.
        handler.removeCallbacksAndMessages(null);
        dismissTip();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}
