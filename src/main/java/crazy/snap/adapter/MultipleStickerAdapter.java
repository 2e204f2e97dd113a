/*
 * Shows a grid of stickers as square cells a quarter of the screen wide, each with an overlay icon
 * that appears when its StickerModel reports itself selected. getView inflates and sizes a cell
 * only when no recycled one is given, and stores the views it finds in a ViewHolder kept as the
 * cell's tag. On every call it then loads the sticker ID with Glide and sets the overlay's
 * visibility.
 */
package crazy.snap.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import crazy.snap.model.StickerModel;

import quarinia.photohub.R;

import java.util.ArrayList;

public class MultipleStickerAdapter extends BaseAdapter
{
    Context context;
    private int width;
    ArrayList<StickerModel> stickers = new ArrayList<>();

    public MultipleStickerAdapter(Context context, ArrayList<StickerModel> stickers)
    {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getCount()
    {
        return stickers.size();
    }

    @Override
    public Object getItem(int position)
    {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder viewHolder;
        // Read on each call but used only when a new cell is made; on a 1080 px wide screen each
        // cell is 270 by 270.
        width = context.getResources().getDisplayMetrics().widthPixels;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.snap_sticker_grid_item, null);
            viewHolder = new ViewHolder(this);
            viewHolder.mainLayout = convertView.findViewById(R.id.fl_Main);
            viewHolder.stickerImage = convertView.findViewById(R.id.iv_Sticker);
            viewHolder.selectedImage = convertView.findViewById(R.id.iv_Selected);
            viewHolder.mainLayout.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4));
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Glide.with(context).load(stickers.get(position).getStickerId()).into(viewHolder.stickerImage);
        // Logs each bound sticker at assert priority on every call.
        Log.println(Log.ASSERT, "gfghfg", "" + stickers.get(position));
        if (stickers.get(position).isSelected())
        {
            viewHolder.selectedImage.setVisibility(View.VISIBLE);
        }
        else
        {
            // Both branches are needed because a recycled cell keeps the visibility left by its
            // last sticker; INVISIBLE still keeps the icon's space.
            viewHolder.selectedImage.setVisibility(View.INVISIBLE);
        }

        System.gc();

        return convertView;
    }

    /**
     * Holds a cell's views, found once when the cell is inflated, so rebinding skips the lookups.
     */
    public class ViewHolder
    {
        MultipleStickerAdapter adapter;
        FrameLayout mainLayout;
        ImageView stickerImage, selectedImage;

        public ViewHolder(MultipleStickerAdapter adapter)
        {
            this.adapter = adapter;
        }
    }
}
