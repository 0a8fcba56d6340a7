/*
 * Base bottom-sheet fragment with state-loss-tolerant show, hide and remove helpers, a back-key
 * hook, status-bar helpers and app-event listener tracking. pop hands the dialog to safeShow,
 * which first removes it if already added and then adds it under getFragmentTag with
 * commitAllowingStateLoss. Callbacks added through addListener are registered with AppEvent and
 * recorded by type in evtlist; onDestroyView unregisters the recorded ones and clears the map, so
 * each view lifetime starts with none.
 */
package com.priratra.globallibs.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.priratra.analysis.AppEventRecorder;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.R;
import com.priratra.globallibs.event.AppEvent;
import com.priratra.globallibs.event.AppEventCallback;
import com.priratra.globallibs.listener.IDialogListener;
import com.priratra.globallibs.ui.UIUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class BaseBottomSheetDialog extends BottomSheetDialogFragment {
    /**
     * Set only by pop(Activity, IDialogListener); the other pop overloads leave whatever value it
     * already had.
     */
    protected IDialogListener listener;
    public HashMap<Integer, AppEventCallback> evtlist = new HashMap<>();

    public BaseActivity bActivity() {
        // requireActivity throws IllegalStateException when the fragment is not attached, and the
        // cast throws ClassCastException when the host is not a BaseActivity.
        return (BaseActivity) requireActivity();
    }

    public AppCompatActivity aActivity() {
        return (AppCompatActivity) requireActivity();
    }

    public static void safeShow(AppCompatActivity activity, BaseBottomSheetDialog dialog) {
        // Nothing is shown when the host activity is destroyed or the dialog is null.
        if (UIUtil.isDestoryed(activity)) {
            return;
        }
        if (dialog == null) {
            return;
        }
        // Adding a fragment that is already added throws IllegalStateException, so an added dialog
        // is removed first; both transactions are committed in order.
        if (dialog.isAdded()) {
            safeRemove(dialog);
        }

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(dialog, dialog.getFragmentTag());
        // commitAllowingStateLoss lets the dialog be shown after the activity has saved its state
        // instead of throwing.
        ft.commitAllowingStateLoss();
    }

    public static void safeHide(BaseBottomSheetDialog dialog) {
        if (dialog == null) {
            return;
        }
        // dismissAllowingStateLoss avoids the state-loss exception; any other failure is only
        // logged.
        try {
            dialog.dismissAllowingStateLoss();
        } catch (Exception e) {
            AppUtil.e(e);
        }
    }

    public static void safeRemove(BaseBottomSheetDialog dialog) {
        if (dialog == null) {
            return;
        }
        // Removal is skipped when the dialog is not added or has no FragmentManager; failures are
        // logged and also recorded through AppEventRecorder.appErr.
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

    /**
     * The tag used in safeShow; subclasses can override it to give their dialog its own tag.
     */
    protected String getFragmentTag() {
        return "BaseBottomSheetDialog";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, so the BaseBottomSheet style is applied
        // here in onCreate.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BaseBottomSheet);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //回调监听
        Objects.requireNonNull(getDialog()).setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            // Only the back key's ACTION_DOWN reaches onBackPress, so one press is handled once;
            // returning true consumes the key and keeps the sheet open.
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                return onBackPress();
            }
            return false;
        });
    }

    protected boolean onBackPress() {
        // Returning false leaves the back key to the dialog's default handling.
        return false;
    }

    public void close() {
        safeHide(this);
    }

    public void pop(Activity context) {
        safeShow((AppCompatActivity) context, this);
    }

    public void pop(Activity context, int time) {
        // The show is scheduled through AppUtil.runDelay with the given time and still goes
        // through safeShow's destroyed-activity check when it runs.
        AppUtil.runDelay(context, time, () -> safeShow((AppCompatActivity) context, this));
    }

    public void pop(Activity context, IDialogListener listener) {
        this.listener = listener;
        safeShow((AppCompatActivity) context, this);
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
        // Returns 0 when not added because requireActivity would throw.
        if (!this.isAdded()) {
            return 0;
        }
        return ImmersionBar.getStatusBarHeight(requireActivity());
    }

    public void addListener(Integer evtType, AppEventCallback cb) {
        AppEvent.getInstance().addListener(evtType, cb);
        // There is no duplicate check: a repeat type overwrites the map entry, so onDestroyView
        // unregisters only the last callback recorded for that type.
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
        // Unregisters every recorded pair so AppEvent stops calling into the destroyed view.
        for (Map.Entry<Integer, AppEventCallback> pair : evtlist.entrySet()) {
            AppEvent.getInstance().removeListener(pair.getKey(), pair.getValue());
        }
        evtlist.clear();
    }
}
