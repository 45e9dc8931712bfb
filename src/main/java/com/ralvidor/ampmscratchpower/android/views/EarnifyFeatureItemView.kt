package com.ralvidor.ampmscratchpower.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.databinding.EarnifyFeatureItemviewBinding
import com.ralvidor.ampmscratchpower.android.helpers.ViewHelper

/**
 * One feature row: an icon, an optional second icon over its corner, a title and a description,
 * all set by the layout's featureText, featureTextDescription, iconFeature and icon2Feature.
 */
class EarnifyFeatureItemView : FrameLayout {

	constructor(context: Context) : super(context) {
		init(null)
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		init(attrs)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		init(attrs)
	}

	private lateinit var binding: EarnifyFeatureItemviewBinding

	private fun init(attrs: AttributeSet?) {
		binding = EarnifyFeatureItemviewBinding.inflate(LayoutInflater.from(context), this, true)
		val a = context.obtainStyledAttributes(attrs, R.styleable.EarnifyFeatureItemView)
		try {
			binding.textFeature.text = a.getString(R.styleable.EarnifyFeatureItemView_featureText)
			binding.textFeatureDescription.text = a.getString(R.styleable.EarnifyFeatureItemView_featureTextDescription)
			binding.iconFeature.setImageDrawable(a.getDrawable(R.styleable.EarnifyFeatureItemView_iconFeature))
			// The second icon is gone in the layout and shows only when one is set.
			val icon2 = a.getDrawable(R.styleable.EarnifyFeatureItemView_icon2Feature)
			binding.icon2Feature.setImageDrawable(icon2)
			ViewHelper.makeVisible(binding.icon2Feature, icon2 != null)
		} finally {
			a.recycle()
		}
	}
}
