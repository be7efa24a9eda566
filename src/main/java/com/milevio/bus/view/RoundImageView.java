/*
 * Avatar view whose radius, used by the parent's rounded drawing, is half the shorter side: a
 * 100x80 view gets 40.
 */
package com.milevio.bus.view;

import android.content.Context;
import android.util.AttributeSet;

import com.milevio.bus.common.utils.TourRoundImageView;

/** 圆形图片 (头像) */
public class RoundImageView extends TourRoundImageView {

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float getRadius() {
		return Math.min(getWidth(), getHeight()) / 2f;
	}
}
