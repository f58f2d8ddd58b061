package app.databinding.color;

import android.view.View;

/**
 * Base binding for a layout that takes a color hex string as its variable.
 */
public abstract class ColorBindingBase extends androidx.databinding.ViewDataBinding {

    /**
     * Stays null until a subclass setter assigns it; the rebind reads it from there.
     */
    protected String colorHex;

    protected ColorBindingBase(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
