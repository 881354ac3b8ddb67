/*
 * Lists the four shape images named in SHAPES, each item an ImageView showing the asset of that
 * name. It reports item clicks, with their adapter position, to one optional listener.
 */
package desktop.colorbynumbers.pixelanime.AppAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import desktop.colorbynumbers.pixelanime.AppActivity.DesktopSharingActivity;
import desktop.colorbynumbers.pixelanime.AppUtil.MyTools.DesktopTool;
import desktop.colorbynumbers.pixelanime.R;

public class DesktopShapeAdapter extends RecyclerView.Adapter<DesktopShapeAdapter.ViewHolder> {

    // in the order of DesktopSharingActivity's TYPE_ constants
    private static final String[] SHAPES = {DesktopSharingActivity.NORMAL, DesktopSharingActivity.LEGO,
            DesktopSharingActivity.HEART, DesktopSharingActivity.CIRCLE};
    private Context context;
    private ItemClickListener mClickListener;

    public DesktopShapeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.desktop_shape_items_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(DesktopTool.getBitmapFromAsset(context, SHAPES[position]));
    }

    @Override
    public int getItemCount() {
        return SHAPES.length;
    }

    /**
     * Being an inner class, the holder reads mClickListener when clicked, so a listener set after
     * the holders exist still gets clicks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks made before any listener is set are dropped.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
