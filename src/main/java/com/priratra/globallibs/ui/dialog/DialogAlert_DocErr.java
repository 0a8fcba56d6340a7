/*
 * A document-open error alert that cannot be cancelled. Its two buttons pass TYPE_RESTORE or
 * TYPE_CLOSE through select to the public listener. The host sets that listener before the dialog
 * can be tapped, or the choice is dropped.
 */
package com.priratra.globallibs.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.priratra.globallibs.base.BaseFragmentDialog;
import com.priratra.langlibs.R;

/**
 * 文档出错时的提示：退出编辑器（1），或恢复到之前的场景继续编辑（2）
 */
public class DialogAlert_DocErr extends BaseFragmentDialog {
    public static final int TYPE_CLOSE = 1;
    public static final int TYPE_RESTORE = 2;

    public interface DocErrListener {
        void onSelect(Integer type);
    }

    /** 用户的选择（隐藏父类的 IDialogListener listener） */
    public DocErrListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Back presses and outside taps cannot dismiss it, so it closes only through one of its
        // two buttons.
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.lb_system_prompt)
                .setMessage(R.string.msg_doc_open_failed)
                .setPositiveButton(R.string.btn_continue_edit, (d, w) -> select(TYPE_RESTORE))
                .setNegativeButton(R.string.btn_exit, (d, w) -> select(TYPE_CLOSE))
                .create();
    }

    private void select(int type) {
        // With no listener set, a tap only dismisses the dialog.
        if (listener != null) {
            listener.onSelect(type);
        }
    }
}
