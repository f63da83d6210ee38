/*
 * Binds SelectorItem thumbnails to item_selector rows and passes each tap to the listener with the
 * tapped item and its adapter index. The adapter keeps the caller's list itself, so any change to
 * the selection flags shows only after the caller notifies the adapter.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybero.crack.screen.prank.broken.glass.R;

import java.util.ArrayList;

/**
 * Horizontal strip of thumbnails. The selected one gets a coloured frame; a tap reports the item
 * and its position.
 */
public class SelectorAdapter extends RecyclerView.Adapter<SelectorAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(SelectorItem item, int index);
    }

    private static final int SELECTED_COLOR = 0xFFFF9800;
    private static final int NORMAL_COLOR = 0xFF9E9E9E;

    private final Context context;
    private final ArrayList<SelectorItem> items;
    private final OnItemClickListener listener;

    public SelectorAdapter(Context context, ArrayList<SelectorItem> items, OnItemClickListener listener) {
        this.context = context;
        // Held by reference, not copied: the caller owns this list and the selected flags on its
        // items.
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_selector, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SelectorItem item = items.get(position);
        holder.image.setImageResource(item.getImage());
        // The padding around the image shows this colour as a frame.
        holder.image.setBackgroundColor(item.isSelected() ? SELECTED_COLOR : NORMAL_COLOR);
        holder.image.setOnClickListener(v -> {
            // The position is read at tap time, not captured at bind, because items can move after
            // binding. NO_POSITION means the holder is no longer bound to an item, and the tap is
            // dropped.
            int index = holder.getBindingAdapterPosition();
            if (index != RecyclerView.NO_POSITION) {
                listener.onItemClick(items.get(index), index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.selector_image);
        }
    }
}
