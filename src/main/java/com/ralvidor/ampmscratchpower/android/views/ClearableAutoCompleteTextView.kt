package com.ralvidor.ampmscratchpower.android.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.content.res.ResourcesCompat

import com.ralvidor.ampmscratchpower.android.R

/**
 * AutoCompleteTextView with a clear control at its end, shown while the field is enabled and holds
 * text. A tap on the control empties the field.
 */
class ClearableAutoCompleteTextView : AppCompatAutoCompleteTextView {

	constructor(context: Context) : super(context) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		init()
	}

	/**
	 * Null while the superclass constructor runs, which already calls onTextChanged.
	 */
	private var clearDrawable: Drawable? = null

	private fun init() {
		clearDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_close, null)?.apply {
			// As high as a line of text, whatever the size of the image.
			setBounds(0, 0, lineHeight, lineHeight)
		}
		updateClearControl()
	}

	override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter)
		updateClearControl()
	}

	override fun setEnabled(enabled: Boolean) {
		super.setEnabled(enabled)
		updateClearControl()
	}

	/**
	 * Keeps the start, top and bottom drawables the layout may set.
	 */
	private fun updateClearControl() {
		val drawable = clearDrawable ?: return
		val show = isEnabled && !text.isNullOrEmpty()
		val current = compoundDrawablesRelative
		if ((current[2] != null) != show) {
			setCompoundDrawablesRelative(current[0], current[1], if (show) drawable else null, current[3])
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	override fun onTouchEvent(event: MotionEvent): Boolean {
		val drawable = compoundDrawablesRelative[2]
		if (drawable != null && event.action == MotionEvent.ACTION_UP) {
			if (event.x >= width - paddingEnd - drawable.bounds.width()) {
				setText("")
				return true
			}
		}
		return super.onTouchEvent(event)
	}
}
