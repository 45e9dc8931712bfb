package com.ralvidor.ampmscratchpower.android.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvidor.ampmscratchpower.android.R
import com.google.android.libraries.places.api.model.AutocompletePrediction

/**
 * Shows a list of place autocomplete predictions, one row per prediction, using CustomViewHolder
 * rows inflated from the place_prediction_item layout. Callers replace the whole list through
 * setPredictions, which redraws every row. A tap on a row passes that row's prediction to
 * onPlaceClickListener, if one is set.
 */
class PlacePredictionAdapter : RecyclerView.Adapter<CustomViewHolder>() {

    private val predictions: MutableList<AutocompletePrediction> = mutableListOf()
    /**
     * Read when a row is tapped, not when it is bound, so a listener set later still receives
     * clicks.
     */
    var onPlaceClickListener: ((AutocompletePrediction) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.place_prediction_item, parent, false)
        return CustomViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val prediction = predictions[position]
        // Full prediction text without any styling spans
        holder.textView.text = prediction.getFullText(null)
        holder.itemView.setOnClickListener {
            // Uses the prediction captured at bind time; rebinding the recycled row replaces this
            // listener.
            onPlaceClickListener?.invoke(prediction)
        }
    }

    override fun getItemCount(): Int = predictions.size

    /**
     * Null clears the list, so the adapter shows no rows.
     */
    fun setPredictions(predictions: List<AutocompletePrediction>?) {
        this.predictions.clear()
        if (predictions != null) {
            this.predictions.addAll(predictions)
        }
        // Refreshes all rows because the whole list was replaced.
        notifyDataSetChanged()
    }
}
