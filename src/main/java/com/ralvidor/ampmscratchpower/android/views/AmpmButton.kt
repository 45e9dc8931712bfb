/*
 * A LinearLayout button that fills itself from its own inflated layout and shows an uppercased
 * main text, an optional subtext that hides when empty, an optional icon and one of seven color
 * styles. Every constructor calls init(), so the binding exists before any setter runs, whether
 * the view is built in code or inflated from XML. The style codes in the companion object are
 * shared with AmpmIconButton, which reads them in its own setStyle.
 */
package com.ralvidor.ampmscratchpower.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.res.ResourcesCompat

import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.databinding.ViewAmpmButtonBinding
import com.ralvidor.ampmscratchpower.android.helpers.TextViewHelper
import com.ralvidor.ampmscratchpower.android.helpers.ViewHelper

class AmpmButton : LinearLayout {

	constructor(context: Context?) : super(context) {
		init()
	}

	constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
		init()
	}

	constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		init()
	}

	private lateinit var binding: ViewAmpmButtonBinding

	/**
	 * Inflates with attachToParent true, so the layout's views become children of this
	 * LinearLayout; binding.root is that inflated root, and it is what setStyle repaints.
	 */
	private fun init() {
		binding = ViewAmpmButtonBinding.inflate(LayoutInflater.from(context), this, true)
	}

	/**
	 * The main text is always uppercased before display, so "pay now" shows as "PAY NOW"; both
	 * texts go through TextViewHelper.setTextAmpm.
	 */
	private fun setMainText(set: String) {
		TextViewHelper.setTextAmpm(binding.mainText, set.uppercase())
	}

	/**
	 * The subtext view is visible only for a non-empty string, so passing "" hides it, which
	 * setMainTextOnly relies on.
	 */
	private fun setSubText(set: String) {
		TextViewHelper.setTextAmpm(binding.subText, set)
		ViewHelper.makeVisible(binding.subText, set.isNotEmpty())
	}

	fun setText(mainText: String, subText: String) {
		setMainText(mainText)
		setSubText(subText)
	}

	/**
	 * Both ids are resolved with context.getString, which throws Resources.NotFoundException for
	 * an id with no string resource.
	 */
	fun setText(mainTextId: Int, subTextId: Int) {
		setMainText(context.getString(mainTextId))
		setSubText(context.getString(subTextId))
	}

	@SuppressWarnings("unused")
	fun setMainTextOnly(mainText: String) {
		setMainText(mainText)
		setSubText("")
	}

	@SuppressWarnings("unused")
	fun setMainTextOnly(mainTextId: Int) {
		setMainTextOnly(context.getString(mainTextId))
	}

	@SuppressWarnings("unused")
	fun setIcon(drawableId: Int) {
		binding.icon.visibility = View.VISIBLE
		binding.icon.setImageDrawable(ResourcesCompat.getDrawable(context.resources, drawableId, null))
	}

	/**
	 * Each branch sets one background drawable and gives both texts the same color; for example,
	 * STYLE_GREY_STROKE (3) gives the grey stroke background with dark grey text. Values outside 0
	 * to 6 match no branch and leave the current look unchanged.
	 */
	fun setStyle(style: Int) {
		when(style) {
			STYLE_PINK_SOLID -> {
				binding.root.background = ResourcesCompat.getDrawable(context.resources, R.drawable.bg_button_pink_solid, null)
				binding.mainText.setTextColor(ResourcesCompat.getColor(context.resources, R.color.white, null))
				binding.subText.setTextColor(ResourcesCompat.getColor(context.resources, R.color.white, null))
			}
			STYLE_PINK_STROKE -> {
				binding.root.background = ResourcesCompat.getDrawable(context.resources, R.drawable.bg_button_pink_stroke, null)
				binding.mainText.setTextColor(ResourcesCompat.getColor(context.resources, R.color.pink, null))
				binding.subText.setTextColor(ResourcesCompat.getColor(context.resources, R.color.pink, null))
			}
			STYLE_GREY_SOLID -> {
				binding.root.background = ResourcesCompat.getDrawable(context.resources, R.drawable.bg_button_grey_solid, null)
				binding.mainText.setTextColor(ResourcesCompat.getColor(context.resources, R.color.grey_dark, null))
				binding.subText.setTextColor(ResourcesCompat.getColor(context.resources, R.color.grey_dark, null))
			}
			STYLE_GREY_STROKE -> {
				binding.root.background = ResourcesCompat.getDrawable(context.resources, R.drawable.bg_button_grey_stroke, null)
				binding.mainText.setTextColor(ResourcesCompat.getColor(context.resources, R.color.grey_dark, null))
				binding.subText.setTextColor(ResourcesCompat.getColor(context.resources, R.color.grey_dark, null))
			}
			STYLE_RED_SOLID -> {
				binding.root.background = ResourcesCompat.getDrawable(context.resources, R.drawable.bg_button_red_solid, null)
				binding.mainText.setTextColor(ResourcesCompat.getColor(context.resources, R.color.white, null))
				binding.subText.setTextColor(ResourcesCompat.getColor(context.resources, R.color.white, null))
			}
			STYLE_WHITE_SOLID -> {
				binding.root.background = ResourcesCompat.getDrawable(context.resources, R.drawable.bg_button_white_solid, null)
				binding.mainText.setTextColor(ResourcesCompat.getColor(context.resources, R.color.grey_dark, null))
				binding.subText.setTextColor(ResourcesCompat.getColor(context.resources, R.color.grey_dark, null))
			}
			STYLE_LIGHT_GREEN_SOLID -> {
				binding.root.background = ResourcesCompat.getDrawable(context.resources, R.drawable.bg_button_light_green_solid, null)
				binding.mainText.setTextColor(ResourcesCompat.getColor(context.resources, R.color.blue, null))
				binding.subText.setTextColor(ResourcesCompat.getColor(context.resources, R.color.blue, null))
			}
		}
	}

	/**
	 * Style codes 0 to 6 read by setStyle here and by AmpmIconButton.setStyle, so renumbering one
	 * changes what both views draw.
	 */
	companion object {
		const val STYLE_PINK_SOLID = 0
		const val STYLE_PINK_STROKE = 1
		const val STYLE_GREY_SOLID = 2
		const val STYLE_GREY_STROKE = 3
		const val STYLE_RED_SOLID = 4
		const val STYLE_WHITE_SOLID = 5
		const val STYLE_LIGHT_GREEN_SOLID = 6
	}
}
