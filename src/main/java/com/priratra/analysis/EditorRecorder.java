/*
 * Each editor life-cycle step goes through AppEventRecorder.record under its own event name. It is
 * logged there, and passed on with its detail when an analytics back end is set.
 */
package com.priratra.analysis;

/** Life-cycle events of the in-app document editor (reload reasons: 1 idle / cancelled, 2 asked, 3 error). */
public class EditorRecorder {
    public static void open_init() {
        AppEventRecorder.record("editor_open_init", "");
    }

    public static void open_complete() {
        AppEventRecorder.record("editor_open_complete", "");
    }

    public static void crash(String detail) {
        AppEventRecorder.record("editor_crash", detail);
    }

    /**
     * The reason is recorded as its decimal text, so reason 2 becomes the detail "2".
     */
    public static void reloadTip(int reason) {
        AppEventRecorder.record("editor_reload_tip", String.valueOf(reason));
    }

    public static void reload(int reason) {
        AppEventRecorder.record("editor_reload", String.valueOf(reason));
    }
}
