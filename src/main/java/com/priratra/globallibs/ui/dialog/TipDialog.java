/*
 * Builds a two-button DialogAlert with the message, localized OK and Cancel labels and the
 * caller's listener, then pops it on the activity. The Fragment overload uses the fragment's
 * activity and throws if the fragment has none.
 */
package com.priratra.globallibs.ui.dialog;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.priratra.globallibs.R;
import com.priratra.globallibs.listener.IDialogListener;

/** A yes / no question; onOK on confirm, onCancel on cancel. */
public class TipDialog {
    public static void show(String msg, Activity a, IDialogListener l) {
        DialogAlert d = new DialogAlert(2);
        d.descStr = msg;
        d.okStr = a.getString(R.string.dialog_ok);
        d.cancelStr = a.getString(R.string.dialog_cancel);
        d.listener = l;
        d.pop(a);
    }

    public static void show(String msg, Fragment f, IDialogListener l) {
        show(msg, f.requireActivity(), l);
    }
}
