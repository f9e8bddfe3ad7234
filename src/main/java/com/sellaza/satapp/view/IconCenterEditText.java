/*
 * Shifts the whole text drawing, icon and hint together, to the right by half the free width while
 * the field has a left drawable, is empty and is unfocused; in every other case it draws as a
 * plain EditText.
 */
package com.sellaza.satapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A search field whose left icon and hint sit in the middle while it is empty and unfocused, and
 * move to the left edge once the user types or focuses it.
 */
public class IconCenterEditText extends EditText {

	public IconCenterEditText(Context context) {
		super(context);
	}

	public IconCenterEditText(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.editTextStyle);
	}

	public IconCenterEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left != null && !isFocused() && getText().length() == 0) {
			CharSequence hint = getHint();
			float textWidth = hint == null ? 0 : getPaint().measureText(hint.toString());
			float contentWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
			// Example: an inner width of 560, a hint 200 wide, an icon 40 wide and a drawable
			// padding of 10 give content 250 and offset 155; when the content is wider than the
			// field, the offset is held at 0.
			float offset = (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2;
			canvas.save();
			canvas.translate(Math.max(0, offset), 0);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
