/*
 * Adapter for a font picker: each row previews one asset font, loaded on first use and cached.
 * Each row draws the text of the selected sticker, read from CollageEditingActivity.selectedText
 * at bind time, or else that font's display name. The chosen row is marked by its text colour, and
 * subclasses pick the row layout through itemLayout.
 */
package crazy.snap.activities.textHelper.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import crazy.snap.activities.CollageEditingActivity;
import quarinia.photohub.R;

import java.util.ArrayList;

/** One item per font file, showing the selected sticker's text (or the font's name) in that font. */
public class FontAdapter1 extends BaseAdapter {
    private final Context context;
    private final String[] fontFiles;
    /**
     * Read at the same index as fontFiles, so it needs at least as many entries as there are font
     * files.
     */
    private final ArrayList<String> fontNames;
    /**
     * Cache that runs parallel to fontFiles; a slot stays null until its row is first bound.
     */
    private final Typeface[] typefaces;
    private int selectedPosition = -1;

    public FontAdapter1(Context context, String[] fontFiles, ArrayList<String> fontNames) {
        this.context = context;
        this.fontFiles = fontFiles;
        this.fontNames = fontNames;
        typefaces = new Typeface[fontFiles.length];
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Overridden by FontAdapter2; any layout returned here must contain a TextView with id
     * tv_font.
     */
    protected int itemLayout() {
        return R.layout.snap_item_font;
    }

    @Override
    public int getCount() {
        return fontFiles.length;
    }

    @Override
    public Object getItem(int i) {
        return fontFiles[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = LayoutInflater.from(context).inflate(itemLayout(), parent, false);
        TextView text = view.findViewById(R.id.tv_font);
        // Typeface.createFromAsset reads the font file from assets, so each font is read once and
        // the cached Typeface is reused on every later bind.
        if (typefaces[position] == null) typefaces[position] = Typeface.createFromAsset(context.getAssets(), fontFiles[position]);
        text.setTypeface(typefaces[position]);
        CharSequence selected = CollageEditingActivity.selectedText;
        // A null or empty selection falls back to the font's name, so a row never shows blank.
        text.setText(selected == null || selected.length() == 0 ? fontNames.get(position) : selected);
        text.setTextColor(position == selectedPosition ? ContextCompat.getColor(context, R.color.Sticker_Selected_Color) : ContextCompat.getColor(context, R.color.Sticker_BG_Color));
        return view;
    }
}
