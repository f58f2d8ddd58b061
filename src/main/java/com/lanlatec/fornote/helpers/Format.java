/*
 * Tints a drawable resource with a parsed colour string.
 */
package com.lanlatec.fornote.helpers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;

public abstract class Format {
    public static Drawable colorToDrawable(Context context, String color, int resource) {
        Drawable drawable = ContextCompat.getDrawable(context, resource);
        // mutate() keeps the filter off other drawables that share this resource's state. MULTIPLY
        // makes white pixels take the colour while black stays black.
        drawable.mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);
        return drawable;
    }
}
