package com.velritec.scanner2.home

import android.graphics.Bitmap
import android.view.View
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.priratra.globallibs.service.AppClient
import com.velritec.scanner2.AppTest
import com.velritec.scanner2.R
import com.velritec.scanner2.ui.activity.HomeActivity
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import java.io.ByteArrayOutputStream

/** Home tests: the guest the app logs in as, documents and folders made here. */
abstract class HomeTestBase : AppTest() {
    companion object {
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

    /** the home screen once it lists [items] rows (the new-scan tile included) */
    fun home(items: Int): HomeActivity {
        val a = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        await { a.adapter.itemCount == items }
        return a
    }

    val HomeActivity.recycler get() = findViewById<RecyclerView>(R.id.recycler)
}
