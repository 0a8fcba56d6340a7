/*
 * Collects a phone number and posts it through AppClient. After the server accepts it, the dialog
 * refreshes the user info through MainMgr and reports onOK only once that refresh succeeds. A
 * failure of either request reports onFailed with its error object. end() marks the dialog ended
 * before closing, so the onDestroyView that follows skips onCancel. Any other dismissal reaches
 * onDestroyView with ended still false and reports onCancel through the inherited listener that
 * showDialog passes to pop.
 */
package com.priratra.globallibs.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseFragmentDialog;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.listener.IDialogListener;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.service.AppClient;

import org.json.JSONObject;

/**
 * Binds a phone number to the guest account (endpoint "bind_phone"), which makes it a formal
 * account. onOK once bound and the user info refreshed, onFailed(error) when the server refuses,
 * onCancel when closed otherwise.
 */
public class PhoneBindDialog extends BaseFragmentDialog {
    /**
     * Public and assigned only in onCreateView, so it is null until the view exists.
     */
    public EditText phone;
    public Button bind;
    /**
     * Set by end() before it closes, so onDestroyView does not add onCancel after onOK or
     * onFailed.
     */
    private boolean ended;

    /** a new dialog each time: a fragment is not shown twice */
    public static PhoneBindDialog getInstance() {
        return new PhoneBindDialog();
    }

    public void showDialog(Activity activity, IDialogListener listener) {
        pop(activity, listener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        phone = new EditText(requireContext());
        phone.setHint(R.string.please_leave_you_mobile_phone_number);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(phone);
        bind = new Button(requireContext());
        bind.setText(R.string.dialog_ok);
        bind.setOnClickListener(v -> bind());
        root.addView(bind);
        Button cancel = new Button(requireContext());
        cancel.setText(R.string.dialog_cancel);
        cancel.setOnClickListener(v -> close());
        root.addView(cancel);
        return root;
    }

    private void bind() {
        // Trimmed first, so input made only of spaces counts as empty and is refused locally with
        // a tip, without any request.
        String number = phone.getText().toString().trim();
        if (number.isEmpty()) {
            Tips.tip(requireContext(), R.string.please_leave_you_mobile_phone_number);
            return;
        }
        // The body is a JSON object with one key, phone, holding the trimmed number.
        AppClient.post("bind_phone", AppClient.json("phone", number), new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // Success is not reported until the user info reloads; a failed reload ends as
                // onFailed even though the server accepted the number.
                MainMgr.getInstance().requestUserInfo(new IGetDataListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean ok) {
                        end(true, null);
                    }

                    @Override
                    public void onFailure(Object err) {
                        end(false, err);
                    }
                });
            }

            @Override
            public void onFailure(Object err) {
                end(false, err);
            }
        });
    }

    /**
     * ended is set first so that the close below does not also report a cancel.
     */
    private void end(boolean ok, Object err) {
        ended = true;
        if (listener != null) {
            if (ok) listener.onOK();
            else listener.onFailed(err);
        }
        close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ended is set afterwards in every case, so a later teardown reports nothing more.
        if (!ended && listener != null) {
            listener.onCancel();
        }
        ended = true;
    }
}
