package androidx.databinding;

import android.view.View;

import app.databinding.color.ColorContainerBinding;

import com.lanlatec.fornote.R;

/**
 * Data binding's plug-in normally generates this into the app; DataBindingUtil creates it. The
 * one bound layout is item_color.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.item_color) {
            return new ColorContainerBinding(bindingComponent, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
