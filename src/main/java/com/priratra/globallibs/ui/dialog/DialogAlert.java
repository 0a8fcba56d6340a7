package com.priratra.globallibs.ui.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * Alert with an optional title, a text and OK / cancel buttons (cancel only when cancelStr is set).
 * Mode 1 waits: OK reports to the listener and leaves the dialog up until the caller closes it.
 * Mode 2 closes on either button. With setConfirmAgain, cancel first asks a second question.
 */
public class DialogAlert extends BaseFragmentDialog {
    public String titleStr;
    public String descStr;
    public String okStr;
    public String cancelStr;
    public boolean isSingleDesc;
    private final int mode;
    private String againMsg, againOk, againCancel;

    public DialogAlert(int mode) {
        this.mode = mode;
    }

    /** The system's way back to a dialog it restores; the copy has none of the dialog's data and closes. */
    public DialogAlert() {
        this(0);
    }

    public void setConfirmAgain(String msg, String okText, String cancelText) {
        againMsg = msg;
        againOk = okText;
        againCancel = cancelText;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) safeHide(this);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        root.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(titleStr)) {
            TextView title = text(titleStr, 18);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(title);
        }
        TextView desc = text(descStr, 15);
        desc.setPadding(0, pad / 2, 0, pad / 2);
        if (isSingleDesc) desc.setGravity(Gravity.CENTER);
        root.addView(desc);
        LinearLayout buttons = new LinearLayout(requireContext());
        buttons.setGravity(Gravity.END);
        if (!TextUtils.isEmpty(cancelStr)) buttons.addView(button(cancelStr, v -> onCancelClick()));
        buttons.addView(button(TextUtils.isEmpty(okStr) ? getString(R.string.dialog_ok) : okStr, v -> onOkClick()));
        root.addView(buttons);
        return root;
    }

    private void onOkClick() {
        if (mode != 1) close();
        if (listener != null) listener.onOK();
    }

    private void onCancelClick() {
        close();
        if (againMsg != null) {
            DialogAlert again = new DialogAlert(2);
            again.titleStr = titleStr;
            again.descStr = againMsg;
            again.okStr = againOk;
            again.cancelStr = againCancel;
            again.listener = listener;
            again.pop(requireActivity());
        } else if (listener != null) {
            listener.onCancel();
        }
    }

    private TextView text(String s, int sp) {
        TextView t = new TextView(requireContext());
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(Color.BLACK);
        return t;
    }

    private Button button(String s, View.OnClickListener l) {
        Button b = new Button(requireContext(), null, android.R.attr.borderlessButtonStyle);
        b.setText(s);
        b.setOnClickListener(l);
        return b;
    }
}
