/*
 * Data binding for a layout with one mapped view, a CustomImageView. Setting colorHex marks a
 * dirty bit and requests a rebind, and executeBindings later tints the color_container drawable
 * with that color and puts it on the image. mDirtyFlags is shared between the setters and
 * executeBindings, so every read and write of it is synchronized. The constructor calls
 * invalidateAll so that a first binding runs even if colorHex is never set.
 */
package app.databinding.color;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.drawable.tint.DrawableTint;

/**
 * Binds a color hex string to a tinted color container image.
 */
public class ColorContainerBinding extends ColorBindingBase {

    // Bit 0x1: colorHex changed, bit 0x2: everything invalidated
    private long mDirtyFlags = -1;

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    private final com.lanlatec.fornote.CustomViews.CustomImageView imageView;

    public ColorContainerBinding(
            androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ColorContainerBinding
            (androidx.databinding.DataBindingComponent bindingComponent,
                    View root,
                    Object[] bindings) {
        super(bindingComponent, root, 0);

        imageView = (com.lanlatec.fornote.CustomViews.CustomImageView) bindings[0];
        // Clears the view's tag before setRootTag(root) runs.
        imageView.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count is 0), so there is nothing to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared under the lock, so a setColorHex that arrives during
            // binding sets a fresh bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String colorHexLocal = colorHex;
        Drawable tintedDrawable = null;
        // Either bit 0x1 or bit 0x2 rebuilds the image, and each pass loads and tints a new
        // drawable.
        long dirtyFlagsLocal = dirtyFlags & 3L;

        if (dirtyFlagsLocal != 0) {
            tintedDrawable = DrawableTint.tintDrawable(
                    getRoot().getContext(), colorHexLocal, com.lanlatec.fornote.R.drawable.color_container);
        }

        if (dirtyFlagsLocal != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(imageView, tintedDrawable);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is accepted, the same id passed to notifyPropertyChanged; any other
        // id returns false.
        if (1 == variableId) {
            setColorHex((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns instead of OR-ing, which drops pending bits; 0x2 on its own already
            // forces a full rebind.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
}
