package com.velritec.scanner2.home

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.priratra.globallibs.business.MainMgr
import com.priratra.globallibs.service.AppClient
import com.velritec.scanner2.R
import com.velritec.scanner2.ui.activity.HomeActivity
import com.velritec.server.AppServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowPopupMenu
import java.io.ByteArrayOutputStream
import java.time.Duration

/** Home tests: the server stand-in, the guest the app logs in as, documents and folders made here. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class HomeTestBase {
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

        fun await(ms: Long = 10_000, cond: () -> Boolean) {
            val end = System.currentTimeMillis() + ms
            while (!cond()) {
                idle()
                check(System.currentTimeMillis() < end) { "timed out" }
                Thread.sleep(10)
            }
        }

        private val png by lazy {
            ByteArrayOutputStream().also { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
                .toByteArray()
        }

        /** a folder of the logged-in user on the server */
        fun folder(title: String): Int = AppClient.call("tag_add", AppClient.json("title", title)).getInt("id")

        /** a document of [pages] uploaded pages in folder [tagId] (0 = none) */
        fun doc(title: String, tagId: Int = 0, pages: Int = 1): Int {
            val url = AppClient.upload(png, "image/png").getString("url")
            val tasks = JSONArray().apply { repeat(pages) { put(JSONObject().put("query_data", JSONObject().put("img", url))) } }
            return AppClient.call("job_create", AppClient.json("title", title, "tag_id", tagId, "tasks", tasks)).getInt("id")
        }

        fun titles(api: String, vararg kv: Any): List<String> =
            AppClient.call(api, AppClient.json(*kv)).getJSONArray("list").let { a -> List(a.length()) { a.getJSONObject(it).getString("title") } }

        /** the first view under [root] showing [text] */
        fun viewWithText(root: View, text: String): View? = when {
            root is TextView && root.text.toString() == text -> root
            root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
            else -> null
        }

        inline fun <reified T> FragmentActivity.dialog(): T = supportFragmentManager.fragments.filterIsInstance<T>().first()

        /** presses menu item [id] of the popup menu that [anchor] opens */
        fun menu(anchor: View, id: Int) {
            anchor.performClick()
            val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(id))
            idle()
        }

        /** taps row [pos] of [recycler] */
        fun tap(recycler: RecyclerView, pos: Int) {
            idle()
            recycler.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
            idle()
        }
    }

    /** waits for the guest login of the app start */
    fun login() = await { MainMgr.getInstance().isLogin }

    /** the home screen once it lists [items] rows (the new-scan tile included) */
    fun home(items: Int): HomeActivity {
        val a = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        await { a.adapter.itemCount == items }
        return a
    }

    val HomeActivity.recycler get() = findViewById<RecyclerView>(R.id.recycler)
}
