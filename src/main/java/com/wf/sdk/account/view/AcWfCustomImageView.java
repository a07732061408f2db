/*
 * ImageView whose height follows its drawable's aspect ratio: onMeasure keeps the measured width
 * and derives the height from it.
 */
package com.wf.sdk.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按图片宽高比例计算高度的ImageView
 * 
 */
public class AcWfCustomImageView extends ImageView {

	public AcWfCustomImageView(Context context) {
		super(context);
	}

	public AcWfCustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public AcWfCustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With no drawable, or a zero intrinsic width or height, the default measurement is kept,
		// which also avoids dividing by zero.
		if (super.getDrawable() == null) {
			// 没有图片，保持默认测量结果
		} else if (super.getDrawable().getIntrinsicWidth() == 0
				|| super.getDrawable().getIntrinsicHeight() == 0) {
			// 图片尺寸为0，保持默认测量结果
		} else {
			int measuredWidth = getMeasuredWidth();
			// Integer math multiplies before dividing: a 200×100 drawable at measured width 600
			// gives 100*600/200 = 300.
			int imageHeight = super.getDrawable().getIntrinsicHeight()
					* measuredWidth / super.getDrawable().getIntrinsicWidth();
			this.setMeasuredDimension(measuredWidth, imageHeight);
		}
	}
}
