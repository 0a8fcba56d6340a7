/*
 * Exercises the account state held by MainMgr and AccountMgr while reading and editing the test
 * server's user records directly through server.db. Each test first waits for the guest login made
 * at app start, then covers one step: Google sign-in from the LoginDialog, VIP read-back after the
 * server record changes, or a refused sign-in for a disabled account. dialogLogin builds a bare
 * BaseActivity, pops the dialog on it and hands the Google step to googleLogin with the account
 * name.
 */
package com.velritec.scanner2.server

import com.priratra.globallibs.base.BaseActivity
import com.priratra.globallibs.business.AccountMgr
import com.priratra.globallibs.business.MainMgr
import com.priratra.globallibs.listener.IGetDataListener
import com.priratra.globallibs.ui.dialog.LoginDialog
import com.velritec.scanner2.AppTest
import com.velritec.server.Db
import com.velritec.standin.GoogleSignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** App start, login and user state against the server stand-in (started here, before the app). */
class LoginTest : AppTest() {
    /**
     * A getter, so every use reads the current singleton.
     */
    private val mm get() = MainMgr.getInstance()

    /** pops the login dialog and presses its Google button; the sign-in screen answers for [account] */
    private fun dialogLogin(account: String, onClose: () -> Unit): LoginDialog {
        val a = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val dlg = LoginDialog.popMain(a).setCloseListener(onClose)
        idle()
        googleLogin(a, dlg, account)
        return dlg
    }

    @Test
    fun appStartLogsInAsGuest() {
        // The guest login runs asynchronously after start, so user data is read only after this
        // wait.
        await { mm.isLogin }
        val user = server.db.users[mm.userinfo.id]
        assertNotNull(user)
        assertFalse(AccountMgr.getInstance().isRegistered)
        assertFalse(mm.isVIP)
    }

    @Test
    fun dialogLoginWithGoogle() {
        await { mm.isLogin }
        val guestId = mm.userinfo.id
        var closedLoggedIn: Boolean? = null
        // The close listener records the login state at the moment of closing, which shows the
        // dialog closed only after the login finished.
        dialogLogin("alice") { closedLoggedIn = mm.isLogin }
        await { closedLoggedIn != null }
        assertTrue(closedLoggedIn!!)
        assertTrue(AccountMgr.getInstance().isRegistered)
        assertEquals("alice@gmail.example", mm.userinfo.email)
        assertEquals(guestId, mm.userinfo.id)   // the guest became the Google account
    }

    @Test
    fun userInfoAndVipReadBack() {
        await { mm.isLogin }
        assertFalse(mm.isVIP)
        // The expiry is one day (86400 seconds) ahead of Db.now(). Only the server record changes,
        // so isVIP stays false until requestUserInfo fetches it again.
        server.db.users[mm.userinfo.id]!!.vipExpire = Db.now() + 86400
        var done = false
        mm.requestUserInfo(object : IGetDataListener<Boolean> {
            override fun onSuccess(data: Boolean?) { done = true }
            override fun onFailure(err: Any?) = throw AssertionError(err)
        })
        await { done }
        assertTrue(mm.isVIP)
        assertEquals(server.db.users[mm.userinfo.id]!!.name, mm.userinfo.name)
    }

    @Test
    fun refusedLoginStaysLoggedOut() {
        await { mm.isLogin }
        var out = false
        AccountMgr.getInstance().logout(object : IGetDataListener<Boolean> {
            override fun onSuccess(data: Boolean?) { out = true }
            override fun onFailure(err: Any?) = throw AssertionError(err)
        })
        // Logging out first means the later sign-in starts from a logged-out state.
        await { out }
        assertFalse(mm.isLogin)
        server.db.newUser().apply {
            // A registered but disabled user already holds this Google id, so the sign-in matches
            // it and the server refuses.
            googleSub = GoogleSignIn.accountId("mallory@gmail.example"); registered = true; disabled = true
        }
        var closed = false
        val dlg = dialogLogin("mallory") { closed = true }
        val failure = dlg.getString(com.priratra.globallibs.R.string.login_failure)
        await { ShadowToast.getTextOfLatestToast() == failure }
        // On refusal a failure toast shows and the dialog stays open.
        assertTrue(dlg.inShowing())
        assertFalse(mm.isLogin)
        dlg.close()
        // Closing it by hand still runs the close listener, and the user stays logged out.
        await { closed }
        assertFalse(mm.isLogin)
    }
}
