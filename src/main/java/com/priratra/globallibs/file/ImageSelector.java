package com.priratra.globallibs.file;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Picks one or several images through the system picker. It registers for the result itself with the
 * activity's result registry, so the host need not forward onActivityResult.
 */
public class ImageSelector {
    private static int seq;

    public static void selectPics(Activity a, boolean multiple, FilePickListener l) {
        Intent it = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        ActivityResultLauncher<?>[] holder = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<Intent> launcher = ((ComponentActivity) a).getActivityResultRegistry().register(
                "ImageSelector#" + (seq++), new ActivityResultContracts.StartActivityForResult(), r -> {
                    holder[0].unregister();
                    l.onOpenFile(r.getResultCode() == Activity.RESULT_OK ? FileSelector.collect(r.getData()) : null);
                });
        holder[0] = launcher;
        launcher.launch(it);
    }
}
