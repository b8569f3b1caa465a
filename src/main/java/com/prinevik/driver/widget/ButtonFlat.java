/*
 * A flat, transparent button whose optional centred label uses the background colour as its text
 * colour. Its translucent grey ripple is drawn straight onto the canvas. setAttributes builds the
 * label from the android:text attribute, then applies android:background through the overridden
 * setBackgroundColor, which recolours the label instead of any background drawable.
 */
package com.prinevik.driver.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinevik.driver.R;
import com.prinevik.driver.update.AppUtils;

public class ButtonFlat extends Button {

	TextView label;

	public ButtonFlat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initDefaults() {
		// Sets a fixed 36 x 88 dp minimum size. No background colour is applied here, so the view
		// itself stays transparent.
		minHeight = 36;
		minWidth = 88;
		rippleDivisor = 3;
		setMinimumHeight(AppUtils.dipToPx(minHeight, getResources()));
		setMinimumWidth(AppUtils.dipToPx(minWidth, getResources()));
		setBackgroundResource(R.drawable.background_transparent);
	}

	@SuppressLint("DefaultLocale")
	@Override
	protected void setAttributes(AttributeSet attrs) {
		String buttonText = null;

		// A string resource is looked up first, then a literal text value. The label exists only
		// if one of them is found.
		final int textId = attrs.getAttributeResourceValue(ANDROID_NAMESPACE,
				"text", -1);
		if (textId != -1)
			buttonText = getResources().getString(textId);
		else
			buttonText = attrs.getAttributeValue(ANDROID_NAMESPACE, "text");

		if (buttonText != null) {
			label = new TextView(getContext());
			label.setText(buttonText.toUpperCase());
			label.setTextColor(backgroundColor);
			label.setTypeface(null, Typeface.BOLD);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			label.setLayoutParams(params);
			addView(label);
		}

		final int bgColorId = attrs.getAttributeResourceValue(ANDROID_NAMESPACE,
				"background", -1);
		// A colour resource is resolved first; otherwise an inline colour value is read. Without a
		// text attribute there is no label to colour.
		if (bgColorId != -1) {
			setBackgroundColor(getResources().getColor(bgColorId));
		} else {
			// The literal value is read as an int colour and applied only when the attribute is
			// actually present.
			backgroundRes = attrs.getAttributeIntValue(ANDROID_NAMESPACE,
					"background", -1);
			if (attrs.getAttributeValue(ANDROID_NAMESPACE, "background") != null) {
				setBackgroundColor(backgroundRes);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// After the lift the ripple grows each frame, as in the base createRippleBitmap.
		// invalidate keeps the frames coming until the radius reaches the width and the ripple
		// resets.
		if (touchX != -1) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(getRippleColor());
			canvas.drawCircle(touchX, touchY, rippleRadius, paint);
			if (rippleRadius > getHeight() / rippleDivisor)
				rippleRadius += rippleSpeed;
			if (rippleRadius >= getWidth()) {
				touchX = -1;
				touchY = -1;
				rippleRadius = getHeight() / rippleDivisor;
				if (clickListener != null && animate)
					clickListener.onClick(this);
			}
			invalidate();
		}
	}

	@Override
	protected int getRippleColor() {
		// This is a fixed translucent grey, so the darkerColor set in the base constructor is this
		// colour too.
		return Color.parseColor("#88DDDDDD");
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void setText(String text) {
		// This needs the label, which exists only when the layout supplied a text attribute.
		label.setText(text.toUpperCase());
	}

	@Override
	public void setBackgroundColor(int color) {
		backgroundColor = color;
		if (isEnabled())
			enabledBackgroundColor = backgroundColor;
		if (label != null)
			label.setTextColor(color);
	}

	@Override
	public TextView getTextView() {
		return label;
	}

	@Override
	public String getText() {
		return label.getText().toString();
	}
}
