/*
 * Supplies swatch views for an AdapterView from a list of integers that are either colors or
 * drawable ids, depending on itemType. An empty selectedPosition means no swatch shows its border.
 * setSelection stores a position and redraws, so only the view at that position shows the border.
 */
package quarinia.photohub.srkphotography.crazysnap.adapter;

import android.app.Activity;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import quarinia.photohub.R;

import java.util.ArrayList;

public class TextColorAdapter extends BaseAdapter {
    private Activity activity;
    ArrayList<Integer> integerArrayList;
    private int itemBackground;
    int itemType;
    String selectedPosition = "";

    public TextColorAdapter(Activity activity, ArrayList<Integer> integerArrayList, int itemType) {
        this.activity = activity;
        this.integerArrayList = integerArrayList;
        this.itemType = itemType;

    }

    @Override
    public int getCount() {
        return integerArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index itself, not the stored color or drawable id.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused.
        View v = LayoutInflater.from(activity).inflate(R.layout.adapter_text_color, null, false);
        final Holder holder = new Holder();

        holder.imageView = v.findViewById(R.id.imageView);
        holder.border = v.findViewById(R.id.border);

        // Before setSelection is first called, every border is hidden.
        if (selectedPosition.equals("")) {
            holder.border.setVisibility(View.GONE);
        } else if (selectedPosition.equals(String.valueOf(position))) {
            holder.border.setVisibility(View.VISIBLE);
        } else {
            holder.border.setVisibility(View.GONE);
        }

        // itemType == 1: entries are colors tinting a stroke rectangle; otherwise drawable ids
        if (itemType == 1) {
            Drawable strokeDrawable = activity.getResources().getDrawable(R.drawable.stroke_rect);
            // The color is both the multiply and the add term, so a channel becomes source × color
            // / 255 + color, capped at 255. For 0xFF0000, red becomes 255 while green and blue
            // become 0, giving a solid red stroke.
            strokeDrawable.setColorFilter(new LightingColorFilter(integerArrayList.get(position), integerArrayList.get(position)));

            holder.imageView.setImageDrawable(strokeDrawable);
        } else {
            holder.imageView.setImageResource(integerArrayList.get(position));
        }

        return v;
    }

    public void setSelection(int selection) {
        // Stored as a string so it can be compared with the empty default.
        selectedPosition = String.valueOf(selection);
        notifyDataSetChanged();
    }

    public class Holder {
        ImageView imageView, border;
    }

}
