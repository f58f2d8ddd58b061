/*
 * Loads a drawable resource and tints it by multiplying its pixels with a color parsed from a hex
 * string. mutate() gives the drawable its own state, so the filter does not change other drawables
 * loaded from that resource.
 */
package app.drawable.tint;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public abstract class DrawableTint {
    public static Drawable tintDrawable(Context context, String colorHex, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        drawable.mutate().setColorFilter(Color.parseColor(colorHex), PorterDuff.Mode.MULTIPLY);
        return drawable;
    }
}
