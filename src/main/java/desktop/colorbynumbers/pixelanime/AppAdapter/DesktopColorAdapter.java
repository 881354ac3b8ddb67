/*
 * Shows the palette as a list of color swatches, each in one of three states: complete if its
 * position was passed to addCompletePosition, selected if it equals selectedPos, otherwise normal.
 * A tap or setSelectedPos moves the selection and re-binds only the old and new rows, and a tap
 * also reports the position to the registered ItemClickListener.
 */
package desktop.colorbynumbers.pixelanime.AppAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import desktop.colorbynumbers.pixelanime.AppUtil.MyCustomView.DesktopChooseColorView;
import desktop.colorbynumbers.pixelanime.AppUtil.MyTools.DesktopColorPixer;
import desktop.colorbynumbers.pixelanime.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DesktopColorAdapter extends RecyclerView.Adapter<DesktopColorAdapter.ViewHolder> {

    private List<DesktopColorPixer> mListColor = Collections.emptyList();
    private LayoutInflater mInflater;
    /**
     * Current and previous selection; both start at 0, so the first swatch begins selected.
     */
    private int selectedPos = 0, lastSelectedPos = 0;
    /**
     * Positions shown as complete; duplicates have no extra effect, and nothing in this class
     * removes an entry.
     */
    private List<Integer> completePos = new ArrayList<>();

    // data is passed into the constructor
    public DesktopColorAdapter(Context context, List<DesktopColorPixer> pixels) {
        this.mInflater = LayoutInflater.from(context);
        this.mListColor = pixels;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.desktop_color_items_layout, parent, false);
        return new ViewHolder(view);
    }

    // binds the color and its state to each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int color = mListColor.get(position).getColor();
        boolean isComplete = false;
        holder.myColor.setColor(color);
        holder.myColor.setPosition(position);
        // Complete wins over selected, so a completed swatch never shows the selected state.
        for(int i : completePos)
        {
            if(i == position)
                isComplete = true;
        }
        if(isComplete) {
            // state complete
            holder.myColor.updateState(2);
        } else {
            // state normal or select
            holder.myColor.updateState(selectedPos == position ? 1 : 0);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mListColor.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public DesktopChooseColorView myColor;

        public ViewHolder(View itemView) {
            super(itemView);
            myColor = itemView.findViewById(R.id.backgroundColor);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener runs before selectedPos changes; with no listener set, the selection
            // still moves.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            lastSelectedPos = selectedPos;
            selectedPos = getAdapterPosition();
            // Notifying both rows draws the new selection and clears the old one; tapping the
            // selected row notifies the same row twice.
            notifyItemChanged(selectedPos);
            notifyItemChanged(lastSelectedPos);
        }
    }

    // moves the selection to the given position
    public void setSelectedPos(int select) {
        // Same update as a tap, but the listener is not called.
        lastSelectedPos = selectedPos;
        selectedPos = select;
        notifyItemChanged(selectedPos);
        notifyItemChanged(lastSelectedPos);
    }
    /**
     * Marks a swatch complete and re-binds it; the state cannot be undone here.
     */
    public void addCompletePosition(int position)
    {
        completePos.add(position);
        notifyItemChanged(position);
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private ItemClickListener mClickListener;

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
