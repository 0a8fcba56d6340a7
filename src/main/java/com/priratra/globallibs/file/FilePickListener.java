package com.priratra.globallibs.file;

import java.util.List;

/** Result of a pick: the files chosen, or null when the pick was cancelled or failed. */
public interface FilePickListener {
    void onOpenFile(List<PickedFile> result);
}
