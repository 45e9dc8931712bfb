/*
 * A LinearLayout button with a single text line and an icon, inflated from its own layout in
 * init(), which every constructor calls. setStyle reuses AmpmButton's style codes and background
 * drawables but colors only the one text view, and setIcon sets the drawable without touching the
 * icon's visibility.
 */
package com.ralvidor.ampmscratchpower.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.res.ResourcesCompat

import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.databinding.ViewAmpmButtonIconBinding

class AmpmIconButton : LinearLayout {

	constructor(context: Context?) : super(context) {
		init()
	}

	constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
		init()
	}

	constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		init()
	}

	private lateinit var binding: ViewAmpmButtonIconBinding

	/**
	 * With attachToParent true, the inflated views become children of this view, and binding.root
	 * is the view whose background setStyle replaces.
	 */
	private fun init() {
		binding = ViewAmpmButtonIconBinding.inflate(LayoutInflater.from(context), this, true)
	}

	fun setText(text: String) {
		binding.text.text = text
	}

	fun setText(textId: Int) {
		setText(context.getString(textId))
	}

	/**
	 * Unlike AmpmButton.setIcon, this leaves visibility as the layout defines it.
	 */
	fun setIcon(drawableId: Int) {
		binding.icon.setImageDrawable(ResourcesCompat.getDrawable(context.resources, drawableId, null))
	}

	// Style values are shared with AmpmButton
	fun setStyle(style: Int) {
		// Only codes 0 to 5 have branches here; STYLE_LIGHT_GREEN_SOLID (6) or any other value
		// matches none and leaves background and text color unchanged.
		when(style) {
			AmpmButton.STYLE_PINK_SOLID -> {
				binding.root.background = ResourcesCompat.getDrawable(context.resources, R.drawable.bg_button_pink_solid, null)
				binding.text.setTextColor(ResourcesCompat.getColor(context.resources, R.color.white, null))
			}
			AmpmButton.STYLE_PINK_STROKE -> {
				binding.root.background = ResourcesCompat.getDrawable(context.resources, R.drawable.bg_button_pink_stroke, null)
				binding.text.setTextColor(ResourcesCompat.getColor(context.resources, R.color.pink, null))
			}
			AmpmButton.STYLE_GREY_SOLID -> {
				binding.root.background = ResourcesCompat.getDrawable(context.resources, R.drawable.bg_button_grey_solid, null)
				binding.text.setTextColor(ResourcesCompat.getColor(context.resources, R.color.grey_dark, null))
			}
			AmpmButton.STYLE_GREY_STROKE -> {
				binding.root.background = ResourcesCompat.getDrawable(context.resources, R.drawable.bg_button_grey_stroke, null)
				binding.text.setTextColor(ResourcesCompat.getColor(context.resources, R.color.grey_dark, null))
			}
			AmpmButton.STYLE_RED_SOLID -> {
				binding.root.background = ResourcesCompat.getDrawable(context.resources, R.drawable.bg_button_red_solid, null)
				binding.text.setTextColor(ResourcesCompat.getColor(context.resources, R.color.white, null))
			}
			AmpmButton.STYLE_WHITE_SOLID -> {
				binding.root.background = ResourcesCompat.getDrawable(context.resources, R.drawable.bg_button_white_solid, null)
				binding.text.setTextColor(ResourcesCompat.getColor(context.resources, R.color.grey_dark, null))
			}
		}
	}
}
