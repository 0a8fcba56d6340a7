/*
 * Drives AdMob's consent, rewarded, interstitial, banner and native calls from a Robolectric
 * activity. Both listeners append to one events list, and each test checks the callbacks in order
 * against it. Virtual time on the main looper, advanced by idle, decides when loads finish and
 * when shown ads close, so each step idles before it asserts. tearDown idles long enough for an
 * open ad to close and clears every system property a test may set, so no state carries into the
 * next test.
 */
package com.priratra.enlibs;

import static com.priratra.enlibs.AdTestApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.ads.nativetemplates.BigTemplateView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdView;
import com.priratra.globallibs.listener.IADListener;
import com.priratra.globallibs.listener.IExecListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The AdMob jobs against the ads stand-ins; AdMob's clock is Robolectric's (instrumentedPackages). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AdTestApp.class, instrumentedPackages = {"com.priratra.enlibs.AdMob",
        "com.priratra.enlibs.AdApplication", "com.priratra.globallibs.misc.HelperFunc"})
public class AdJobsTest {
    // A shared log of callback names, each with its code or reward, compared as a whole list.
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    private final IADListener adListener = new IADListener() {
        @Override
        public void onShow() {
            events.add("show");
        }

        @Override
        public void onErr(int code, String msg) {
            events.add("err " + code);
        }

        @Override
        public void onFinish(int reward, String msg) {
            events.add("finish " + reward);
        }

        @Override
        public void onReward() {
            events.add("reward");
        }
    };

    private final IExecListener<Object> execListener = new IExecListener<Object>() {
        @Override
        public void onSuccess(Object data) {
            events.add("success");
        }

        @Override
        public void onFailure(Object err) {
            events.add("failure");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        idle(10_000);   // let a showing ad close before the next test
        System.clearProperty("ads.stub.loadError");
        System.clearProperty("ump.stub.consentRequired");
        System.clearProperty("ump.stub.answer");
    }

    // Collects the boolean handed to the callback. get(0) throws if the callback has not run by
    // the end of idle(0).
    private boolean checkGDPR() {
        List<Boolean> result = new ArrayList<>();
        AdMob.checkGDPR(activity, result::add);
        idle(0);
        return result.get(0);
    }

    @Test
    public void consentCheck() {
        assertTrue(checkGDPR());
        // With none of the ump properties set, consent is granted and no privacy options entry is
        // required.
        assertFalse(AdMob.isPrivacyOptionsRequired());
    }

    @Test
    public void consentRefused() {
        System.setProperty("ump.stub.consentRequired", "true");
        System.setProperty("ump.stub.answer", "refuse");
        assertFalse(checkGDPR());
        assertFalse(checkGDPR());   // asked once: no form the second time
        // Without consent, getBanner returns null and showReward reports err -1 instead of showing
        // anything.
        assertNull(AdMob.getBanner(activity, AdTestApp.BANNER));
        AdMob.showReward(activity, AdTestApp.REWARDED, adListener);
        idle(0);
        assertEquals(List.of("err -1"), events);

        // the user consents later from the privacy options
        assertTrue(AdMob.isPrivacyOptionsRequired());
        System.setProperty("ump.stub.answer", "consent");
        AdMob.showPrivacyOptions(activity);
        idle(0);
        assertTrue(checkGDPR());
    }

    @Test
    public void rewarded() {
        assertTrue(checkGDPR());
        AdMob.showReward(activity, AdTestApp.REWARDED, adListener);
        idle(5000);
        // A full view idled for 5 s ends with reward 1.
        assertEquals(List.of("show", "finish 1"), events);

        // the next ad was preloaded on dismissal; this time the user closes it early
        assertFalse(AdMob.rewardExpired());
        events.clear();
        AdMob.showReward(activity, AdTestApp.REWARDED, adListener);
        idle(0);
        // Dismissing the latest dialog acts as the user closing the ad before it ends, which gives
        // finish 0.
        ShadowDialog.getLatestDialog().dismiss();
        idle(0);
        assertEquals(List.of("show", "finish 0"), events);

        // with no fill, once the preloaded ad is shown, the next wait ends in the load's error
        System.setProperty("ads.stub.loadError", "rewarded");
        // This show still plays the ad preloaded earlier. Only the second show, which waits on the
        // failing reload, ends in err 3.
        AdMob.showReward(activity, AdTestApp.REWARDED, adListener);
        idle(5000);
        events.clear();
        AdMob.showReward(activity, AdTestApp.REWARDED, adListener);
        idle(3000);
        assertEquals(List.of("err 3"), events);
    }

    @Test
    public void rewardExpiry() {
        assertTrue(checkGDPR());
        AdMob.preloadReward(AdTestApp.REWARDED);
        idle(0);
        assertFalse(AdMob.rewardExpired());
        // After 59 minutes of virtual time, the preloaded rewarded ad counts as expired, and a
        // fresh preload clears that.
        idle(Duration.ofMinutes(59).toMillis());
        assertTrue(AdMob.rewardExpired());
        AdMob.preloadReward(AdTestApp.REWARDED);
        idle(0);
        assertFalse(AdMob.rewardExpired());
    }

    @Test
    public void interstitial() {
        AdMob.loadInterstitial(activity, AdTestApp.INTERSTITIAL, execListener);
        idle(0);
        AdMob.showInterstitial(activity, adListener);
        idle(5000);
        // The load's success comes first, then onReward and onFinish with 0 from the show.
        assertEquals(List.of("success", "reward", "finish 0"), events);

        events.clear();
        AdMob.loadShowInterstitial(activity, AdTestApp.INTERSTITIAL, execListener);
        idle(5000);
        // loadShowInterstitial loads and shows in one call, and the exec listener hears only its
        // success.
        assertEquals(List.of("success"), events);
    }

    @Test
    public void noInterstitialLoaded() {
        System.setProperty("ads.stub.loadError", "interstitial");
        AdMob.loadShowInterstitial(activity, AdTestApp.INTERSTITIAL, execListener);
        idle(0);
        AdMob.showInterstitial(activity, adListener);
        // There is no idle after showInterstitial, so err -2 for showing with nothing loaded must
        // be reported synchronously.
        assertEquals(List.of("failure", "err -2"), events);
    }

    @Test
    public void banner() {
        assertTrue(checkGDPR());
        FrameLayout box = new FrameLayout(activity);
        AdMob.addBanner(activity, AdTestApp.BANNER, false, box);
        idle(0);
        AdView ad = (AdView) box.getChildAt(0);
        // The loaded AdView holds one child. clearBanner below leaves a banner with none.
        assertEquals(1, ad.getChildCount());

        AdView banner = (AdView) AdMob.getBanner(activity, AdTestApp.BANNER);
        idle(0);
        assertEquals(1, banner.getChildCount());
        AdMob.clearBanner(banner);
        assertEquals(0, banner.getChildCount());

        // collapsible: loads on the container's first layout
        FrameLayout bottom = new FrameLayout(activity);
        // The container is laid out only after this call, so the banner loads on the layout pass
        // that idle(0) runs.
        AdMob.fillCollapsibleBanner(activity, bottom, AdTestApp.BANNER);
        activity.setContentView(bottom);
        idle(0);
        assertEquals(1, ((AdView) bottom.getChildAt(0)).getChildCount());
    }

    @Test
    public void bannerContainerFilledOnlyAfterLoad() {
        assertTrue(checkGDPR());
        FrameLayout box = new FrameLayout(activity);
        TextView old = new TextView(activity);
        box.addView(old);
        System.setProperty("ads.stub.loadError", "banner");
        AdMob.addCollapsibleBanner(activity, AdTestApp.BANNER, box);
        idle(0);
        // The failed load leaves the container's old child in place.
        assertEquals(old, box.getChildAt(0));

        System.clearProperty("ads.stub.loadError");
        AdMob.addBanner(activity, AdTestApp.BANNER, false, box);
        // Right after addBanner the old child is still there: the swap happens only when the load
        // completes during idle(0).
        assertEquals(old, box.getChildAt(0));
        idle(0);
        assertTrue(box.getChildAt(0) instanceof AdView);
        // The old view is replaced, not joined, so the container ends with the AdView as its only
        // child.
        assertEquals(1, box.getChildCount());
    }

    @Test
    public void nativeAd() {
        TemplateView template = new TemplateView(activity);
        // Starts GONE, to check that a successful load makes the template visible.
        template.setVisibility(View.GONE);
        AdMob.loadNativeAD(activity, template, AdTestApp.NATIVE);
        BigTemplateView big = new BigTemplateView(activity);
        AdMob.loadNativeAD(activity, big, AdTestApp.NATIVE);
        idle(0);
        assertEquals(View.VISIBLE, template.getVisibility());
        assertEquals("Test ad", ((TextView) template.getChildAt(0)).getText().toString());
        // The same ad unit fills both template kinds, and each shows the headline in its first
        // child.
        assertEquals("Test ad", ((TextView) big.getChildAt(0)).getText().toString());
    }
}
