/*
 * Shows a color, given as a string, inside the image view of a list item. The exact value
 * "#00000000" is shown as the ic_no_color icon; any other value is turned into a drawable by
 * Format.colorToDrawable, using the color_container drawable. Bits 0x1 (data changed) and 0x2
 * (full invalidation) mark pending work. Inside executeBindings, bit 0x8 or 0x4 is then set to
 * pick which of the two drawables gets built. The static inflate and bind methods create
 * instances, and bind checks the item_color layout tag.
 */
package com.lanlatec.fornote.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanlatec.fornote.R;
import com.lanlatec.fornote.helpers.Format;

public class ItemColorBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * The color string to show. "#00000000" selects the no-color icon and any other value,
     * including null, is converted.
     */
    private String mData;

    private final RelativeLayout mboundView0;

    private final ImageView mboundView1;

    /**
     * Starts with every bit set, so a binding counts as pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public ItemColorBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);

        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {

        synchronized (this) {

            // Replaces the mask with 0x2; any bit inside 0x3 gives the same full rebind.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {

        synchronized (this) {

            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        // Only variable id 1 is known, and the value is cast to String. Other ids return false.
        switch (variableId) {

            case 1: {

                setData((String) variable);
                return true;
            }
        }
        return false;
    }

    public void setData(String Data) {

        this.mData = Data;

        synchronized (this) {

            mDirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(1);

        super.requestRebind();
    }

    @SuppressWarnings("WeakerAccess")
    public String getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {

        long dirtyFlags;

        synchronized (this) {

            // The mask is snapshotted and cleared under the lock, so changes that arrive during
            // binding trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        final String data = mData;

        boolean dataEqualsNoColor = false;
        Drawable dataDrawable = null;
        Drawable dataNotNoColorMboundView1Drawable = null;

        if ((dirtyFlags & 0x3L) != 0) {

            if (data != null) {

                // With null data the comparison is skipped and the flag stays false, so null
                // follows the conversion branch with a null string.
                dataEqualsNoColor = data.equals("#00000000");
            }

            // Records which branch applies. For example, "#00000000" sets 0x8 and gets the icon,
            // while "#FFFFFFFF" sets 0x4 and goes through Format.colorToDrawable.
            if ((dirtyFlags & 0x3L) != 0) {

                if (dataEqualsNoColor) {

                    dirtyFlags |= 0x8L;
                } else {

                    dirtyFlags |= 0x4L;
                }
            }
        }

        // Only the 0x4 branch calls the converter, so the no-color value is never passed to
        // Format.colorToDrawable.
        if ((dirtyFlags & 0x4L) != 0) {

            dataNotNoColorMboundView1Drawable = Format.colorToDrawable(getRoot().getContext(), data, R.drawable.color_container);
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // The icon is loaded through the image view's own resources, while the converted
            // drawable uses the root view's context.
            dataDrawable = dataEqualsNoColor ? DynamicUtil.getDrawableFromResource(mboundView1, R.drawable.ic_no_color) : dataNotNoColorMboundView1Drawable;
        }

        if ((dirtyFlags & 0x3L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, dataDrawable);
        }
    }

    public static ItemColorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {

        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemColorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemColorBinding) DataBindingUtil.<ItemColorBinding>inflate(inflater, R.layout.item_color, root, attachToRoot, bindingComponent);
    }

    public static ItemColorBinding inflate(LayoutInflater inflater) {

        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout without a parent and then binds it, so the layout tag check in bind
     * still applies.
     */
    public static ItemColorBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_color, null, false), bindingComponent);
    }

    @SuppressWarnings("WeakerAccess")
    public static ItemColorBinding bind(View view) {

        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemColorBinding bind(View view, DataBindingComponent bindingComponent) {

        // Only a root view inflated from item_color carries this tag. Any other view throws a
        // RuntimeException.
        if (!"layout/item_color_0".equals(view.getTag())) {

            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemColorBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
        flag 2 (0x4L): data is not "#00000000"
        flag 3 (0x8L): data is "#00000000"
    flag mapping end*/

}
