/*
 * Shows a white row with a spinner and the text of progressTitle. Callers set progressTitle before
 * the view is built, because onCreateView reads it only once. When the user cancels, the base
 * handling runs first, then listener.onCancel() if a listener is set.
 */
package com.priratra.globallibs.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priratra.globallibs.base.BaseFragmentDialog;

/** Spinner with a title; the user may cancel it (back or outside tap), which reports listener.onCancel(). */
public class Progress extends BaseFragmentDialog {
    /**
     * Read once in onCreateView; later changes do not reach a dialog that is already shown.
     */
    public String progressTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only removes the title.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 20dp in pixels, used both around the row and between the spinner and the text.
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(requireContext());
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        root.addView(new ProgressBar(requireContext()));
        TextView title = new TextView(requireContext());
        title.setText(progressTitle);
        title.setPadding(pad, 0, 0, 0);
        root.addView(title);
        return root;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) listener.onCancel();
    }
}
