package com.velritec.scanner2

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.priratra.globallibs.business.MainMgr
import com.priratra.globallibs.listener.IGetDataListener
import com.priratra.globallibs.ui.dialog.LoginDialog
import com.velritec.scanner2.utils.Utils
import com.velritec.server.AppServer
import com.velritec.server.Db
import com.velritec.standin.SignInActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** Tests of the app against the server stand-in, started in-process for each class; `app.host` points the app at it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {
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

        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        fun await(ms: Long = 30_000, cond: () -> Boolean) {
            val end = System.currentTimeMillis() + ms
            while (!cond()) {
                idle()
                check(System.currentTimeMillis() < end) { "timed out" }
                Thread.sleep(10)
            }
        }

        /** the first view under [root] showing [text] */
        fun viewWithText(root: View, text: String): View? = when {
            root is TextView && root.text.toString() == text -> root
            root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
            else -> null
        }
    }

    /** Robolectric's clock starts anew in each test while Utils keeps its last tap time, and FileProvider the first test's paths */
    @Before
    fun resetStatics() {
        Utils::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(Utils, 0L)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** the start-up login's user, VIP or not and changed by [user] on the server, then read back by the app */
    fun login(vip: Boolean = false, user: (Db.User) -> Unit = {}) {
        var done = false
        MainMgr.getInstance().checkLogin { done = it }
        await { done }
        server.db.users.values.forEach { it.vipExpire = if (vip) Long.MAX_VALUE / 2 else 0; user(it) }
        done = false
        MainMgr.getInstance().requestUserInfo(object : IGetDataListener<Boolean> {
            override fun onSuccess(data: Boolean?) { done = true }
            override fun onFailure(err: Any?) = error("$err")
        })
        await { done }
        assertEquals(vip, MainMgr.getInstance().isVIP)
    }

    /** the Google button of the login dialog [dlg] on [a]; the sign-in screen answers for [account] */
    fun googleLogin(a: FragmentActivity, dlg: LoginDialog, account: String) {
        System.setProperty("google.account", account)
        dlg.requireView().findViewWithTag<View>("google_login").performClick()
        val started = shadowOf(a).nextStartedActivityForResult
        val hub = Robolectric.buildActivity(SignInActivity::class.java, started.intent).create().get()
        shadowOf(a).receiveResult(started.intent, shadowOf(hub).resultCode, shadowOf(hub).resultIntent)
    }

    /** the one dialog of type [T] on this activity */
    inline fun <reified T> FragmentActivity.dialog(): T {
        idle()
        return supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /** the activity started last from [from], built and shown */
    inline fun <reified T : FragmentActivity> started(from: FragmentActivity): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get().also { idle() }
    }
}
