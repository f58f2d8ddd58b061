/*
 * Image view that skips the normal image drawing and instead draws its drawable in a square inset
 * from the view's width.
 */
package com.lanlatec.fornote.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomImageView extends AppCompatImageView {
    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // The inset is 20% of the width on each side, and the height is also taken from the width:
        // a width of 100 gives padding 20 and bounds (20, 20, 80, 80).
        int padding = (int) (getWidth() * 0.2);
        drawable.setBounds(padding, padding, padding + getWidth() - (padding * 2), padding + getWidth() - (padding * 2));
        drawable.draw(canvas);
    }
}
