/*
 * Opens SetActivity as the app does: SceneMgr.goSet starts an intent, which is then handed to
 * Robolectric.buildActivity. From there the tests drive the Google Play paywall, the other paywall
 * and the settings rows. The checks read MainMgr and the test server's users, orders and actions.
 * PlayBilling's paid flag is shared state that the Google test sets, and the @After reset returns
 * it to unpaid for the next test.
 */
package com.velritec.scanner2.ui.activity

import android.view.View
import android.widget.TextView
import com.priratra.globallibs.business.MainMgr
import com.priratra.globallibs.listener.IDialogListener
import com.priratra.globallibs.ui.activities.CustomerServiceActivity
import com.priratra.globallibs.ui.dialog.DialogAlert
import com.priratra.globallibs.ui.dialog.H5Dialog
import com.velritec.scanner2.AppTest
import com.velritec.scanner2.R
import com.velritec.scanner2.databinding.DialogFragmentPurchaseBinding
import com.velritec.scanner2.mgr.SceneMgr
import com.velritec.scanner2.ui.dialog.GooglePurchaseDialogFragment
import com.velritec.scanner2.ui.dialog.PurchaseDialogFragment
import com.velritec.standin.PlayBilling
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The paywalls and the settings screen as the app opens them, against the server and billing stand-ins. */
class PurchaseSettingsTest : AppTest() {
    @After
    fun unpaid() = PlayBilling.reset()

    /** logged in (a guest unless [name] is given, no VIP), then settings opened through SceneMgr.goSet */
    private fun openSet(name: String? = null): SetActivity {
        // The user is registered only when a name is given; the guest gets an empty name.
        login { it.registered = name != null; it.name = name ?: "" }
        val app = RuntimeEnvironment.getApplication()
        SceneMgr.goSet(app)
        // nextStartedActivity takes the intent goSet started, so the screen gets the same extras
        // the app passes.
        return Robolectric.buildActivity(SetActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** the OK button of the confirmation the settings screen raised */
    private fun SetActivity.confirm() = viewWithText(dialog<DialogAlert>().requireView(), getString(com.priratra.globallibs.R.string.dialog_ok))!!.performClick()

    @Test
    fun googlePaywallUnpaidThenPaid() {
        val a = openSet()
        a.binding.vipCenter.performClick()
        val d = a.dialog<GooglePurchaseDialogFragment>()
        val month = d.requireView().findViewById<TextView>(R.id.monthPay)
        // Prices arrive asynchronously; the month price appearing marks the paywall as loaded.
        await { month.text.contains("$4.99") }
        // The free-trial line shows the yearly price.
        assertTrue(d.requireView().findViewById<TextView>(R.id.freeDay).text.contains("$29.99"))
        d.requireView().findViewById<View>(R.id.yearPay).performClick()
        idle()
        // While unpaid, picking the year plan leaves the dialog open and the user not VIP.
        assertTrue(d.inShowing())
        PlayBilling.paid = true
        month.performClick()
        // Once billing reports paid, the month purchase makes the user VIP and dismisses the
        // dialog.
        await { MainMgr.getInstance().isVIP && !d.isAdded }
        assertEquals(View.VISIBLE, a.binding.vipIcon.visibility)
        // The settings screen switches to the VIP icon afterwards.
        assertEquals(View.GONE, a.binding.vipImg.visibility)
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
        // The year plan's sku is filled in only when the plans arrive from the server.
        await { b.yearVip.sku != null }
        assertEquals("¥68.00", b.yearVip.findViewById<TextView>(R.id.price).text)
        // Alipay is the payment method checked by default.
        assertTrue(b.zfbPay.isChecked)
        b.monthVip.performClick()
        // The bottom price follows the chosen plan and is shown without a currency sign.
        assertEquals("18.00", b.bottomPrice.text)
        b.btnPay.performClick()
        // Paying for the month plan creates an Alipay order for sku 1 on the server.
        await { server.db.orders.any { it.skuId == 1 && it.channel == "ali_app" && it.status == "created" } }
        b.liaison.performClick()
        assertEquals(CustomerServiceActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        b.close.performClick()
        idle()
        // Closing counts as cancel for the listener.
        assertEquals("cancel", result)
    }

    @Test
    fun settingsRows() {
        val a = openSet("Alice")
        assertEquals("Alice", a.binding.username.text)
        // The version row puts a "V" before the version name.
        assertEquals("V1.0.0", a.binding.version.text)
        a.binding.agreement.performClick()
        a.dialog<H5Dialog>().close()
        a.binding.customer.performClick()
        // The customer-service row starts CustomerServiceActivity, which is built from that
        // intent.
        val cs = Robolectric.buildActivity(CustomerServiceActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        cs.content.setText("pages come out dark")
        cs.contact.setText("alice@mail.example")
        cs.submit.performClick()
        await { cs.isFinishing }
        // The submitted feedback is stored among the server's actions.
        assertTrue(server.db.actions.any { it.optString("contact") == "alice@mail.example" })
        a.binding.logout.performClick()
        a.confirm()
        await { !MainMgr.getInstance().isLogin }
        assertEquals(a.getString(R.string.visitor_name), a.binding.username.text)
        // After logout the name falls back to the visitor name and the logout row hides.
        assertEquals(View.GONE, a.binding.logout.visibility)

        // A fresh guest login for the second part.
        val guest = openSet()
        val users = server.db.users.size
        guest.binding.deleteAccount.performClick()
        guest.confirm()
        await { !MainMgr.getInstance().isLogin }
        // Deleting the account removes the user record from the server, one fewer than before.
        assertEquals(users - 1, server.db.users.size)
        assertFalse(guest.binding.deleteAccount.visibility == View.VISIBLE)
    }
}
