package com.priratra.globallibs.base;

/** Device advertising id (OAID) source behind AppUtil.appOAID. */
public interface IAppOAID {
    String getOAID();
}
