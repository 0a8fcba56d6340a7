/*
 * Shows each bitmap as one image row, reading the same ArrayList the caller passed in, so the row
 * count follows that list's current size. Tapping any row calls putAwayTools on the owning
 * ScanEditActivity.
 */
package com.velritec.scanner2.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.velritec.scanner2.R
import com.velritec.scanner2.ui.activity.ScanEditActivity

class ScanEditAdapter(
    val activity: ScanEditActivity,
    val bitmaps: ArrayList<Bitmap>,
) : RecyclerView.Adapter<ScanEditAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.scan_edit_adapter_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return bitmaps.size
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        // Position indexes straight into bitmaps, so the list must not shrink without the adapter
        // being notified.
        holder.image.setImageBitmap(bitmaps[position])
        holder.itemView.setOnClickListener {
            activity.putAwayTools()
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image)
    }

}
