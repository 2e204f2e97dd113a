/*
 * Lists filter thumbnails loaded with Glide and keeps one of them highlighted. On bind, a row's
 * border1 takes Const.selectedColor when its position matches selectedPosition, and the
 * transparent colour otherwise. A tap on a row's border stores that position, rebinds every row
 * and then tells the hosting activity through FilterCallback.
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
import quarinia.photohub.srkphotography.crazysnap.model.Filter;
import quarinia.photohub.srkphotography.crazysnap.util.Const;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    Activity activity;
    ArrayList<Filter> filterArrayList;
    FilterCallback filterCallback;
    /**
     * The selected index kept as a decimal string and parsed on every bind; "0" makes the first
     * filter start highlighted. Tapping row 3 stores "3", so on the next bind only row 3 gets the
     * selected colour.
     */
    String selectedPosition = "0";

    public FilterAdapter(Activity activity, ArrayList<Filter> filterArrayList) {
        this.activity = activity;
        this.filterArrayList = filterArrayList;
        // The hosting activity must implement FilterCallback.
        filterCallback = (FilterCallback) activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_mirror, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Both branches set a colour, so a recycled row never keeps the highlight of the item it
        // showed before.
        if (position == Integer.parseInt(selectedPosition)) {
            holder.border1.setBackgroundColor(ContextCompat.getColor(activity, Const.selectedColor));
        } else {
            holder.border1.setBackgroundColor(ContextCompat.getColor(activity, Const.transparentColor));
        }

        // Glide loads the image asynchronously into the row's ImageView, whatever kind of source
        // getImage returns.
        Glide.with(activity).load(filterArrayList.get(position).getImage()).into(holder.imageView);
        holder.border.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is stored before notifyDataSetChanged so that the rebinds it causes
                // already see the new selection.
                selectedPosition = String.valueOf(position);
                // Rebinding every row clears the old highlight and draws the new one in a single
                // pass.
                notifyDataSetChanged();
                // The activity hears of the choice only after the highlight has been updated.
                filterCallback.onFilterSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterArrayList.size();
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

    /**
     * Implemented by the hosting activity; the adapter casts the activity to this type, so an
     * activity without it fails with ClassCastException.
     */
    public interface FilterCallback {
        void onFilterSelected(int position);
    }
}
