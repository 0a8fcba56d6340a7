package com.priratra.langlibs;

import com.priratra.globallibs.AppInfo;

/** Language strings without a Context at hand. */
public class StringFunc {
    public static String getString(int resId, Object... args) {
        return AppInfo.appContext.getString(resId, args);
    }
}
