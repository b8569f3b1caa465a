/*
 * Abstract base for buttons with a touch ripple. A touch sets the ripple centre and a starting
 * radius of height / rippleDivisor. Lifting inside the view nudges the radius above that start,
 * which makes the drawing code grow it by rippleSpeed each frame until it reaches the view width,
 * then reset the ripple and fire the click listener. With animate off, the click fires on lift
 * instead. Subclasses supply initDefaults and setAttributes, and either createRippleBitmap or an
 * onDraw override does the drawing.
 */
package com.prinevik.driver.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prinevik.driver.R;
import com.prinevik.driver.update.AppUtils;

public abstract class Button extends CustomView {
	float rippleSpeed = 12.0f;
	int rippleDivisor = 3;
	int minWidth;
	int backgroundRes;
	int minHeight;
	boolean animate = true;
	View.OnClickListener clickListener;
	int backgroundColor = Color.parseColor("#1E88E5"); // default background
														// color
	static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";
	// current touch point and ripple radius; -1 means no ripple
	float touchX = -1.0f;
	float touchY = -1.0f;
	float rippleRadius = -1.0f;
	Integer darkerColor;
	TextView textView;

	/**
	 * Field initialisers have already run, so initDefaults sees the default backgroundColor.
	 * Subclasses may override it to set sizes and background before the XML attributes are
	 * applied.
	 */
	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefaults();
		// The animate flag comes from the app's own namespace and defaults to true.
		animate = attrs.getAttributeBooleanValue(
				"http://schemas.android.com/apk/res-auto", "animate", true);
		setAttributes(attrs);
		enabledBackgroundColor = backgroundColor;
		// darkerColor is only filled here if setBackgroundColor did not already derive it.
		if (darkerColor == null)
			darkerColor = getRippleColor();
	}

	protected void initDefaults() {
		setMinimumHeight(AppUtils.dipToPx(minHeight, getResources()));
		setMinimumWidth(AppUtils.dipToPx(minWidth, getResources()));
		setBackgroundResource(backgroundRes);
		setBackgroundColor(backgroundColor);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true below keeps the whole gesture coming to this view, and invalidate redraws
		// on every event.
		invalidate();
		if (this.isEnabled()) {
			touching = true;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				rippleRadius = getHeight() / rippleDivisor;
				touchX = event.getX();
				touchY = event.getY();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				rippleRadius = getHeight() / rippleDivisor;
				touchX = event.getX();
				touchY = event.getY();
				// Dragging outside the bounds cancels the ripple by clearing the touch point.
				if ((event.getX() > getWidth()) || (event.getX() < 0)
						|| event.getY() > getHeight() || event.getY() < 0) {
					touching = false;
					touchX = -1;
					touchY = -1;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if ((event.getX() > getWidth()) || (event.getX() < 0)
						|| event.getY() > getHeight() || event.getY() < 0) {
					touching = false;
					touchX = -1;
					touchY = -1;
				} else {
					// Raising the radius past its start value is what starts the growth in the
					// draw code.
					rippleRadius += 1;
					if (!animate && this.clickListener != null)
						this.clickListener.onClick(this);
				}
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				touching = false;
				touchX = -1;
				touchY = -1;
			}
		}
		return true;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (!gainFocus) {
			touchX = -1;
			touchY = -1;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Intercepting every touch keeps child views such as the label from taking the press.
		return true;
	}

	public Bitmap createRippleBitmap() {
		// The bitmap is 6dp narrower and 7dp shorter than the view.
		Bitmap bm = Bitmap.createBitmap(getWidth()
				- (AppUtils.dipToPx(6.0f, getResources())), getHeight()
				- (AppUtils.dipToPx(7.0f, getResources())), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		canvas.drawARGB(0, 0, 0, 0);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(darkerColor);
		canvas.drawCircle(touchX, touchY, rippleRadius, paint);
		// The radius grows only after lift. For example, a height of 36px and divisor 3 start at
		// 12, the lift makes 13, and each call adds 12 until the radius reaches the width.
		if (rippleRadius > getHeight() / rippleDivisor)
			rippleRadius += rippleSpeed;
		if (rippleRadius >= getWidth()) {
			touchX = -1;
			touchY = -1;
			rippleRadius = getHeight() / rippleDivisor;
			if (clickListener != null && animate)
				clickListener.onClick(this);
		}
		return bm;
	}

	protected int getRippleColor() {
		// Each channel is darkened by 30 and clamped at 0, and alpha is dropped. For example,
		// #1E88E5 gives rgb(0, 106, 199).
		int red = (backgroundColor >> 16) & 0xFF;
		int green = (backgroundColor >> 8) & 0xFF;
		int blue = (backgroundColor >> 0) & 0xFF;
		if ((red - 30) < 0) {
			red = 0;
		} else {
			red -= 30;
		}
		if ((green - 30) < 0) {
			green = 0;
		} else {
			green -= 30;
		}
		if ((blue - 30) < 0) {
			blue = 0;
		} else {
			blue -= 30;
		}
		return Color.rgb(red, green, blue);
	}

	protected abstract void setAttributes(AttributeSet attrs);

	@Override
	public void setOnClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void setBackgroundColor(int color) {
		backgroundColor = color;
		if (isEnabled())
			enabledBackgroundColor = backgroundColor;
		try {
			// This expects a LayerDrawable background with a shape_bacground layer. Any other
			// background throws, the exception is swallowed and darkerColor keeps its old value.
			GradientDrawable shape = (GradientDrawable) ((LayerDrawable) getBackground())
					.findDrawableByLayerId(R.id.shape_bacground);
			shape.setColor(backgroundColor);
			darkerColor = getRippleColor();
		} catch (Exception e) {
		}
	}

	public void setRippleSpeed(float rippleSpeed) {
		this.rippleSpeed = rippleSpeed;
	}

	public float getRippleSpeed() {
		return rippleSpeed;
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setTextColor(int color) {
		textView.setTextColor(color);
	}

	public TextView getTextView() {
		return textView;
	}

	public String getText() {
		return textView.getText().toString();
	}
}
