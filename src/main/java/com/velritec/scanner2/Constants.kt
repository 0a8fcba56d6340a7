package com.velritec.scanner2

object Constants {
    /** Play subscription ids (the purchase dialog asks their prices) */
    @JvmField
    val subs_skus = arrayOf("yearly_vip_freetrial", "monthly_vip")
}
