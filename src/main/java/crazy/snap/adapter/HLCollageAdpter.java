/*
 * Binds a list of resource IDs to grid cells and marks one chosen cell with a border. getView
 * reuses a recycled cell when one is given, loads the ID into the image with Glide, hides the
 * position label, and sets or clears the border by comparing the position with selectedPosition.
 * setSelectedPosition only stores the index, so the caller has to refresh the view for the border
 * to move.
 */
package crazy.snap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import quarinia.photohub.R;

import java.util.ArrayList;

//image selector adapter
public class HLCollageAdpter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<Integer> images = new ArrayList<>();
    ImageView imageItem;
    TextView positionText;
    /**
     * Starts at 0, so the first cell has the border until another position is set.
     */
    private int selectedPosition;
    private LinearLayout mainLayout;


    public HLCollageAdpter(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int i) {
        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {


        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_collage1, null);

        imageItem = convertView.findViewById(R.id.imageitem);
        mainLayout = convertView.findViewById(R.id.fl_Main);
        positionText = convertView.findViewById(R.id.tv_pos);


        Glide.with(context).load(images.get(position)).into(imageItem);
        System.gc();
        positionText.setText("" + (position));
        positionText.setVisibility(View.GONE);
        if (selectedPosition == position) {
            mainLayout.setBackgroundResource(R.drawable.rectangle_border1);
        } else {
            // Resource 0 removes the background; without it a recycled cell would keep the border
            // it had at another position.
            mainLayout.setBackgroundResource(0);
        }

        return convertView;
    }

}
