/*
 * Tests globallibs base pieces under Robolectric: a dialog's event listeners dropped on close,
 * activity listeners re-added after removal, a toast sent from a worker thread, and a DialogAlert
 * button click. idle runs the queued main-looper work, so dialogs show or close and posted toasts
 * appear before the asserts. click walks a view tree to press a button by its text.
 */
package com.priratra.globallibs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.test.core.app.ApplicationProvider;

import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.event.AppEvent;
import com.priratra.globallibs.ui.dialog.DialogAlert;
import com.priratra.globallibs.ui.dialog.Tips;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreTest {
    private BaseActivity act;

    @Before
    public void setUp() {
        AppInfo.init(ApplicationProvider.getApplicationContext());
        act = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the button with this text inside the view tree. */
    static boolean click(View v, String text) {
        // Searches depth-first: the first Button whose text matches is clicked, and performClick's
        // result is returned.
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void dialogPopAndCloseDropsItsEventListeners() {
        DialogAlert d = new DialogAlert(2);
        d.descStr = "text";
        d.pop(act);
        idle();
        assertTrue(d.inShowing());
        int[] got = {0};
        // While the dialog shows, the listener receives AppEvent sends. After close, the same send
        // leaves got at 1.
        d.addListener(7001, arg -> got[0]++);
        AppEvent.getInstance().send(7001);
        assertEquals(1, got[0]);

        d.close();
        idle();
        assertFalse(d.inShowing());
        AppEvent.getInstance().send(7001);
        assertEquals(1, got[0]);
    }

    @Test
    public void activityListensAgainAfterItsTypeIsRemoved() {
        int[] got = {0};
        // Removing type 7002 and adding it again must leave only the new listener, so got ends at
        // 10, not 11.
        act.addListener(7002, arg -> got[0]++);
        act.removeListener(7002);
        act.addListener(7002, arg -> got[0] += 10);
        AppEvent.getInstance().send(7002);
        assertEquals(10, got[0]);
    }

    @Test
    public void tipFromWorkerThreadShowsOnMainThread() throws Exception {
        // The tip is sent off the main thread. The test joins that thread and idles the main
        // looper, and expects the toast only after that main-thread work runs.
        Thread t = new Thread(() -> Tips.tip(act, "saved"));
        t.start();
        t.join();
        idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialogAlertOkRunsListener() {
        boolean[] ok = {false};
        DialogAlert d = new DialogAlert(2);
        d.descStr = "Delete?";
        d.okStr = "Yes";
        d.cancelStr = "No";
        d.listener = () -> ok[0] = true;
        d.pop(act);
        idle();
        // Clicking the "Yes" button must run listener and close the dialog.
        assertTrue(click(d.requireView(), "Yes"));
        idle();
        assertTrue(ok[0]);
        assertFalse(d.inShowing());
    }
}
