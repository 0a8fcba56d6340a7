/*
 * Static payment entry point whose pay method returns at once without invoking its listener.
 */
package com.priratra.cnlibs;

import android.app.Activity;
import android.os.Handler;

public class AliSDK {
    private static PayHandler myHandler = new PayHandler();


    private static class PayHandler extends Handler {
    }

    public static void pay(Activity activity, String payInfo, IPayListener listener) {
    }
}
