/*
 * Binds a list of SkinItem to RecyclerView rows, setting each row's skin_name text from the item's
 * name. Row clicks go to an optional listener together with the adapter position. The list is held
 * by reference, so changes to it show only after the owner notifies the adapter.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalia.ime.skin.R;

import java.util.List;

/**
 * Shows skins as a placeholder icon with the skin's name. The columns are laid out by the
 * RecyclerView's GridLayoutManager.
 */
public class SkinListAdapter extends RecyclerView.Adapter<SkinListAdapter.SkinHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final RecyclerView recyclerView;
    /**
     * getItemCount and onBindViewHolder read this list directly.
     */
    private final List<SkinItem> skins;
    private OnItemClickListener onItemClickListener;

    public SkinListAdapter(Context context, RecyclerView recyclerView, List<SkinItem> skins, Integer columns) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.skins = skins;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public SkinHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_skin, parent, false);
        // Each created view gets one listener, and the position is looked up at click time because
        // a recycled view is rebound to other positions.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = recyclerView.getChildAdapterPosition(v);
                // Clicks are dropped when no listener is set or when the view has no known adapter
                // position, for example while it is being removed.
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return new SkinHolder(view);
    }

    @Override
    public void onBindViewHolder(SkinHolder holder, int position) {
        // Only the name is bound; a null name leaves the TextView empty.
        holder.name.setText(skins.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return skins.size();
    }

    static class SkinHolder extends RecyclerView.ViewHolder {
        final TextView name;

        SkinHolder(View itemView) {
            super(itemView);
            // Looked up once per holder so that binding needs no repeated findViewById.
            name = itemView.findViewById(R.id.skin_name);
        }
    }
}
