package com.priratra.globallibs.listener;

/** Result of a dialog: confirmed, cancelled or failed. */
public interface IDialogListener {
    void onOK();

    default void onCancel() {
    }

    default void onFailed(Object data) {
    }
}
