// Stand-in for com.google.android.ump.UserMessagingPlatform (User Messaging Platform SDK). A form is not
// drawn: the user's answer is system property ump.stub.answer, "consent" (default) or "refuse"; consent
// sets the status OBTAINED, refusal leaves it REQUIRED (no ads may be requested).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener l) {
        ConsentInformation info = getConsentInformation(activity);
        if (info.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            answer(info);
        }
        new Handler(Looper.getMainLooper()).post(() -> l.onConsentFormDismissed(null));
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener l) {
        ConsentInformation info = getConsentInformation(activity);
        FormError err = null;
        if (info.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            answer(info);
        } else {
            err = new FormError(3, "Privacy options form is not required.");
        }
        FormError result = err;
        new Handler(Looper.getMainLooper()).post(() -> l.onConsentFormDismissed(result));
    }

    private static void answer(ConsentInformation info) {
        boolean refuse = "refuse".equals(System.getProperty("ump.stub.answer"));
        info.setConsentStatus(refuse ? ConsentInformation.ConsentStatus.REQUIRED : ConsentInformation.ConsentStatus.OBTAINED);
    }
}
