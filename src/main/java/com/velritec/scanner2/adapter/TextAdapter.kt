/*
 * Shows each bitmap of the given list as a plain image row with no click handling. The count and
 * contents are read from that same ArrayList when rows are bound, so changes to it appear only
 * after the adapter is notified.
 */
package com.velritec.scanner2.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.velritec.scanner2.R

class TextAdapter(
    val bitmaps: ArrayList<Bitmap>,
) : RecyclerView.Adapter<TextAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.text_adapter_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return bitmaps.size
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        holder.image.setImageBitmap(bitmaps[position])
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image)
    }

}
