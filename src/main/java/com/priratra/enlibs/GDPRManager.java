package com.priratra.enlibs;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.priratra.globallibs.AppInfo;

/**
 * Consent state and forms over the UMP SDK. No Context is passed in, so it reads AppInfo.appContext.
 */
public class GDPRManager {
    private static GDPRManager instance;

    private GDPRManager() {
    }

    public static synchronized GDPRManager getInstance() {
        if (instance == null) {
            instance = new GDPRManager();
        }
        return instance;
    }

    private ConsentInformation consentInformation() {
        return UserMessagingPlatform.getConsentInformation(AppInfo.appContext);
    }

    public boolean canRequestAds() {
        return consentInformation().canRequestAds();
    }

    /**
     * True while the consent state is unknown (a fresh install, before the first info update).
     */
    public boolean needConsent() {
        return consentInformation().getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN;
    }

    /**
     * Updates the consent info, then shows the consent form if it is required. The listener is
     * called on every path, an update failure included.
     */
    public void gatherConsent(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation().requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, listener),
                listener::onConsentFormDismissed);
    }

    public boolean isPrivacyOptionsRequired() {
        return consentInformation().getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, listener);
    }
}
