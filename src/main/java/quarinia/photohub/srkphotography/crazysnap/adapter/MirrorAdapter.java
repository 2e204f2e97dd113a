/*
 * Feeds a list of Mirror images into a RecyclerView and highlights the selected row. Tapping a row
 * stores its position, redraws every row so only that row keeps the highlight, then reports the
 * position to the hosting activity through MirrorCallback.
 */
package quarinia.photohub.srkphotography.crazysnap.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import quarinia.photohub.R;
import quarinia.photohub.srkphotography.crazysnap.model.Mirror;
import quarinia.photohub.srkphotography.crazysnap.util.Const;

import java.util.ArrayList;

public class MirrorAdapter extends RecyclerView.Adapter<MirrorAdapter.ViewHolder> {
    Activity activity;
    ArrayList<Mirror> mirrorArrayList;
    MirrorCallback mirrorCallback;
    /**
     * Kept as a string and parsed on each bind; the default "0" means the first item starts
     * highlighted.
     */
    String selectedPosition = "0";

    public MirrorAdapter(Activity activity, ArrayList<Mirror> mirrorArrayList) {
        this.activity = activity;
        this.mirrorArrayList = mirrorArrayList;
        // The activity must implement MirrorCallback, or this cast throws ClassCastException.
        mirrorCallback = (MirrorCallback) activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_mirror, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // For example, after row 2 is tapped, selectedPosition is "2", so only the view bound at
        // position 2 gets the selected color and all others become transparent.
        if (position == Integer.parseInt(selectedPosition)) {
            holder.border1.setBackgroundColor(ContextCompat.getColor(activity, Const.selectedColor));
        } else {
            holder.border1.setBackgroundColor(ContextCompat.getColor(activity, Const.transparentColor));
        }

        Glide.with(activity).load(mirrorArrayList.get(position).getImage()).into(holder.imageView);
        holder.border.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when the row was bound.
                selectedPosition = String.valueOf(position);
                // Rebinds all rows so the old highlight is cleared before the activity reacts.
                notifyDataSetChanged();
                mirrorCallback.onMirrorSelected(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mirrorArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        RelativeLayout border1;
        LinearLayout border;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            border1 = itemView.findViewById(R.id.border1);
            border = itemView.findViewById(R.id.border);
        }
    }

    public interface MirrorCallback {
        void onMirrorSelected(int pos);
    }
}
