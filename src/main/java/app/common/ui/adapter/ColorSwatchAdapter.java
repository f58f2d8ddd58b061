/*
 * Lists items in a RecyclerView, each in a view inflated from one layout through data binding.
 * onCreateViewHolder inflates the binding and wraps its root in a plain holder. onBindViewHolder
 * finds the binding again from that root, sets the item as variable 1, and installs a click that
 * passes the item to the SwatchListener.
 */
package app.common.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows each item in a view inflated from layoutId through data binding, with the item as the
 * binding's variable 1; a tap hands the item to the listener.
 */
public class ColorSwatchAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface SwatchListener<T> {
        void onSwatchSelected(T item);
    }

    private final List<T> items;
    private final int layoutId;
    private final SwatchListener<T> listener;

    public ColorSwatchAdapter(List<T> items, int layoutId, SwatchListener<T> listener) {
        this.items = items;
        this.layoutId = layoutId;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because the RecyclerView adds the row view itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        return new RecyclerView.ViewHolder(binding.getRoot()) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final T item = items.get(position);
        // The binding is found again from the root view, so the holder keeps no field of its own.
        // This relies on every row view coming from onCreateViewHolder.
        ViewDataBinding binding = DataBindingUtil.getBinding(holder.itemView);
        binding.setVariable(1, item);
        // Applies the new item now rather than at the next frame, so a reused view doesn't show
        // the previous item meanwhile.
        binding.executePendingBindings();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSwatchSelected(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
