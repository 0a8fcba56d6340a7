/*
 * Shows one combined list in which every folder comes first and every document follows, using each
 * row layout's resource id as its view type. getItemViewType splits positions by the folder count,
 * onCreateViewHolder inflates that id directly, and onBindViewHolder maps the position back into
 * the right list. Only folder rows report taps, through Listener; updateData swaps both lists and
 * redraws every row.
 */
package com.velritec.scanner2.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velritec.scanner2.R
import com.priratra.globallibs.entity.JobItemEntity

class MoveAdapter(
    private var docList: List<JobItemEntity>,
    private var folderList: List<JobItemEntity>,
    private var listener: Listener,
) : RecyclerView.Adapter<MoveAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return folderList.size + docList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType is a layout id from the companion object, so it can be inflated as it is
        // without a lookup.
        val view = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)
        return ViewHolder(view,viewType)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        when (holder.itemViewType) {
            FOLDER -> {
                val folder = folderList[position]
                holder.moveName.text = folder.title
                holder.itemView.setOnClickListener {
                    listener.folderClick(folder)
                }
            }
            DOC -> {
                // Document positions are offset by the folder count: with 3 folders, position 5
                // reads docList[2].
                val doc = docList[position
                        - folderList.size]
                holder.moveName.text = doc.title

            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        // Positions 0 until folderList.size are folders; with an empty folder list every position
        // is a document.
        return if(position < folderList.size){
            FOLDER
        }else {
            DOC
        }
    }

    inner class ViewHolder(view: View, type: Int) : RecyclerView.ViewHolder(view) {
        val moveName: TextView = view.findViewById(R.id.moveName)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(folderList: List<JobItemEntity>,docList: List<JobItemEntity>) {
        this.folderList = folderList
        this.docList = docList
        notifyDataSetChanged()
    }

    interface Listener {
        fun folderClick(folder: JobItemEntity)
    }

    companion object {
        val DOC = R.layout.move_doc_item
        val FOLDER = R.layout.move_folder_item
    }

}
