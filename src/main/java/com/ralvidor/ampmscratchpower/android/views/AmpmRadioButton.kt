/*
 * A toggle-style button that draws itself as on or off and, when its state is set, pushes the
 * opposite state to the buttons linked to it, so that a few of them act as a group. A click always
 * checks the button. State lives in checked, and the public isChecked setter is the only path that
 * spreads a change to the links.
 */
package com.ralvidor.ampmscratchpower.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.res.ResourcesCompat

import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.databinding.ViewAmpmButtonRadioBinding

class AmpmRadioButton : LinearLayout {
	/**
	 * Holds an id for callers; this class stores it but never reads it.
	 */
	var choiceId : Long = 0

	constructor(context: Context?) : super(context) {
		init()
	}

	constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
		init()
	}

	constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		init()
	}

	private lateinit var binding: ViewAmpmButtonRadioBinding

	private var alternativeButton : AmpmRadioButton? = null
	private var alternativeButtons : Array<out AmpmRadioButton>? = null

	private var checked = false
	/**
	 * Assigning isChecked always propagates to linked buttons; those receive the change through
	 * the private form with propagation off, so they do not push it back.
	 */
	var isChecked: Boolean
		get() = checked
		set(value) = setChecked(value, true)

	private fun init() {
		binding = ViewAmpmButtonRadioBinding.inflate(LayoutInflater.from(context), this, true)
		// No links exist yet at this point, so this only draws the off state.
		isChecked = false

		// A click only ever checks; clicking a button that is already checked leaves it checked.
		this.setOnClickListener {
			this.isChecked = true
		}
	}

	fun setText(value: String) {
		binding.mainText.text = value
	}

	fun setText(mainTextId: Int) {
		setText(context.getString(mainTextId))
	}

	/**
	 * Links are one-way: B unchecks A only if B was also given A as an alternative.
	 */
	fun setAlternativeButton(button: AmpmRadioButton) {
		alternativeButton = button
	}

	fun setAlternativeButtons(vararg buttons: AmpmRadioButton) {
		alternativeButtons = buttons
	}

	private fun setChecked(value: Boolean, updateAlternativeButton: Boolean) {
		checked = value
		binding.root.background = ResourcesCompat.getDrawable(context.resources,
			if(checked) R.drawable.bg_radio_on else R.drawable.bg_radio_off
		, null)
		binding.mainText.setTextColor(ResourcesCompat.getColor(context.resources,
			if(checked) R.color.white else R.color.purple
		, null))

		// Linked buttons get the opposite value: checking A with alternatives B and C turns B and
		// C off, while setting A.isChecked = false turns them both on.
		if(updateAlternativeButton) alternativeButton?.setChecked(!value, false)
		if(updateAlternativeButton) alternativeButtons?.forEach {
			it.setChecked(!value, false)
		}
	}
}
