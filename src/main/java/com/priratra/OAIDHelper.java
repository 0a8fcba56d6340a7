package com.priratra;

import android.content.Context;
import android.content.SharedPreferences;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.base.IAppOAID;

import java.util.UUID;

/** Local stand-in for the OAID: a random id made once and kept in the app's preferences. */
public class OAIDHelper implements IAppOAID {
    private String oaid;

    @Override
    public synchronized String getOAID() {
        if (oaid != null) return oaid;
        if (AppInfo.appContext == null) return "";
        SharedPreferences sp = AppInfo.appContext.getSharedPreferences("oaid", Context.MODE_PRIVATE);
        oaid = sp.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaid).apply();
        }
        return oaid;
    }
}
