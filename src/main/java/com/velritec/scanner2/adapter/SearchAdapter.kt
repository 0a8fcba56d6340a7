/*
 * Lists job items as search results, each row showing the title, a page count with creation time,
 * and a rounded thumbnail loaded with Glide. updateData with a term filters the given list by
 * title and remembers the term so onBindViewHolder can colour it in titles; the plain updateData
 * only swaps the list. Tapping a row hands its item to Listener.itemClick.
 */
package com.velritec.scanner2.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velritec.scanner2.R
import com.velritec.scanner2.utils.Utils
import com.priratra.globallibs.entity.JobItemEntity
import com.priratra.globallibs.ui.UIUtil

import java.text.SimpleDateFormat
import java.util.Date

class SearchAdapter(
    private var list: List<JobItemEntity>,
    private var listener: Listener,
) : RecyclerView.Adapter<SearchAdapter.ViewHolder>() {
    /**
     * Empty means no highlighting; the term stays set until the next filtering updateData call,
     * even across the plain updateData.
     */
    private var searchTerm: String = ""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        val item = list[position]
        val pages = context.getString(com.priratra.langlibs.R.string.lb_pages)
        // ctime is treated as seconds and scaled to milliseconds, so a ctime of 60 gives 60000 ms.
        // The text uses the device's default locale and time zone.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(item.ctime.toLong() * 1000L))
        val name = if (searchTerm.isNotEmpty()) {
            Utils.setColor(item.title, searchTerm, Color.parseColor("#FFD73723"))
        } else {
            item.title
        }
        holder.name.text = name
        // The page count is the number of tasks: 3 tasks give "3", then the pages label, two
        // spaces, then the time.
        holder.data.text = "${item.tasks.size}$pages  $time"
        // The thumbnail comes from the first task's "img" field. When there is none, the row's
        // image is cleared.
        val url = item.tasks.firstOrNull()?.query_data?.optString("img").orEmpty()
        val cornerRadius = context.resources.getDimensionPixelSize(com.priratra.globallibs.R.dimen.dp_3)

        val requestOptions = RequestOptions()
            .transform(RoundedCorners(cornerRadius))
        if (url.isNotEmpty()) {
            Glide.with(context)
                .load(UIUtil.makeThumb3(url))
                .apply(requestOptions)
                .into(holder.img)
        } else {
            // Clearing is needed because holders are recycled; without it a row lacking an image
            // could keep showing another item's thumbnail.
            Glide.with(context).clear(holder.img)
        }
        holder.itemView.setOnClickListener {
            listener.itemClick(item)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * 刷新ui
     * */
    @SuppressLint("NotifyDataSetChanged")
    fun updateData(list: List<JobItemEntity>) {
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * 刷新ui
     * */
    @SuppressLint("NotifyDataSetChanged")
    fun updateData(list: List<JobItemEntity>, searchTerm: String): Boolean {
        this.searchTerm = searchTerm;
        val searchList = mutableListOf<JobItemEntity>()
        list.forEach {
            // The match is case-sensitive, and an empty term matches every title.
            if (it.title.contains(searchTerm)) {
                searchList.add(it)
            }
        }
        this.list = searchList
        notifyDataSetChanged()
        // True means no item matched, which includes the case where the given list is empty.
        return searchList.isEmpty()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val img: ImageView = view.findViewById(R.id.img)
        val name: TextView = view.findViewById(R.id.name)
        val data: TextView = view.findViewById(R.id.data)
    }

    interface Listener {
        fun itemClick(doc: JobItemEntity)
    }

}
