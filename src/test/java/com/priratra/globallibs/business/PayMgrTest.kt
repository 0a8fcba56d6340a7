/*
 * Checks PayMgr's SKU, consume, VIP, order and payment calls and UserBehaviourMgr's share events
 * against the in-process AppServer. Before each test, login leaves a guest with no VIP and no uses
 * left. req wraps any listener-style call: it passes an anonymous IGetDataListener, waits with
 * await until either callback ran, and returns the success value and the error as a pair, so tests
 * assert on .first or .second. Tests set up state by changing server.db.users directly and check
 * outcomes in server.db.actions. Tests that swap AppUtil.CNSDK put back a new CNSDK in finally, so
 * a failed assertion does not leave the override for later tests.
 */
package com.priratra.globallibs.business

import com.priratra.cnlibs.CNSDK
import com.priratra.globallibs.AppUtil
import com.priratra.globallibs.base.ICNSDK
import com.priratra.globallibs.entity.GoogleOrderInfoEntity
import com.priratra.globallibs.event.AppEvent
import com.priratra.globallibs.listener.IGetDataListener
import com.priratra.globallibs.listener.IPayLoginListener
import com.priratra.globallibs.service.AppClient
import com.priratra.globallibs.ui.activities.CustomerServiceActivity
import com.priratra.globallibs.ui.dialog.PhoneBindDialog
import com.velritec.scanner2.AppTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric

/** PayMgr and UserBehaviourMgr against the server stand-in. */
class PayMgrTest : AppTest() {
    /**
     * A getter, so each use reads the singleton again.
     */
    private val pay get() = PayMgr.getInstance()

    /** runs a call; its success value or its error */
    private fun <T> req(f: (IGetDataListener<T>) -> Unit): Pair<T?, Any?> {
        // Either callback sets done; if neither runs, await fails with "timed out" after its 30 s
        // default.
        var done = false
        var ok: T? = null
        var err: Any? = null
        f(object : IGetDataListener<T> {
            override fun onSuccess(data: T) { ok = data; done = true }
            override fun onFailure(e: Any?) { err = e; done = true }
        })
        await { done }
        return ok to err
    }

    /** a guest with no VIP, no uses left, known to the app */
    @Before
    fun guest() = login { it.consumeRemain = 0; it.registered = false }

    @Test
    fun skusAreFetchedOnceThenCached() {
        // Clearing the list makes the next initSku go to the server.
        pay.skuList = null
        assertEquals(true, req<Boolean> { pay.initSku(intArrayOf(1, 2), it) }.first)
        assertEquals(2, pay.getSkuList(1).size)
        assertEquals("Yearly VIP", pay.getSkuInfo(2).name)
        // Id 4 still reports success, yet its info stays null, so the list fetched for ids 1 and 2
        // is kept and not fetched again.
        assertEquals(true, req<Boolean> { pay.initSku(intArrayOf(4), it) }.first)
        assertNull(pay.getSkuInfo(4))
        assertEquals(1, pay.defaultPayType)
    }

    @Test
    fun consumeCounts() {
        // Every server-side user gets two uses, so the counts below run 2, 1, 2, 0.
        server.db.users.values.forEach { it.consumeRemain = 2 }
        var event = false
        // Shows that syncConsumeRemain fires event 10010 when it reads the count.
        AppEvent.getInstance().addListener(10010) { event = true }
        assertEquals(2, req<Int> { pay.syncConsumeRemain(it) }.first)
        assertTrue(event)
        // consumeSku takes one use, 2 to 1, and returns the order_id and request_id that the
        // refund needs.
        val c = req<JSONObject> { pay.consumeSku("4", it) }.first!!
        assertEquals(1, c.getInt("remain"))
        assertEquals(2, req<JSONObject> { pay.consumeRefund(c.getString("order_id"), c.getString("request_id"), it) }.first!!.getInt("remain"))
        // consume(2, 1) takes the two remaining uses, 2 to 0; a further consume(1, 1) is refused
        // with the server's error text.
        assertEquals(0, req<JSONObject> { pay.consume(2, 1, it) }.first!!.getInt("remain"))
        assertEquals("nothing left to consume", req<JSONObject> { pay.consume(1, 1, it) }.second)
        assertEquals(0, req<JSONObject> { pay.GetConsumeStat(it) }.first!!.getInt("remain"))
        // The local count matches the server's 0 after GetConsumeStat.
        assertEquals(0, pay.getConsumeRemain())
        val orders = req<Any?> { pay.getCListOrder(it) }.first as JSONObject
        // The consumeSku order is listed first in the order list.
        assertEquals(c.getString("order_id"), orders.getJSONArray("list").getJSONObject(0).getString("order_id"))
    }

    @Test
    fun vipSyncRetries() {
        // With no VIP on the server, syncVIP reports false only after vipSyncTimes has reached 4.
        assertEquals(false, req<Boolean> { pay.syncVIP(it) }.first)
        assertEquals(4, pay.vipSyncTimes)
        var vip: Boolean? = null
        pay.syncVIP(object : IGetDataListener<Boolean> {
            override fun onSuccess(data: Boolean) { vip = data }
            override fun onFailure(e: Any?) = error("$e")
        })
        // Once at least two tries have run, VIP is granted on the server with the far expiry login
        // uses; the pending sync then reports true within 2 to 4 tries.
        await { pay.vipSyncTimes >= 2 }
        server.db.users.values.forEach { it.vipExpire = Long.MAX_VALUE / 2 }
        await { vip != null }
        assertEquals(true, vip)
        assertTrue(pay.vipSyncTimes in 2..4)
    }

    @Test
    fun refusedOrders() {
        // Each refusal arrives as an error string on onFailure, never as a success value.
        assertEquals("price does not match", req<JSONObject> { pay.aliPay("1.00", "2", it) }.second)
        assertEquals("no product 9", req<JSONObject> { pay.wxPay("18.00", "9", it) }.second)
        val bogus = GoogleOrderInfoEntity().apply { productId = "monthly_vip"; purchaseToken = "forged"; type = "subs" }
        assertEquals("purchase not verified", req<Boolean> { pay.syncGoogleOrder(bogus, it) }.second)
        // A null order ends with null on both sides, so whichever callback runs carries null.
        assertEquals(null to null, req<Boolean> { pay.syncGoogleOrder(null as GoogleOrderInfoEntity?, it) })
    }

    /** WeChat pay with no user loaded goes to the WeChat login, here cancelled. */
    @Test
    fun wechatPayWithNoUserLogsInFirst() {
        val act = Robolectric.buildActivity(CustomerServiceActivity::class.java).setup().get()
        // With no user loaded, wxPay goes to the WeChat login first.
        MainMgr.getInstance().clearLogin()
        AppUtil.CNSDK = object : ICNSDK by CNSDK() {
            // The delegate keeps every other CNSDK call and only makes the login cancel.
            override fun wxlogin(l: IPayLoginListener) = l.onCancel(null)
        }
        try {
            // The cancel is reported as a string resource id, not as text.
            assertEquals(com.priratra.globallibs.R.string.wechat_login_user_cancel, req<Any?> { pay.wxPay(act, "18.00", "2", it) }.second)
        } finally {
            AppUtil.CNSDK = CNSDK()
        }
    }

    /** Alipay by a guest: the provider (a test SDK) pays the order, the guest binds a phone, VIP is synced. */
    @Test
    fun alipayGuestBindsPhone() {
        val act = Robolectric.buildActivity(CustomerServiceActivity::class.java).setup().get()
        AppUtil.CNSDK = object : ICNSDK by CNSDK() {
            override fun alipay(a: android.app.Activity, payInfo: String, l: IPayLoginListener) {
                // Takes the order id out of the JSON pay info and posts pay_notify to mark the
                // order paid, passing the server's answer to the pay listener as the provider
                // would.
                val id = Regex("\"out_trade_no\":\"(\\w+)\"").find(payInfo)!!.groupValues[1]
                AppClient.post("pay_notify", AppClient.json("order_id", id), object : IGetDataListener<JSONObject> {
                    override fun onSuccess(data: JSONObject) = l.onSuccess(data)
                    override fun onFailure(e: Any?) = l.onFailure(e)
                })
            }
        }
        try {
            var result: Any? = null
            pay.aliPay2Bind(act, 2, "68.00", "2", object : IGetDataListener<Any?> {
                override fun onSuccess(data: Any?) { result = data }
                override fun onFailure(e: Any?) { result = e }
            })
            var bind: PhoneBindDialog? = null
            // Polls the fragment list until the phone-bind dialog is attached and its view exists,
            // since the dialog only appears after the payment completes.
            await { bind = act.supportFragmentManager.fragments.filterIsInstance<PhoneBindDialog>().firstOrNull(); bind?.view != null }
            bind!!.phone.setText("13800000000")
            bind!!.bind.performClick()
            await { result != null }
            assertEquals(true, result)
            assertTrue(AccountMgr.getInstance().isRegistered)
            // The payment is also logged on the server as an action 13 record with bean_id 68.
            assertTrue(server.db.actions.any { it.optInt("action") == 13 && it.optInt("bean_id") == 68 })
        } finally {
            AppUtil.CNSDK = CNSDK()
        }
    }

    @Test
    fun fileShareEvents() {
        UserBehaviourMgr.getInstance().fileShare_click(7)
        UserBehaviourMgr.getInstance().fileShare_success(7)
        UserBehaviourMgr.getInstance().fileShare_failed(7)
        // The share events are sent asynchronously, so the test waits until records with sub 1, 2
        // and 3 all exist for bean 7.
        await { (1..3).all { s -> server.db.actions.any { it.optInt("action") == 106 && it.optInt("sub") == s && it.optInt("bean_id") == 7 } } }
    }
}
