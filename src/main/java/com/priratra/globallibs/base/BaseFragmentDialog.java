/*
 * Base DialogFragment with the same show, hide and remove helpers, back-key hook, status-bar
 * helpers and listener tracking as the bottom-sheet base. Here safeShow posts the add transaction
 * through AppUtil.run on the activity, and pop(Activity) returns early while inShowing reports the
 * dialog visible. Callbacks added through addListener are kept in evtlist by type and unregistered
 * from AppEvent in onDestroyView, after which the map is cleared.
 */
package com.priratra.globallibs.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.priratra.analysis.AppEventRecorder;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.event.AppEvent;
import com.priratra.globallibs.event.AppEventCallback;
import com.priratra.globallibs.listener.IDialogListener;
import com.priratra.globallibs.ui.UIUtil;

import java.util.HashMap;
import java.util.Map;

public class BaseFragmentDialog extends DialogFragment {
    /**
     * Set by pop(Activity, IDialogListener); public, so callers can also assign it directly.
     */
    public IDialogListener listener;
    public HashMap<Integer, AppEventCallback> evtlist = new HashMap<>();
    protected String getFragmentTag() {
        return "BaseFragmentDialog";
    }

    public BaseActivity bActivity() {
        return (BaseActivity) requireActivity();
    }

    public AppCompatActivity aActivity() {
        return (AppCompatActivity) requireActivity();
    }


    public static void safeShow(AppCompatActivity activity, BaseFragmentDialog dialog) {
        // Returns without showing when the activity is destroyed or the dialog is null.
        if (UIUtil.isDestoryed(activity)) {
            return;
        }
        if (dialog == null) {
            return;
        }
        // An already-added dialog is removed first so the later add does not throw for a fragment
        // that is already added.
        if (dialog.isAdded()) {
            safeRemove(dialog);
        }

        // The add transaction is run through AppUtil.run with the activity rather than inline,
        // unlike the bottom-sheet version.
        AppUtil.run(activity, () -> {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.add(dialog, dialog.getFragmentTag());
            ft.commitAllowingStateLoss();
        });
    }

    public static void safeHide(BaseFragmentDialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            // Exceptions from dismissing are logged and not rethrown.
            dialog.dismissAllowingStateLoss();
        } catch (Exception e) {
            AppUtil.e(e);
        }
    }

    public static void safeRemove(BaseFragmentDialog dialog) {
        if (dialog == null) {
            return;
        }
        // Does nothing when the dialog is not added or has no FragmentManager; errors are logged
        // and reported through AppEventRecorder.appErr.
        if (!dialog.isAdded()) {
            return;
        }

        try {
            FragmentManager fmgr;
            fmgr = dialog.getFragmentManager();
            if (fmgr == null) {
                return;
            }
            FragmentTransaction ft = fmgr.beginTransaction();
            ft.remove(dialog);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            AppUtil.e(e);
            AppEventRecorder.appErr("safeRemove", e.getMessage());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //回调监听
        getDialog().setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            // Only the back key's ACTION_DOWN is passed on, and a true result consumes it so the
            // dialog stays open.
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                return onBackPress();
            }
            return false;
        });
    }

    /**
     * 子类重写此方法来自定义返回键响应
     */
    protected boolean onBackPress() {
        return false;
    }

    public boolean inShowing() {
        // False when the fragment is destroyed or has no dialog; otherwise the dialog's own
        // isShowing decides.
        if (UIUtil.isDestoryed(this)) return false;
        Dialog d = getDialog();
        if (d == null) return false;
        return d.isShowing();
    }


    public void close() {
        safeHide(this);
    }

    public void pop(Activity context) {
        // A visible dialog is left as is, so repeated pop calls do not re-add it; the delayed and
        // listener overloads skip this check.
        if (inShowing()) {
            return;
        }
        BaseFragmentDialog.safeShow((AppCompatActivity) context, this);
    }

    public void pop(Activity context, int time) {
        // Scheduled through AppUtil.runDelay with the given time, then shown through safeShow.
        AppUtil.runDelay(context, time, () -> safeShow((AppCompatActivity) context, this));
    }

    public void pop(Activity context, IDialogListener listener) {
        this.listener = listener;
        BaseFragmentDialog.safeShow((AppCompatActivity) context, this);
    }

    protected void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    protected void initStatusBar(boolean darkFont, View statusBar) {
        ImmersionBar.with(this)
                .statusBarDarkFont(darkFont)
                .statusBarView(statusBar)
                .init();
    }

    protected void initStatusBar(boolean darkFont) {
        ImmersionBar.with(this)
                .statusBarDarkFont(darkFont)
                .init();
    }

    protected int getStatusBarHeight() {
        // Yields 0 before the fragment is attached because requireActivity would throw.
        if (!this.isAdded()) {
            return 0;
        }
        return ImmersionBar.getStatusBarHeight(requireActivity());
    }

    public void addListener(Integer evtType, AppEventCallback cb) {
        AppEvent.getInstance().addListener(evtType, cb);
        // No duplicate check: a second callback for the same type replaces the map entry, so only
        // the last one is unregistered by onDestroyView.
        evtlist.put(evtType, cb);
    }

    public void removeListener(Integer evtType, AppEventCallback cb) {
        AppEvent.getInstance().removeListener(evtType, cb);
        evtlist.remove(evtType);
    }

    protected void runUI(Runnable r) {
        AppUtil.run(this, r);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters each recorded pair from AppEvent and empties the map when the view is
        // destroyed.
        for (Map.Entry<Integer, AppEventCallback> pair : evtlist.entrySet()) {
            AppEvent.getInstance().removeListener(pair.getKey(), pair.getValue());
        }
        evtlist.clear();
    }
}
