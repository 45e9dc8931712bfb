/*
 * Holds one list row's view and looks up its address text view once, when the holder is created.
 */
package com.ralvidor.ampmscratchpower.android.adapters

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvidor.ampmscratchpower.android.R

class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView = itemView.findViewById(R.id.text_view_address)
}
