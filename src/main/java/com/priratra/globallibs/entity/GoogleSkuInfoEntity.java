package com.priratra.globallibs.entity;

/**
 * A Play product with its price. For a subscription with a free trial, price is the recurring one.
 */
public class GoogleSkuInfoEntity {
    public String productId;
    /** "subs" or "inapp" */
    public String type;
    public String price;
    public int freeTrialDays;
}
