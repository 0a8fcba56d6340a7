/*
 * Checks AdApplication's app-open flow on AdTestApp. With openAdOn false, every wait and show call
 * completes at once, in call order. With it true, an ad loads and then shows on a return to the
 * foreground or through wait2ShowAd, and the complete listener is held back until the ad closes.
 * tearDown resets the static openAdOn so no test inherits it.
 */
package com.priratra.enlibs;

import static com.priratra.enlibs.AdTestApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.startup.InitializationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** AdApplication's app-open flow: off by default, and on in an app that turns it on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AdTestApp.class, instrumentedPackages = {"com.priratra.enlibs.AdMob",
        "com.priratra.enlibs.AdApplication", "com.priratra.globallibs.misc.HelperFunc"})
public class AppOpenFlowTest {
    private final List<String> events = new ArrayList<>();
    // Robolectric creates a fresh application for each test, so app state does not carry from one
    // test to the next.
    private final AdTestApp app = (AdTestApp) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AdTestApp.openAdOn = false;
    }

    @Test
    public void offByDefaultCompletesAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.wait2ShowAd(activity, 30, x -> events.add("wait2ShowAd"));
        app.wait2AdLoaded(activity, 30, x -> events.add("wait2AdLoaded"));
        app.showAd(activity, () -> events.add("showAd"));
        // Nothing gets loaded while the flow is off, yet every callback still fires.
        assertFalse(app.isAdLoaded());
        app.addAdCompleteListener(() -> events.add("complete"));
        idle(100);
        assertEquals(List.of("wait2ShowAd", "wait2AdLoaded", "showAd", "complete"), events);
    }

    @Test
    public void openAdOnForegroundReturn() {
        AdTestApp.openAdOn = true;
        // Runs the androidx startup initializers, as an app start would.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.velritec.scanner2.androidx-startup");
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        idle(0);
        assertFalse(app.isShowingAd());   // no ad within 5 s of start-up

        app.wait2AdLoaded(screen.get(), 30, x -> events.add("loaded " + app.isAdLoaded()));
        idle(3000);
        // 3 s of virtual time lets the app-open load finish, so the callback sees isAdLoaded true.
        assertEquals(List.of("loaded true"), events);

        screen.pause().stop();
        idle(3000);
        // Stopping and restarting the activity sends the app to the background and back, and the
        // ad shows on resume.
        screen.start().resume();
        idle(0);
        assertTrue(app.isShowingAd());
        app.addAdCompleteListener(() -> events.add("complete"));
        idle(100);
        assertEquals(1, events.size());   // waits for the ad
        // Two more seconds let the ad close, and only then does complete run.
        idle(2000);
        assertFalse(app.isShowingAd());
        assertEquals(List.of("loaded true", "complete"), events);
    }

    @Test
    public void wait2ShowAdShowsTheAd() {
        AdTestApp.openAdOn = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.wait2ShowAd(activity, 30, x -> events.add("done"));
        // 500 ms is enough to load and show the ad. done fires only after it closes.
        idle(500);
        assertTrue(app.isShowingAd());
        idle(2000);
        assertEquals(List.of("done"), events);
        assertTrue(app.isAdLoaded());   // the next one is loaded on dismissal
    }
}
