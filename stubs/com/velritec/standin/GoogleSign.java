/*
 * Stand-in for Google's token signing: id tokens (sign-in) and purchase tokens (Play billing)
 * are signed here with one key; the server stand-in checks them as a real server checks Google's.
 */
package com.velritec.standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class GoogleSign {
    private static final byte[] KEY = "google-stand-in-key".getBytes(StandardCharsets.UTF_8);

    /** "payload.signature" (both base64url) */
    public static String sign(JSONObject payload) {
        String p = Base64.getUrlEncoder().withoutPadding().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        return p + "." + mac(p);
    }

    /** the payload of a well-signed token, else null */
    public static JSONObject verify(String token) {
        try {
            int dot = token.indexOf('.');
            String p = token.substring(0, dot);
            if (!mac(p).equals(token.substring(dot + 1))) return null;
            return new JSONObject(new String(Base64.getUrlDecoder().decode(p), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    private static String mac(String s) {
        try {
            Mac m = Mac.getInstance("HmacSHA256");
            m.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(m.doFinal(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
