/*
 * Stand-in for Google Sign-In (play-services-auth): the sign-in screen is SignInActivity, which
 * signs in the account named by the system property google.account (none = the user cancels).
 */
package com.velritec.standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public final class GoogleSignIn {
    /** the intent of the sign-in screen; its result goes to getAccount */
    public static Intent getSignInIntent(Context ctx, String serverClientId) {
        return new Intent(ctx, SignInActivity.class).putExtra("client_id", serverClientId);
    }

    /** the Google account id of an email */
    public static String accountId(String email) {
        return "g" + Integer.toHexString(email.hashCode());
    }

    /** the signed-in account ("id", "email", "name", "idToken"), or null when cancelled */
    public static JSONObject getAccount(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("account") == null) return null;
        try {
            return new JSONObject(data.getStringExtra("account"));
        } catch (Exception e) {
            return null;
        }
    }
}
