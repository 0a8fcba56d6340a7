package com.priratra.globallibs.misc;

/** String checks and conversions. */
public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** An integer from "12", "12.9" (12) or "" / garbage (0). */
    public static int str2int(String s) {
        if (isEmpty(s)) return 0;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static boolean isURL(String s) {
        return !isEmpty(s) && (s.startsWith("http://") || s.startsWith("https://"));
    }
}
