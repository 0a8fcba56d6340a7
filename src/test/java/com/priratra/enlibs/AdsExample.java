/*
 * Runs an activity that calls the ads library as an app would and prints each callback, without
 * asserting anything. onCreate asks for consent first. Only after a true result does it add the
 * banner, load the native template and preload a rewarded ad. The test then idles after each call,
 * so loads finish and shown ads close. openAdOn is set for the run and reset in finally, because
 * the flag is static and outlives this test.
 */
package com.priratra.enlibs;

import static com.priratra.enlibs.AdTestApp.idle;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.priratra.globallibs.listener.IADListener;
import com.priratra.globallibs.listener.IExecListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Example (README "Ads example"): an activity uses the ads library as an app would and prints each callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AdTestApp.class)
public class AdsExample {
    /**
     * The prefix keeps the example's lines easy to find in test output.
     */
    static void print(String s) {
        System.out.println("[ads example] " + s);
    }

    public static class ExampleActivity extends Activity {
        FrameLayout bannerBox;
        TemplateView nativeBox;

        /**
         * One listener, reused for the rewarded show and for the final interstitial call.
         */
        final IADListener printer = new IADListener() {
            @Override
            public void onShow() {
                print("  onShow");
            }

            @Override
            public void onErr(int code, String msg) {
                print("  onErr " + code + " " + msg);
            }

            @Override
            public void onFinish(int reward, String msg) {
                print("  onFinish reward=" + reward);
            }

            @Override
            public void onReward() {
                print("  onReward (impression)");
            }
        };

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            nativeBox = new TemplateView(this);
            // Hidden until a native ad loads into it.
            nativeBox.setVisibility(View.GONE);
            bannerBox = new FrameLayout(this);
            root.addView(nativeBox);
            root.addView(bannerBox);
            setContentView(root);

            AdMob.checkGDPR(this, ok -> {
                print("checkGDPR -> " + ok + ", privacy options required: " + AdMob.isPrivacyOptionsRequired());
                if (ok) {
                    AdMob.addBanner(this, AdTestApp.BANNER, false, bannerBox);
                    AdMob.loadNativeAD(this, nativeBox, AdTestApp.NATIVE);
                    AdMob.preloadReward(AdTestApp.REWARDED);
                }
            });
        }

        void showInterstitial() {
            print("loadShowInterstitial");
            AdMob.loadShowInterstitial(this, AdTestApp.INTERSTITIAL, new IExecListener<Object>() {
                @Override
                public void onSuccess(Object data) {
                    print("  interstitial shown and closed");
                }

                @Override
                public void onFailure(Object err) {
                    print("  interstitial failed");
                }
            });
        }

        void watchReward() {
            // rewardExpired is printed first, to show whether the preloaded ad is still usable.
            print("showReward (reward expired: " + AdMob.rewardExpired() + ")");
            AdMob.showReward(this, AdTestApp.REWARDED, printer);
        }
    }

    @Test
    public void run() {
        AdTestApp.openAdOn = true;
        try {
            ExampleActivity a = Robolectric.buildActivity(ExampleActivity.class).setup().get();
            // 100 ms of virtual time lets the consent, banner and native loads finish before their
            // views are read.
            idle(100);
            print("banner box holds " + a.bannerBox.getChildCount() + " ad view; native template visible: "
                    + (a.nativeBox.getVisibility() == View.VISIBLE) + ", headline "
                    + ((TextView) a.nativeBox.getChildAt(0)).getText());
            a.showInterstitial();
            idle(3000);
            a.watchReward();
            idle(3000);
            AdTestApp app = (AdTestApp) RuntimeEnvironment.getApplication();
            print("wait2ShowAd (app-open ad)");
            // The callback prints whether the app-open ad is no longer showing when the wait
            // completes.
            app.wait2ShowAd(a, 30, x -> print("  wait2ShowAd done (ad shown and closed: " + !app.isShowingAd() + ")"));
            idle(3000);
            print("showInterstitial without a loaded one");
            // Prints the printer's onErr output for a show made with no interstitial loaded.
            AdMob.showInterstitial(a, a.printer);
        } finally {
            // Reset in finally, so an exception cannot leave app-open ads on for later tests.
            AdTestApp.openAdOn = false;
        }
    }
}
