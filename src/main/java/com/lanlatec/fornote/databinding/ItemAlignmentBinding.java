/*
 * Binds one Alignment object to an item layout made of a card with an image, and shows the
 * alignment's drawable in that image. A bit mask records what needs rebinding: 0x1 means the data
 * changed and 0x2 means a full invalidation. setData and invalidateAll set bits and ask for a
 * rebind, and executeBindings later reads and clears the mask and applies the drawable. The static
 * inflate and bind methods create instances, and bind accepts only views tagged as coming from the
 * item_alignment layout.
 */
package com.lanlatec.fornote.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanlatec.fornote.R;
import com.lanlatec.fornote.entities.Alignment;

public class ItemAlignmentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * The bound alignment. It may be null, in which case drawable id 0 is used.
     */
    private Alignment mData;

    private final CardView mboundView0;

    private final ImageView mboundView1;

    /**
     * Starts with every bit set, so a binding counts as pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public ItemAlignmentBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Collects the two tagged views of the layout: index 0 is the root card and index 1 is the
        // image.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);

        this.mboundView0 = (CardView) bindings[0];
        // Clears the lookup tags that mapBindings used to find the views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {

        synchronized (this) {

            // Replaces the mask with 0x2 rather than adding to it. Any bit inside 0x3 causes the
            // same full rebind anyway.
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

        // Only variable id 1 is known, and it is routed to setData. Any other id returns false so
        // the caller can tell the variable was not applied.
        switch (variableId) {

            case 1: {

                setData((Alignment) variable);
                return true;
            }
        }
        return false;
    }

    public void setData(Alignment Data) {

        this.mData = Data;

        synchronized (this) {

            // Marks the data as changed. The bit is set under the same lock that executeBindings
            // uses when it clears the mask.
            mDirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(1);

        super.requestRebind();
    }

    public Alignment getData() {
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

            // The mask is copied and reset inside the lock. A setData call made while binding then
            // sets fresh bits and triggers another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        final Alignment Data = mData;

        Drawable DataDrawable = null;
        int DataDrawableId = 0;

        // Either a data change (0x1) or a full invalidation (0x2) causes the drawable to be looked
        // up again through the root view's context.
        if ((dirtyFlags & 0x3L) != 0) {

            if (Data != null) {

                DataDrawableId = Data.drawableId;
            }
            DataDrawable = ContextCompat.getDrawable(getRoot().getContext(), DataDrawableId);
        }

        if ((dirtyFlags & 0x3L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, DataDrawable);
        }
    }

    public static ItemAlignmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {

        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAlignmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemAlignmentBinding) DataBindingUtil.<ItemAlignmentBinding>inflate(inflater, R.layout.item_alignment, root, attachToRoot, bindingComponent);
    }

    public static ItemAlignmentBinding inflate(LayoutInflater inflater) {

        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAlignmentBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_alignment, null, false), bindingComponent);
    }

    public static ItemAlignmentBinding bind(View view) {

        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The "layout/item_alignment_0" tag marks a root view inflated from item_alignment. Any other
     * view throws before a binding is built around it.
     */
    public static ItemAlignmentBinding bind(View view, DataBindingComponent bindingComponent) {

        if (!"layout/item_alignment_0".equals(view.getTag())) {

            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAlignmentBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/

}
