/*
 * Empty final class with no fields or methods; it cannot be subclassed.
 */
package com.priratra.enlibs;

public final class AdMobBackports {
}
