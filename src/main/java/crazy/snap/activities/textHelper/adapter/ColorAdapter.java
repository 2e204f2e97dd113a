/*
 * Adapter for a list or grid of colour swatches taken from a ColorModel list, with one position
 * marked by a visible stroke. setSelectedPosition only stores the index, so the highlight moves
 * the next time getView runs for each row.
 */
package crazy.snap.activities.textHelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import crazy.snap.activities.textHelper.model.ColorModel;
import quarinia.photohub.R;

import java.util.ArrayList;

public class ColorAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ColorModel> colorModels;
    /**
     * -1 matches no position, so nothing is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public ColorAdapter(Context context, ArrayList<ColorModel> colorModels) {
        this.context = context;
        this.colorModels = colorModels;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return colorModels.size();
    }

    @Override
    public Object getItem(int i) {
        return colorModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row keeps whatever the last binding set, so every step below sets the swatch
        // image, its background and the stroke on every call.
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.snap_item_color, parent, false);
        ColorModel model = colorModels.get(position);
        ImageView swatch = view.findViewById(R.id.iv_color);
        swatch.setImageDrawable(model.getDrawable());
        // A drawable swatch gets a transparent (0) background so a recycled row's old colour
        // cannot show around it; a plain colour swatch has a null image and its colour as
        // background.
        swatch.setBackgroundColor(model.getDrawable() == null ? model.getColor() : 0);
        view.setBackgroundResource(position == selectedPosition ? R.drawable.stroke_visible : R.drawable.stroke_invisible);
        return view;
    }
}
