package com.priratra.globallibs.ui.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.velritec.scanner2.ui.dialog.LoadingView;

/** One modal spinner at a time; show and hide from any thread. */
public class Loading {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static LoadingView current;

    public static void show(AppCompatActivity a) {
        onMain(() -> {
            if (current != null) {
                if (current.getActivity() == a || current.getActivity() == null) return;
                current.close();
            }
            current = new LoadingView();
            current.pop(a);
        });
    }

    public static void hide() {
        onMain(() -> {
            if (current == null) return;
            current.close();
            current = null;
        });
    }

    /** Hides the spinner when it belongs to this activity (or is not attached yet). */
    public static void hide(Activity a) {
        onMain(() -> {
            if (current == null) return;
            Activity owner = current.getActivity();
            if (owner == null || owner == a) hide();
        });
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else main.post(r);
    }
}
