package crazy.snap.activities.textHelper.adapter;

import android.content.Context;

import quarinia.photohub.R;

import java.util.ArrayList;

/** The same fonts as FontAdapter1, as larger cells for the font grid. */
public class FontAdapter2 extends FontAdapter1 {
    public FontAdapter2(Context context, String[] fontFiles, ArrayList<String> fontNames) {
        super(context, fontFiles, fontNames);
    }

    @Override
    protected int itemLayout() {
        return R.layout.snap_item_font_grid;
    }
}
