/*
 * A RecyclerView adapter that shows one scrolling list: a fixed new-scan tile at position 0, then
 * the folders, then the documents, each drawn with either an icon layout or a list layout. Layout
 * resource ids serve as the view types, so onCreateViewHolder inflates the type it receives and
 * ViewHolder looks up only the views that layout contains. Adapter positions are turned back into
 * list indices by getIndex. In selection mode, selected positions are kept in selMap. Each list
 * replacement and each selection change redraws rows and then calls listener.mapChanged so the
 * host can read selMap again.
 */
package com.velritec.scanner2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.velritec.scanner2.R
import com.priratra.globallibs.entity.JobItemEntity
import com.priratra.globallibs.ui.UIUtil

import java.text.SimpleDateFormat

class HomeAdapter(
    folderList: List<JobItemEntity>,
    docList: List<JobItemEntity>,
    private val listener: Listener
) : RecyclerView.Adapter<HomeAdapter.ViewHolder>() {
    /**
     * The view-type values are layout ids, so the result of getItemViewType can be handed straight
     * to inflate.
     */
    companion object {
        val ICON_NEW_SCAN = R.layout.icon_item_first
        val ICON_FOLDER = R.layout.icon_item_folder
        val ICON_SCAN_DOC = R.layout.icon_item_scan_doc

        val LIST_NEW_SCAN = R.layout.list_item_first
        val LIST_FOLDER = R.layout.list_item_folder
        val LIST_SCAN_DOC = R.layout.list_item_scan_doc

        /**
         * These tag the values stored in selMap and choose the offset used by getIndex.
         */
        const val FOLDER = 1
        const val DOC = 0
    }

    private var folderList: List<JobItemEntity> = folderList
    private var docList: List<JobItemEntity> = docList

    /**
     * Chooses between the icon and list layout families and is flipped by changeList.
     */
    var isIcon = true

    var isSel = false
    /**
     * Keys are adapter positions, not list indices, so they only hold while both lists keep their
     * lengths; this is why every list update clears the map.
     */
    val selMap = mutableMapOf<Int, Int>()

    /**
     * Fields are lateinit and only those in the inflated layout get set; a new-scan holder sets
     * none, and reading any of its fields would throw, so binding never touches them for position
     * 0.
     */
    inner class ViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
        lateinit var img: ImageView
        lateinit var name: TextView
        lateinit var data: TextView
        lateinit var selFalse: ImageView
        lateinit var selTrue: ImageView

        lateinit var imgs: ConstraintLayout
        lateinit var img1: ImageView
        lateinit var img2: ImageView
        lateinit var img3: ImageView
        lateinit var img4: ImageView

        init {
            if (viewType == ICON_SCAN_DOC || viewType == LIST_SCAN_DOC) {
                img = view.findViewById(R.id.img)
                name = view.findViewById(R.id.name)
                data = view.findViewById(R.id.data)
                selFalse = view.findViewById(R.id.selFalse)
                selTrue = view.findViewById(R.id.selTrue)
            } else if (viewType == ICON_FOLDER || viewType == LIST_FOLDER) {
                imgs = view.findViewById(R.id.imgs)
                img1 = view.findViewById(R.id.img1)
                img2 = view.findViewById(R.id.img2)
                img3 = view.findViewById(R.id.img3)
                img4 = view.findViewById(R.id.img4)
                name = view.findViewById(R.id.name)
                data = view.findViewById(R.id.data)
                selFalse = view.findViewById(R.id.selFalse)
                selTrue = view.findViewById(R.id.selTrue)
            }
        }
    }

    /**
     * For example, with 2 folders and 3 docs, position 0 is the new-scan tile, 1..2 are folders
     * and 3..5 are documents.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            if (isIcon) ICON_NEW_SCAN else LIST_NEW_SCAN
        } else if (position in 1..folderList.size) {
            if (isIcon) ICON_FOLDER else LIST_FOLDER
        } else {
            if (isIcon) ICON_SCAN_DOC else LIST_SCAN_DOC
        }
    }

    override fun getItemCount(): Int {
        // The extra one is the new-scan tile, so the count is at least one even when both lists
        // are empty.
        return folderList.size + 1 + docList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType is a layout id here, so it is inflated directly.
        val v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return ViewHolder(v, viewType)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val v = holder.itemView
        val context = v.context
        val viewType = getItemViewType(position)
        if (viewType == ICON_NEW_SCAN || viewType == LIST_NEW_SCAN) {
            // During selection the new-scan tile is dimmed and its taps are ignored.
            v.alpha = if (isSel) 0.5f else 1f
            v.setOnClickListener { if (!isSel) listener.newClick() }
        } else if (viewType == ICON_SCAN_DOC || viewType == LIST_SCAN_DOC) {
            // With 2 folders, position 3 gives doc index 3 - 2 - 1 = 0.
            val index = getIndex(position, DOC)
            val doc = docList[index]
            val pages = context.getString(com.priratra.langlibs.R.string.lb_pages)
            // ctime is read as seconds and multiplied by 1000 to get milliseconds; the format uses
            // the device's default locale and time zone.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // The icon layout shows only the page count, and the list layout also shows the
            // creation time.
            val data = if (isIcon) {
                "${doc.tasks.size}$pages"
            } else {
                "${doc.tasks.size}$pages  " + sdf.format(doc.ctime.toLong() * 1000)
            }
            holder.name.text = doc.title
            holder.data.text = data
            // The first task's image is the thumbnail; with none the row's image is cleared.
            val img = doc.tasks.firstOrNull()?.query_data?.optString("img").orEmpty()
            if (img.isNotEmpty()) {
                Glide.with(context).load(UIUtil.makeThumb3(img)).into(holder.img)
            } else {
                // A recycled holder may still show the previous document's thumbnail, so the view
                // is cleared instead of being left alone.
                Glide.with(context).clear(holder.img)
            }
            updateView(holder, position)

            // In selection mode a tap toggles this row in selMap; otherwise it opens the document
            // through the listener.
            v.setOnClickListener {
                if (isSel) {
                    selClick(position)
                } else {
                    listener.docClick(doc)
                }
            }
        } else if (viewType == ICON_FOLDER || viewType == LIST_FOLDER) {
            val index = getIndex(position, FOLDER)
            val folder = folderList[index]
            // The folder's tagCnt is put into the localized file-count string.
            val files = context.getString(com.priratra.langlibs.R.string.lb_s_files, folder.tagCnt.toString())
            // The background shows whether the folder is empty, and it is chosen from tagCnt
            // alone.
            if (folder.tagCnt == 0) {
                holder.imgs.setBackgroundResource(R.drawable.folder_null)
            } else {
                holder.imgs.setBackgroundResource(R.drawable.folder_not_null)
            }
            holder.name.text = folder.title
            holder.data.text = if (folder.tagCnt == 0)
                context.getString(com.priratra.langlibs.R.string.lb_no_files_found) else files

            // tagCnt, not childs.size, decides how many children are read. childs must hold at
            // least min(tagCnt, 4) entries.
            val childs = folder.childs ?: mutableListOf()
            // Show up to four child thumbnails depending on the file count
            when (folder.tagCnt) {
                // Every case clears the slots it does not fill, so a recycled holder does not keep
                // thumbnails from another folder.
                0 -> {
                    holder.img1.setImageBitmap(null)
                    holder.img2.setImageBitmap(null)
                    holder.img3.setImageBitmap(null)
                    holder.img4.setImageBitmap(null)
                }

                1 -> {
                    val img = childs[0].tasks.firstOrNull()?.query_data?.optString("img").orEmpty()
                    if (img.isNotEmpty()) {
                        Glide.with(context).load(UIUtil.makeThumb3(img)).into(holder.img1)
                    }
                    holder.img2.setImageBitmap(null)
                    holder.img3.setImageBitmap(null)
                    holder.img4.setImageBitmap(null)
                }

                2 -> {
                    val img1 = childs[0].tasks.firstOrNull()?.query_data?.optString("img").orEmpty()
                    if (img1.isNotEmpty()) {
                        Glide.with(context).load(UIUtil.makeThumb3(img1)).into(holder.img1)
                    }
                    val img2 = childs[1].tasks.firstOrNull()?.query_data?.optString("img").orEmpty()
                    if (img2.isNotEmpty()) {
                        Glide.with(context).load(UIUtil.makeThumb3(img2)).into(holder.img2)
                    }
                    holder.img3.setImageBitmap(null)
                    holder.img4.setImageBitmap(null)
                }

                3 -> {
                    val img1 = childs[0].tasks.firstOrNull()?.query_data?.optString("img").orEmpty()
                    if (img1.isNotEmpty()) {
                        Glide.with(context).load(UIUtil.makeThumb3(img1)).into(holder.img1)
                    }
                    val img2 = childs[1].tasks.firstOrNull()?.query_data?.optString("img").orEmpty()
                    if (img2.isNotEmpty()) {
                        Glide.with(context).load(UIUtil.makeThumb3(img2)).into(holder.img2)
                    }
                    val img3 = childs[2].tasks.firstOrNull()?.query_data?.optString("img").orEmpty()
                    if (img3.isNotEmpty()) {
                        Glide.with(context).load(UIUtil.makeThumb3(img3)).into(holder.img3)
                    }
                    holder.img4.setImageBitmap(null)
                }

                else -> {
                    val img1 = childs[0].tasks.firstOrNull()?.query_data?.optString("img").orEmpty()
                    if (img1.isNotEmpty()) {
                        Glide.with(context).load(UIUtil.makeThumb3(img1)).into(holder.img1)
                    }
                    val img2 = childs[1].tasks.firstOrNull()?.query_data?.optString("img").orEmpty()
                    if (img2.isNotEmpty()) {
                        Glide.with(context).load(UIUtil.makeThumb3(img2)).into(holder.img2)
                    }
                    val img3 = childs[2].tasks.firstOrNull()?.query_data?.optString("img").orEmpty()
                    if (img3.isNotEmpty()) {
                        Glide.with(context).load(UIUtil.makeThumb3(img3)).into(holder.img3)
                    }
                    val img4 = childs[3].tasks.firstOrNull()?.query_data?.optString("img").orEmpty()
                    if (img4.isNotEmpty()) {
                        Glide.with(context).load(UIUtil.makeThumb3(img4)).into(holder.img4)
                    }
                }
            }

            updateView(holder, position)

            v.setOnClickListener {
                if (isSel) {
                    selClick(position)
                } else {
                    listener.folderClick(folder)
                }
            }
        }
    }

    /**
     * Every row changes view type, so the whole list is refreshed; selMap is left as it was and
     * the listener is not told.
     */
    fun changeList() {
        isIcon = !isIcon
        notifyDataSetChanged()
    }

    /**
     * Does nothing if the mode is unchanged, so the listener is not called. Entering or leaving
     * selection mode always starts from an empty selection.
     */
    fun changeSel(isSel: Boolean) {
        if (this.isSel == isSel) {
            return
        }
        this.isSel = isSel
        selMap.clear()
        notifyDataSetChanged()

        listener.mapChanged()
    }

    /**
     * A new folder list shifts every document position, so the old selection keys no longer fit
     * and are cleared.
     */
    fun updateFolderList(list: List<JobItemEntity>) {
        folderList = list
        selMap.clear()
        notifyDataSetChanged()

        listener.mapChanged()
    }

    /**
     * The selection is cleared here even though folder positions stay the same.
     */
    fun updateDocList(list: List<JobItemEntity>) {
        docList = list
        selMap.clear()
        notifyDataSetChanged()

        listener.mapChanged()
    }

    fun updateData(folderList: List<JobItemEntity>, docList: List<JobItemEntity>) {
        this.folderList = folderList
        this.docList = docList
        selMap.clear()
        notifyDataSetChanged()

        listener.mapChanged()
    }

    /**
     * Handles three states: in selection mode a row shows either the checked or unchecked marker,
     * and outside selection mode both markers are hidden.
     */
    private fun updateView(holder: ViewHolder, position: Int) {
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
     * Toggles one position. A position that is neither folder nor document stores nothing but is
     * still redrawn and reported.
     */
    private fun selClick(position: Int) {
        if (selMap.containsKey(position)) {
            selMap.remove(position)
            notifyItemChanged(position)
        } else {
            val viewType = getItemViewType(position)
            if (viewType == ICON_SCAN_DOC || viewType == LIST_SCAN_DOC) {
                selMap[position] = DOC
            } else if (viewType == ICON_FOLDER || viewType == LIST_FOLDER) {
                selMap[position] = FOLDER
            }
            notifyItemChanged(position)
        }

        listener.mapChanged()
    }

    /**
     * With 2 folders and 3 docs this stores keys 1 and 2 as FOLDER and keys 3, 4 and 5 as DOC; key
     * 0 is never stored. Existing entries are overwritten with the same tags instead of the map
     * being cleared first.
     */
    fun selAll() {
        for (i in 1..folderList.size) {
            selMap[i] = FOLDER
        }
        for (i in 0 until docList.size) {
            selMap[i + folderList.size + 1] = DOC
        }
        notifyDataSetChanged()

        listener.mapChanged()
    }

    fun unselAll() {
        selMap.clear()
        notifyDataSetChanged()

        listener.mapChanged()
    }

    /**
     * Any type other than DOC is treated as a folder offset, so position 1 maps to index 0.
     */
    fun getIndex(position: Int, type: Int): Int {
        return when (type) {
            DOC -> position - folderList.size - 1
            FOLDER -> position - 1

            else -> position - 1
        }
    }

    /**
     * mapChanged is sent after each change that may alter selMap, so the host can read the map
     * again, for example to count the selected items.
     */
    interface Listener {
        fun newClick()
        fun folderClick(folder: JobItemEntity)
        fun docClick(doc: JobItemEntity)

        fun mapChanged()
    }
}
