/*
 * Binds a TextSize object to a card with a single text view. The view shows the entry's name
 * followed by " text" and draws it at the entry's own font size. The bit mask works the same way
 * as in the other item bindings: 0x1 means the data changed and 0x2 means a full invalidation.
 * setData and invalidateAll set bits, and executeBindings snapshots and clears the mask before it
 * updates the view. The static factories build instances, and bind checks the item_text_size
 * layout tag.
 */
package com.lanlatec.fornote.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlatec.fornote.R;
import com.lanlatec.fornote.entities.TextSize;

public class ItemTextSizeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * The bound size entry. When it is null, the label becomes "null text" and the font size is 0.
     */
    private TextSize mData;

    private final CardView mboundView0;

    private final TextView mboundView1;

    /**
     * Starts with every bit set, so a binding counts as pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public ItemTextSizeBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);

        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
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

        // Only variable id 1 is known, and the value is cast to TextSize. Other ids return false.
        switch (variableId) {

            case 1: {

                setData((TextSize) variable);
                return true;
            }
        }
        return false;
    }

    public void setData(TextSize Data) {

        this.mData = Data;

        synchronized (this) {

            mDirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(1);

        super.requestRebind();
    }

    @SuppressWarnings("WeakerAccess")
    public TextSize getData() {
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

            // The mask is snapshotted and cleared under the lock, so a setData call made during
            // binding triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String DataSize = null;
        int DataTextSize = 0;

        final TextSize Data = mData;
        String DataSizeString = null;

        if ((dirtyFlags & 0x3L) != 0) {

            if (Data != null) {

                DataSize = Data.size;
                DataTextSize = Data.textSize;
            }

            // String concatenation builds the label. For example, size "small" gives "small text",
            // and a null size gives "null text".
            DataSizeString = DataSize + " text";
        }

        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, DataSizeString);
            // TextView.setTextSize(float) treats the number as scaled-pixel units. An entry with
            // textSize 22 therefore draws at 22sp, which shows the user how that size looks.
            this.mboundView1.setTextSize(DataTextSize);
        }
    }

    public static ItemTextSizeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {

        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTextSizeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemTextSizeBinding) DataBindingUtil.<ItemTextSizeBinding>inflate(inflater, R.layout.item_text_size, root, attachToRoot, bindingComponent);
    }

    public static ItemTextSizeBinding inflate(LayoutInflater inflater) {

        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates item_text_size without a parent and sends the result through bind, so the tag check
     * applies here too.
     */
    public static ItemTextSizeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_text_size, null, false), bindingComponent);
    }

    @SuppressWarnings("WeakerAccess")
    public static ItemTextSizeBinding bind(View view) {

        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTextSizeBinding bind(View view, DataBindingComponent bindingComponent) {

        // Only a root view inflated from item_text_size carries this tag. Any other view throws a
        // RuntimeException.
        if (!"layout/item_text_size_0".equals(view.getTag())) {

            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTextSizeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/

}
