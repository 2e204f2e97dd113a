/*
 * Each tab finds the activity's addTxtEditText when its view is created, so the activity layout
 * must already hold that field by then. Changes are written straight onto that EditText, with no
 * state kept in the fragment. The static helpers let the activity reset the field to its defaults
 * and move the keyboard on and off it. Colour and opacity share one int colour and each overwrites
 * only its own bytes.
 */
package quarinia.photohub.srkphotography.crazysnap.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import crazy.snap.activities.CollageEditingActivity;
import quarinia.photohub.R;
import quarinia.photohub.srkphotography.crazysnap.adapter.TextColorAdapter;

import java.util.ArrayList;

/**
 * One tab of the text panel, chosen by its pager position: 0 keyboard (the soft keyboard types
 * straight into the activity's addTxtEditText), 1 font, 2 colour, 3 size and opacity. Every tab
 * styles addTxtEditText, which addTextSticker later turns into a sticker.
 */
public class Fragment_Text extends Fragment {
    /** The asset fonts, as CollageEditingActivity lists them. */
    static final String[] FONTS = CollageEditingActivity.fontFiles;
    /**
     * Ids of integer resources, resolved into colour values in colorView; their order is the order
     * of the swatches.
     */
    static final int[] COLORS = {R.integer.c1, R.integer.c2, R.integer.c3, R.integer.c4, R.integer.c5, R.integer.c6,
            R.integer.c7, R.integer.c8, R.integer.c9, R.integer.c10, R.integer.c11, R.integer.c12, R.integer.c13,
            R.integer.c14, R.integer.c15, R.integer.c16};
    /**
     * Text size in sp is MIN_SIZE plus seek progress, so progress 0 gives 10sp and the default of
     * 30sp sits at progress 20.
     */
    static final int MIN_SIZE = 10, DEFAULT_SIZE = 30;

    EditText text;

    /**
     * Clears the field and restores opaque white text at 30sp in the first asset font, the state
     * the size and opacity bars start from.
     */
    public static void setDefaultValues(EditText editText, Activity activity) {
        editText.setText("");
        editText.setTextColor(Color.WHITE);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_SIZE);
        editText.setTypeface(Typeface.createFromAsset(activity.getAssets(), FONTS[0]));
    }

    public static void showSoftKeyboard(InputMethodManager inputMethodManager, EditText editText) {
        // The keyboard attaches to the focused view, so the field takes focus before the keyboard
        // is asked for.
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void dismissSoftKeyboard(InputMethodManager inputMethodManager, EditText editText) {
        // Hides the keyboard through the field's window token, whether or not the field still has
        // focus.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = getActivity().findViewById(R.id.addTxtEditText);
        // Position 0 falls to the default case and gets a blank view, since the keyboard tab types
        // directly into the activity's field.
        switch (FragmentPagerItem.getPosition(getArguments())) {
            case 1:
                return fontView(inflater, container);
            case 2:
                return colorView(inflater, container);
            case 3:
                return adjustView(inflater, container);
            default:
                return new View(getActivity());
        }
    }

    private View fontView(LayoutInflater inflater, ViewGroup container) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_text_grid, container, false);
        grid.setNumColumns(3);
        // Each typeface is created once per view creation and indexed by position, for use both in
        // drawing rows and in handling taps.
        final Typeface[] faces = new Typeface[FONTS.length];
        String[] names = new String[FONTS.length];
        for (int i = 0; i < FONTS.length; i++) {
            faces[i] = Typeface.createFromAsset(getActivity().getAssets(), FONTS[i]);
            // The label drops the extension after the last dot, so "a.ttf" shows as "a"; a file
            // name with no dot would make substring throw.
            names[i] = FONTS[i].substring(0, FONTS[i].lastIndexOf('.'));
        }
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.adapter_text_font, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // ArrayAdapter recycles rows and fills in the name; the typeface is set every time
                // because a recycled row may hold another font.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTypeface(faces[position]);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                text.setTypeface(faces[position]);
            }
        });
        return grid;
    }

    private View colorView(LayoutInflater inflater, ViewGroup container) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_text_grid, container, false);
        // Eight columns for the 16 colours give two rows.
        grid.setNumColumns(8);
        final ArrayList<Integer> colors = new ArrayList<>();
        for (int id : COLORS) {
            colors.add(getResources().getInteger(id));
        }
        final TextColorAdapter adapter = new TextColorAdapter(getActivity(), colors, 1);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the swatch, then keeps the RGB of the chosen colour and the alpha of the
                // current text colour: picking 0xFF2196F3 while the text is 0x80FFFFFF gives
                // 0x802196F3.
                adapter.setSelection(position);
                // Keeps the opacity set on the adjust tab.
                text.setTextColor(colors.get(position) & 0xFFFFFF | text.getCurrentTextColor() & 0xFF000000);
            }
        });
        return grid;
    }

    private View adjustView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_text_adjust, container, false);
        SeekBar size = view.findViewById(R.id.seekTextSize);
        SeekBar opacity = view.findViewById(R.id.seekTextOpacity);
        // getTextSize is in pixels, so dividing by scaledDensity gives sp and the cast truncates;
        // 30sp gives progress 20. Both bars are seeded before their listeners are attached, so
        // seeding does not write back to the field.
        size.setProgress((int) (text.getTextSize() / getResources().getDisplayMetrics().scaledDensity) - MIN_SIZE);
        // Opacity progress is the alpha byte of the current colour, from 0 to 255.
        opacity.setProgress(Color.alpha(text.getCurrentTextColor()));
        size.setOnSeekBarChangeListener(new SeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 5 sets 15sp.
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, MIN_SIZE + progress);
            }
        });
        opacity.setOnSeekBarChangeListener(new SeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Replaces only the alpha byte: progress 128 on 0xFF2196F3 gives 0x802196F3. The
                // shifted value may be negative as an int, which the OR still handles correctly.
                text.setTextColor(text.getCurrentTextColor() & 0xFFFFFF | progress << 24);
            }
        });
        return view;
    }

    /**
     * Leaves the start and stop callbacks empty, so each bar's listener overrides only
     * onProgressChanged.
     */
    abstract static class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
