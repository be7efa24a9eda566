/*
 * Draws the image as a rounded rectangle that fills the whole view, cropped and centered so it
 * covers both dimensions. onDraw builds a BitmapShader from the drawable's bitmap and positions it
 * with the shared matrix. It then paints a round rect whose corner radius comes from getRadius,
 * which subclasses can override. A drawable that is not a bitmap, or a view with zero size, falls
 * back to normal ImageView drawing.
 */
package com.milevio.bus.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 圆角图片 (按 centerCrop 铺满) */
public class TourRoundImageView extends ImageView {
	/**
	 * Paint and matrix are reused on every draw; each onDraw overwrites the matrix and replaces
	 * the shader.
	 */
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix mMatrix = new Matrix();

	public TourRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 圆角半径 */
	protected float getRadius() {
		// 6dp converted to pixels for the screen density.
		return DensityUtil.dip2px(getContext(), 6);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		int w = getWidth(), h = getHeight();
		// Only a BitmapDrawable exposes a bitmap the shader can use, and a zero width or height
		// leaves nothing to fill.
		if (!(d instanceof BitmapDrawable) || w == 0 || h == 0) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bm = ((BitmapDrawable) d).getBitmap();
		// The larger ratio makes the bitmap cover both sides: a 200x100 bitmap in a 100x100 view
		// gives max(0.5, 1) = 1, so it overflows horizontally.
		float scale = Math.max(w / (float) bm.getWidth(), h / (float) bm.getHeight());
		mMatrix.setScale(scale, scale);
		// Centers the scaled bitmap; in that example the x offset is (100 - 200) / 2 = -50 and y
		// is 0, so the middle half is shown.
		mMatrix.postTranslate((w - bm.getWidth() * scale) / 2, (h - bm.getHeight() * scale) / 2);
		BitmapShader shader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mPaint.setShader(shader);
		float r = getRadius();
		canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, mPaint);
	}
}
