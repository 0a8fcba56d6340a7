/*
 * Shows short toasts from any thread. On the main looper it shows them directly; otherwise it
 * posts them to a shared main-thread Handler. The resource overloads resolve the text with the
 * given context or AppInfo.appContext, then pass it to tip(Context, String). tipSysErr(Object)
 * maps error payloads of several shapes to a single toast.
 */
package com.priratra.globallibs.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.R;

import org.json.JSONObject;

/** Toasts; callable from any thread (they are posted to the main thread). */
public class Tips {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void tip(Context c, String msg) {
        // Toasts on c's application context rather than on c itself; a null c falls back to
        // AppInfo.appContext.
        Context ctx = c != null ? c.getApplicationContext() : AppInfo.appContext;
        // Nothing is shown when there is no context or msg is null; the message is only logged.
        if (ctx == null || msg == null) {
            AppUtil.d("tip dropped: " + msg);
            return;
        }
        Runnable show = () -> Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else main.post(show);
    }

    public static void tip(Context c, int resId) {
        Context ctx = c != null ? c : AppInfo.appContext;
        // Nothing happens when both c and AppInfo.appContext are null.
        if (ctx != null) tip(ctx, ctx.getString(resId));
    }

    public static void tip(int resId) {
        tip(null, resId);
    }

    public static void tipSysOK(Context c) {
        tip(c, R.string.sys_success);
    }

    public static void tipSysErr(Context c) {
        tip(c, R.string.sys_failed);
    }

    /** Shows an error payload: a resource id, a message, a server reply with "msg", else the plain failure text. */
    public static void tipSysErr(Object err) {
        // Checks run in this order, and anything unmatched ends at sys_failed. For example,
        // {"msg":"Expired"} toasts Expired, while {"msg":""}, {"code":1}, an empty string or a
        // Long all toast the sys_failed text.
        if (err instanceof Context) tipSysErr((Context) err);
        else if (err instanceof Integer) tip((Integer) err);
        else if (err instanceof JSONObject && ((JSONObject) err).optString("msg").length() > 0)
            tip(null, ((JSONObject) err).optString("msg"));
        else if (err instanceof String && !((String) err).isEmpty()) tip(null, (String) err);
        else tip(R.string.sys_failed);
    }

    public static void tipAuthErr() {
        tip(R.string.tip_auth_err);
    }

    public static void tipMemberLimit() {
        tip(R.string.tip_member_limit);
    }

    public static void tipErr(Context c, int resId) {
        tip(c, resId);
    }
}
