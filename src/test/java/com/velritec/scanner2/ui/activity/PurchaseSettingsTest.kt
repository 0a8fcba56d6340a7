package com.velritec.scanner2.ui.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.priratra.globallibs.business.MainMgr
import com.priratra.globallibs.listener.IDialogListener
import com.priratra.globallibs.listener.IGetDataListener
import com.priratra.globallibs.ui.activities.CustomerServiceActivity
import com.priratra.globallibs.ui.dialog.DialogAlert
import com.priratra.globallibs.ui.dialog.H5Dialog
import com.velritec.scanner2.R
import com.velritec.scanner2.databinding.DialogFragmentPurchaseBinding
import com.velritec.scanner2.mgr.SceneMgr
import com.velritec.scanner2.ui.dialog.GooglePurchaseDialogFragment
import com.velritec.scanner2.ui.dialog.PurchaseDialogFragment
import com.velritec.scanner2.utils.Utils
import com.velritec.server.AppServer
import com.velritec.standin.PlayBilling
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The paywalls and the settings screen as the app opens them, against the server and billing stand-ins. */
@RunWith(RobolectricTestRunner::class)
class PurchaseSettingsTest {
    companion object {
        lateinit var server: AppServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = AppServer(0).start()
            System.setProperty("app.host", server.host())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @After
    fun unpaid() = PlayBilling.reset()

    private fun await(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!cond()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
        }
    }

    /** logged in (a guest unless [name] is given, no VIP), then settings opened through SceneMgr.goSet */
    private fun openSet(name: String? = null): SetActivity {
        var done = false
        MainMgr.getInstance().checkLogin { done = it }
        await { done }
        server.db.users.values.forEach { it.vipExpire = 0; it.registered = name != null; it.name = name ?: "" }
        done = false
        MainMgr.getInstance().requestUserInfo(object : IGetDataListener<Boolean> {
            override fun onSuccess(data: Boolean?) { done = true }
            override fun onFailure(err: Any?) = error("$err")
        })
        await { done }
        val app = RuntimeEnvironment.getApplication()
        SceneMgr.goSet(app)
        return Robolectric.buildActivity(SetActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private inline fun <reified T : Fragment> SetActivity.dialog(): T {
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.fragments.filterIsInstance<T>().last()
    }

    private fun View.find(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    /** the OK button of the confirmation the settings screen raised */
    private fun SetActivity.confirm() = (dialog<DialogAlert>().requireView().find(getString(com.priratra.globallibs.R.string.dialog_ok)) as Button).performClick()

    @Test
    fun googlePaywallUnpaidThenPaid() {
        val a = openSet()
        a.binding.vipCenter.performClick()
        val d = a.dialog<GooglePurchaseDialogFragment>()
        val month = d.requireView().findViewById<TextView>(R.id.monthPay)
        await { month.text.contains("$4.99") }
        assertTrue(d.requireView().findViewById<TextView>(R.id.freeDay).text.contains("$29.99"))
        d.requireView().findViewById<View>(R.id.yearPay).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(d.inShowing())
        PlayBilling.paid = true
        month.performClick()
        await { MainMgr.getInstance().isVIP && !d.isAdded }
        assertEquals(View.VISIBLE, a.binding.vipIcon.visibility)
        assertEquals(View.GONE, a.binding.vipImg.visibility)
    }

    @Test
    fun purchaseShowClosedReportsCancel() {
        val a = openSet()
        var result = ""
        Utils.purchaseShow(a, object : IDialogListener {
            override fun onOK() { result = "ok" }
            override fun onCancel() { result = "cancel" }
        })
        a.dialog<GooglePurchaseDialogFragment>().requireView().findViewById<View>(R.id.close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("cancel", result)
    }

    /** the non-Google paywall: server plans, Alipay order on the server, customer service, close */
    @Test
    fun cnPaywall() {
        val a = openSet()
        var result = ""
        PurchaseDialogFragment().pop(a, object : IDialogListener {
            override fun onOK() { result = "ok" }
            override fun onCancel() { result = "cancel" }
        })
        val b = DialogFragmentPurchaseBinding.bind(a.dialog<PurchaseDialogFragment>().requireView())
        await { b.yearVip.sku != null }
        assertEquals("¥68.00", b.yearVip.findViewById<TextView>(R.id.price).text)
        assertTrue(b.zfbPay.isChecked)
        b.monthVip.performClick()
        assertEquals("18.00", b.bottomPrice.text)
        b.btnPay.performClick()
        await { server.db.orders.any { it.skuId == 1 && it.channel == "ali_app" && it.status == "created" } }
        b.liaison.performClick()
        assertEquals(CustomerServiceActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        b.close.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("cancel", result)
    }

    @Test
    fun settingsRows() {
        val a = openSet("Alice")
        assertEquals("Alice", a.binding.username.text)
        assertEquals("V1.0.0", a.binding.version.text)
        a.binding.agreement.performClick()
        a.dialog<H5Dialog>().close()
        a.binding.customer.performClick()
        val cs = Robolectric.buildActivity(CustomerServiceActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        cs.content.setText("pages come out dark")
        cs.contact.setText("alice@mail.example")
        cs.submit.performClick()
        await { cs.isFinishing }
        assertTrue(server.db.actions.any { it.optString("contact") == "alice@mail.example" })
        a.binding.logout.performClick()
        a.confirm()
        await { !MainMgr.getInstance().isLogin }
        assertEquals(a.getString(R.string.visitor_name), a.binding.username.text)
        assertEquals(View.GONE, a.binding.logout.visibility)

        val guest = openSet()
        val users = server.db.users.size
        guest.binding.deleteAccount.performClick()
        guest.confirm()
        await { !MainMgr.getInstance().isLogin }
        assertEquals(users - 1, server.db.users.size)
        assertFalse(guest.binding.deleteAccount.visibility == View.VISIBLE)
    }
}
