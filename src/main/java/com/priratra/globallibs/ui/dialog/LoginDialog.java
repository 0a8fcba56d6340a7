/*
 * Shows a padded card with a title, a login button and a cancel button. The login button starts
 * AccountMgr's Google login with the host activity. On success it shows a tip and closes the
 * dialog; on failure it shows a tip and leaves the dialog open. However the view ends,
 * onDestroyView runs the listener from setCloseListener, and the closed flag keeps it to at most
 * one run per instance.
 */
package com.priratra.globallibs.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseFragmentDialog;
import com.priratra.globallibs.business.AccountMgr;
import com.priratra.globallibs.listener.IGetDataListener;

/**
 * The login of the Google build: one Google button. A login closes the dialog once MainMgr holds
 * the user; a failed one tips and stays. The close listener runs once, when the dialog closes.
 */
public class LoginDialog extends BaseFragmentDialog {
    /**
     * Optional. It may be set after popMain returns, because it is read only when the view is
     * destroyed.
     */
    private Runnable closeListener;
    /**
     * Becomes true only once the close listener has actually run.
     */
    private boolean closed;

    public static LoginDialog popMain(Activity activity) {
        LoginDialog dlg = new LoginDialog();
        dlg.pop(activity);
        return dlg;
    }

    public LoginDialog setCloseListener(Runnable l) {
        closeListener = l;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 24dp converted to pixels, e.g. 72 px at density 3.0.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundResource(R.drawable.login_dialog_bg);
        TextView title = new TextView(requireContext());
        title.setText(R.string.please_login);
        title.setTextSize(18);
        title.setPadding(0, 0, 0, pad);
        root.addView(title);
        Button google = new Button(requireContext());
        google.setTag("google_login");
        google.setText(R.string.login);
        google.setBackgroundResource(R.drawable.button_login_blue);
        google.setOnClickListener(v -> login());
        root.addView(google, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button cancel = new Button(requireContext());
        cancel.setId(R.id.close);
        cancel.setText(R.string.no_login);
        cancel.setOnClickListener(v -> close());
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private void login() {
        // Taken before the asynchronous login so the callbacks can still show tips on this
        // activity; requireActivity throws if the dialog is already detached.
        Activity activity = requireActivity();
        AccountMgr.getInstance().googleLogin(activity, new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                Tips.tip(activity, R.string.login_success);
                // Closing here leads to onDestroyView, which runs the close listener, so a
                // successful login reaches the caller the same way a cancel does.
                close();
            }

            @Override
            public void onFailure(Object data) {
                Tips.tip(activity, R.string.login_failure);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The listener runs after the base teardown; if the view is destroyed again, closed stops
        // a second run.
        super.onDestroyView();
        if (!closed && closeListener != null) {
            closed = true;
            closeListener.run();
        }
    }
}
