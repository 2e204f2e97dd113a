/*
 * Shows frame thumbnails with a highlighted border on the selected one. Unlike the filter and 3D
 * adapters, rows get no click listener; outside code changes the choice through selection, and the
 * highlight follows on the next bind, when border1 is coloured by comparing the row's position
 * with the stored index.
 */
package quarinia.photohub.srkphotography.crazysnap.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import quarinia.photohub.R;
import quarinia.photohub.srkphotography.crazysnap.model.Frame;
import quarinia.photohub.srkphotography.crazysnap.util.Const;

import java.util.ArrayList;

/**
 * Frame thumbnails; taps are handled by the list's RecyclerItemClickListener, which calls selection.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {
    Activity activity;
    ArrayList<Frame> frameArrayList;
    /**
     * The selected index as a decimal string, parsed with Integer.parseInt on every bind; it
     * starts at "0", the first frame.
     */
    String selectedPosition = "0";

    public FrameAdapter(Activity activity, ArrayList<Frame> frameArrayList) {
        this.activity = activity;
        this.frameArrayList = frameArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same adapter_mirror row layout as the other adapters, but only imageView and
        // border1 are looked up here.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_mirror, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both branches set a colour, so a recycled row drops any earlier highlight.
        if (position == Integer.parseInt(selectedPosition)) {
            holder.border1.setBackgroundColor(ContextCompat.getColor(activity, Const.selectedColor));
        } else {
            holder.border1.setBackgroundColor(ContextCompat.getColor(activity, Const.transparentColor));
        }
        // Frames are shape drawables, which Glide cannot decode.
        holder.imageView.setImageResource(frameArrayList.get(position).getImage());
    }

    /**
     * Stores the index without notifying the adapter, so borders change only when rows are next
     * bound; the string must parse as an integer or the next bind throws NumberFormatException.
     */
    public void selection(String selection) {
        selectedPosition = selection;
    }

    @Override
    public int getItemCount() {
        return frameArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        RelativeLayout border1;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            border1 = itemView.findViewById(R.id.border1);
        }
    }
}
