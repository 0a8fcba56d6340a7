/*
 * Shows JobItemEntity documents in a RecyclerView, either as icons or as list rows that add a
 * creation time, and supports a multi-select mode. getItemViewType returns a layout resource id,
 * and onCreateViewHolder inflates it directly. Selection state lives in selMap, keyed by adapter
 * position. Whenever changeSel, updateDocList, selAll, unselAll or selClick changes that
 * selection, it then calls listener.mapChanged. Outside selection mode, a click goes to
 * listener.docClick.
 */
package com.velritec.scanner2.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.priratra.globallibs.entity.JobItemEntity
import com.priratra.globallibs.ui.UIUtil
import com.priratra.langlibs.R

import java.text.SimpleDateFormat

/**
 * selMap keys are positions in docList, so updateDocList clears the selection whenever it swaps in
 * a new list.
 */
class FolderAdapter(
    // 文件列表
    private var docList: List<JobItemEntity>,
    private val listener: Listener,
) : RecyclerView.Adapter<FolderAdapter.ViewHolder>() {
    // 是否是选择模式
    var isSel: Boolean = false

    // 是否是图标模式
    var isIcon: Boolean = true

    // 选中的文件列表
    val selMap: MutableMap<Int, Int> = mutableMapOf()

    /**
     * 创建视图
     */
    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType is already a layout id, so toggling isIcon changes which layout new holders
        // inflate.
        val convertView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return ViewHolder(convertView)
    }

    /**
     * 获取文件数量
     */
    override fun getItemCount() = docList.size

    /**
     * 绑定内容
     */
    override fun onBindViewHolder(@NonNull holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        // 获取文件
        val entity = docList[position]

        // 获取数据
        val pages = context.getString(R.string.lb_pages)
        // ctime is treated as seconds and multiplied into milliseconds; for example, 1 becomes
        // 1000 ms. The formatter uses the device's default locale and time zone.
        val timeString =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(entity.ctime.toLong() * 1000L)

        holder.name.text = entity.title
        // With 3 tasks, icon mode shows "3" followed by the lb_pages text; list mode appends two
        // spaces and the formatted time.
        holder.data.text =
            if (isIcon) entity.tasks.size.toString() + pages
            else entity.tasks.size.toString() + pages + "  " + timeString

        // 载入缩略图
        var url = entity.tasks.firstOrNull()?.query_data?.optString("img").orEmpty()
        // When no img is found, the ImageView is cleared so a recycled holder does not keep the
        // previous item's thumbnail.
        if (url.isNotEmpty()) {
            // 加载缩略图
            Glide
                .with(context)
                .load(UIUtil.makeThumb3(url))
                .into(holder.img)
        } else {
            Glide.with(context).clear(holder.img)
        }

        // 更新显示
        updateView(holder, position)

        // 绑定点击事件
        holder.itemView.setOnClickListener {
            // The position and entity are captured at bind time. In selection mode the click
            // toggles that position; otherwise it opens the entity.
            if (isSel) selClick(position) else listener.docClick(entity)
        }
    }

    /**
     * 获取view的类型
     */
    override fun getItemViewType(position: Int): Int {
        // The same two layout ids serve as both the view type and the resource inflated for it.
        return if (isIcon) com.velritec.scanner2.R.layout.icon_item_scan_doc
        else com.velritec.scanner2.R.layout.list_item_scan_doc
    }

    /**
     * 修改列表显示
     */
    fun changeList() {
        isIcon = !isIcon
        // Every row is rebound because the view type, and with it the layout, changes for all
        // items.
        notifyDataSetChanged()
    }

    /**
     * 修改选择模式
     */
    fun changeSel(isSel: Boolean) {
        // Returning early keeps the current selection when the mode is not actually changing.
        if (this.isSel == isSel) return
        this.isSel = isSel
        // Switching mode in either direction drops any earlier selection.
        selMap.clear()
        notifyDataSetChanged()
        listener.mapChanged()
    }

    /**
     * 更新数据
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateDocList(list: List<JobItemEntity>) {
        this.docList = list
        selMap.clear()
        notifyDataSetChanged()
        listener.mapChanged()
    }

    /**
     * 更新显示
     */
    private fun updateView(holder: ViewHolder, position: Int) {
        // Outside selection mode both markers are hidden. Inside it, exactly one of selTrue or
        // selFalse shows, depending on whether selMap contains the position.
        if (isSel) {
            if (selMap.containsKey(position)) {
                holder.selTrue.visibility = View.VISIBLE
                holder.selFalse.visibility = View.GONE
            } else {
                holder.selTrue.visibility = View.GONE
                holder.selFalse.visibility = View.VISIBLE
            }
        } else {
            holder.selTrue.visibility = View.GONE
            holder.selFalse.visibility = View.GONE
        }
    }

    /**
     * 全选
     */
    @SuppressLint("NotifyDataSetChanged")
    fun selAll() {
        // Every position is marked with HomeAdapter.DOC, whatever its view type.
        for (i in docList.indices) {
            selMap[i] = HomeAdapter.DOC
        }
        notifyDataSetChanged()
        listener.mapChanged()
    }

    /**
     * 不选择
     */
    @SuppressLint("NotifyDataSetChanged")
    fun unselAll() {
        selMap.clear()
        notifyDataSetChanged()
        listener.mapChanged()
    }

    /**
     * 文件夹列表点击
     */
    private fun selClick(position: Int) {
        // 点击取消
        if (selMap.containsKey(position)) {
            // Clicking a selected position deselects it, and only that row is redrawn.
            selMap.remove(position)
            notifyItemChanged(position)
        }
        // 点击选中
        else {
            // The view type is a layout id compared against HomeAdapter constants. If it matches
            // none of them, nothing is stored, but the row is still refreshed and the listener
            // still notified.
            val viewType = getItemViewType(position)
            // 选择文档
            if (viewType == HomeAdapter.ICON_SCAN_DOC || viewType == HomeAdapter.LIST_SCAN_DOC) {
                selMap[position] = HomeAdapter.DOC
            }
            // 选择文件夹
            else if (viewType == HomeAdapter.ICON_FOLDER || viewType == HomeAdapter.LIST_FOLDER) {
                selMap[position] = HomeAdapter.FOLDER
            }
            notifyItemChanged(position)
        }
        // The listener is told about every toggle, whether it selected or deselected.
        listener.mapChanged()
    }

    /**
     * View缓存
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both layouts must contain all five ids, because this holder binds either one.
         */
        var img: ImageView = view.findViewById(com.velritec.scanner2.R.id.img)
        var name: TextView = view.findViewById(com.velritec.scanner2.R.id.name)
        var data: TextView = view.findViewById(com.velritec.scanner2.R.id.data)
        var selFalse: ImageView = view.findViewById(com.velritec.scanner2.R.id.selFalse)
        var selTrue: ImageView = view.findViewById(com.velritec.scanner2.R.id.selTrue)
    }

    /**
     * 监听
     */
    interface Listener {
        /**
         * 文档点击
         */
        fun docClick(doc: JobItemEntity)

        /**
         * 选择列表改变
         */
        fun mapChanged()
    }
}
