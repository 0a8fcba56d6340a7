/*
 * Offers three buttons for camera, album and any file. Each button closes the dialog and starts
 * the matching FileSelector call on the host activity. Each call takes its callback from done(),
 * which first parks the selector in the static pending field. The host's call to the static
 * onActivityResult can then reach that selector. When the selector reports a pick, the callback
 * clears pending and hands the result to the listener given at construction.
 */
package com.priratra.globallibs.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseFragmentDialog;
import com.priratra.globallibs.file.FilePickListener;
import com.priratra.globallibs.file.FileSelector;

import java.io.File;

/**
 * Asks where a file comes from (camera, album, files) and starts that picker. The host activity
 * forwards its results with the static onActivityResult.
 */
public class FilePickerDialog extends BaseFragmentDialog {
    /**
     * Static, so onActivityResult can reach the selector after the dialog has closed. It is set
     * just before a picker starts and cleared when its result arrives; while it is null,
     * onActivityResult drops the result.
     */
    private static FileSelector pending;
    private final FileSelector selector = new FileSelector();
    private final FilePickListener pickListener;

    public FilePickerDialog(FilePickListener l) {
        pickListener = l;
    }

    /** The system's way back to a dialog it restores; the copy has none of the dialog's data and closes. */
    public FilePickerDialog() {
        this(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) safeHide(this);
    }

    public static void onActivityResult(Activity a, int requestCode, int resultCode, @Nullable Intent data) {
        // Read once into a local so the null check and the call see the same selector.
        FileSelector s = pending;
        if (s != null) s.onResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Each shot gets a fresh file name under the cache's camera folder, built from the current
        // time in milliseconds, in the form camera/<millis>.jpg.
        root.addView(button(R.string.pick_camera, a -> selector.openCamera(a,
                new File(a.getCacheDir(), "camera/" + System.currentTimeMillis() + ".jpg").getPath(), done())));
        root.addView(button(R.string.pick_album, a -> selector.openAlbum(a, "image/*", done())));
        root.addView(button(R.string.pick_file, a -> selector.openAllFile(a, done())));
        return root;
    }

    private FilePickListener done() {
        // Set when done() is evaluated as an argument, which happens before openCamera, openAlbum
        // or openAllFile runs, so pending is in place before any picker starts.
        pending = selector;
        return result -> {
            pending = null;
            pickListener.onOpenFile(result);
        };
    }

    private interface Choice {
        void start(Activity a);
    }

    private Button button(int text, Choice c) {
        Button b = new Button(requireContext(), null, android.R.attr.borderlessButtonStyle);
        b.setText(text);
        b.setOnClickListener(v -> {
            Activity a = requireActivity();
            // The activity is taken before close(), so the picker still starts on the host
            // activity after the dialog is dismissed.
            close();
            c.start(a);
        });
        return b;
    }
}
