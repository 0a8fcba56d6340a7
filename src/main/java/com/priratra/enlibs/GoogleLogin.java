/*
 * Login keeps the caller's listener until the matching activity result arrives. handleLoginResult
 * then gives it one outcome and forgets it, so a second result for the same request is ignored.
 */
package com.priratra.enlibs;

import android.app.Activity;
import android.content.Intent;

import com.priratra.globallibs.R;
import com.priratra.globallibs.base.IGoogleLogin;
import com.priratra.globallibs.listener.IGetDataListener;
import com.velritec.standin.GoogleSignIn;

import org.json.JSONObject;

/**
 * Google sign-in: starts the sign-in screen, and its result (through the activity's
 * onActivityResult and GoogleMgr.handleLoginResult) gives the account with its id token.
 */
public class GoogleLogin implements IGoogleLogin {
    /**
     * Request code that tags the sign-in activity; handleLoginResult drops results with any other
     * code.
     */
    public static final int RC_SIGN_IN = 9001;
    private IGetDataListener<JSONObject> listener;

    @Override
    public void Login(Activity activity, IGetDataListener<JSONObject> listener) {
        this.listener = listener;
        Intent intent = GoogleSignIn.getSignInIntent(activity, activity.getString(R.string.default_web_client_id));
        activity.startActivityForResult(intent, RC_SIGN_IN);
    }

    @Override
    public void handleLoginResult(int requestCode, int resultCode, Intent data) {
        // A null listener means no Login is pending, or its result was already delivered.
        if (requestCode != RC_SIGN_IN || listener == null) return;
        IGetDataListener<JSONObject> l = listener;
        // Cleared before the callback runs, so a listener that starts a new Login from inside its
        // callback keeps its new listener.
        listener = null;
        JSONObject account = GoogleSignIn.getAccount(resultCode, data);
        if (account == null) {
            // When no account comes back, the activity result code itself is the failure payload.
            l.onFailure(resultCode);
        } else {
            l.onSuccess(account);
        }
    }
}
