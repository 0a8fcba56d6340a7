package com.priratra.globallibs.file;

import android.net.Uri;

/** One file handed back by a picker, the camera or the album. */
public class PickedFile {
    public final Uri fileUri;

    public PickedFile(Uri fileUri) {
        this.fileUri = fileUri;
    }
}
