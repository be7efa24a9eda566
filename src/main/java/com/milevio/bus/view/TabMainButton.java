/*
 * Home-screen tab built entirely in code: an image centered horizontally, with a 15sp text label
 * placed under it, inside a RelativeLayout that centers its content. The three setters pass text,
 * image resource and text color straight to those two children.
 */
package com.milevio.bus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** 首页顶部的 tab: 图标在上, 文字在下 */
public class TabMainButton extends RelativeLayout {
	private ImageView mImage;
	private TextView mText;

	public TabMainButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		mImage = new ImageView(context);
		// The text's BELOW rule refers to this id 1, so changing one means changing the other.
		mImage.setId(1);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_HORIZONTAL);
		addView(mImage, lp);
		mText = new TextView(context);
		mText.setTextSize(15);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_HORIZONTAL);
		lp.addRule(BELOW, 1);
		addView(mText, lp);
	}

	public void setTabText(String text) {
		mText.setText(text);
	}

	public void setTabImage(int resId) {
		mImage.setImageResource(resId);
	}

	public void setTabTextColor(int color) {
		mText.setTextColor(color);
	}
}
