/*
 * Stand-in for Google's account-picker screen: answers at once with the account named by the
 * system property google.account ("alice" or "alice@example.com"), with an id token the server
 * stand-in accepts; without the property the user cancels.
 */
package com.velritec.standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class SignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = System.getProperty("google.account", "");
        if (name.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            try {
                String email = name.contains("@") ? name : name + "@gmail.example";
                String id = GoogleSignIn.accountId(email);
                String display = email.substring(0, email.indexOf('@'));
                JSONObject claims = new JSONObject().put("sub", id).put("email", email).put("name", display)
                        .put("aud", String.valueOf(getIntent().getStringExtra("client_id")))
                        .put("exp", System.currentTimeMillis() / 1000 + 3600);
                JSONObject account = new JSONObject().put("id", id).put("email", email).put("name", display)
                        .put("idToken", GoogleSign.sign(claims));
                setResult(RESULT_OK, new Intent().putExtra("account", account.toString()));
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
