/*
 * Shows one page of a sticker picker: the page's tab index picks a fixed number range, the names
 * "s<n>" for that range are built into a list, and a grid shows the drawables with those names.
 * The list is filled by an AsyncTask whose onPostExecute creates the adapter, so the grid has no
 * adapter until that task finishes. Which stickers are selected lives in the static
 * InitialCropActivity.stickerArrayList and stickerValue, shared with the host activity. The
 * adapter reads that state to colour each cell, and the click listener toggles it, up to ten
 * selected, then asks the adapter to redraw.
 */
package com.zalmeto;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import quarinia.photohub.R;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Sticker extends Fragment {
    /**
     * Created anew by each fetchSticker run; the click listener calls notifyDataSetChanged on it,
     * so it must exist before taps arrive.
     */
    StickerAdapter stickerAdapter;
    /**
     * Sticker drawable names for the current page; the same list object is handed to the adapter,
     * so clearing or refilling it changes what the grid shows.
     */
    ArrayList<String> stickerNames;
    GridView gridView;
    ArrayList<String> selectedStrings;
    /**
     * Inclusive bounds of the current page's number range, written by fillSticker and read by
     * fetchSticker's background loop.
     */
    int end_pos = 0;
    int start_pos = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bland_fragment_sticker, container, false);
    }

    public Fragment_Sticker() {
        stickerNames = new ArrayList();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tab index comes from the arguments FragmentPagerItem stored for this page and
        // chooses the range in fillSticker.
        int position = FragmentPagerItem.getPosition(getArguments());
        gridView = view.findViewById(R.id.gridView);
        fillSticker(position);
        selectedStrings = new ArrayList<>();
        gridView.setOnItemClickListener(new StickerClickListener());
    }

    /**
     * Maps a page id to an inclusive range, e.g. id 2 gives 61..88, which is 28 stickers "s61" to
     * "s88"; an id outside 0..9 keeps whatever range was set before.
     */
    public void fillSticker(int id) {
        stickerNames.clear();
        if (id == 0) {
            start_pos = 1;
            end_pos = 30;
        }
        if (id == 1) {
            start_pos = 31;
            end_pos = 60;
        }
        if (id == 2) {
            start_pos = 61;
            end_pos = 88;
        }
        if (id == 3) {
            start_pos = 91;
            end_pos = 129;
        }
        if (id == 4) {
            start_pos = 130;
            end_pos = 150;
        }
        if (id == 5) {
            start_pos = 151;
            end_pos = 175;

        }
        if (id == 6) {
            start_pos = 176;
            end_pos = 200;
        }
        if (id == 7) {
            start_pos = 201;
            end_pos = 229;
        }
        if (id == 8) {
            start_pos = 230;
            end_pos = 241;

        }
        if (id == 9) {
            start_pos = 242;
            end_pos = 259;
        }
        // The list is rebuilt asynchronously, and the grid only changes in the task's
        // onPostExecute.
        new fetchSticker().execute();
    }

    public class fetchSticker extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            try {
                // The upper bound is inclusive, so the range 1..30 yields 30 names, "s1" to "s30".
                for (int i = start_pos; i <= end_pos; i++) {
                    stickerNames.add("s" + i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts, so the names appended there
            // always land in an empty list.
            stickerNames.clear();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // getActivity() supplies the context here and in getView; a page whose screen was left
            // before the task completed is no longer attached and shows nothing.
            if (getActivity() == null) {
                return;
            }
            stickerAdapter = new StickerAdapter(getActivity(), stickerNames);
            gridView.setAdapter(stickerAdapter);
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Grid adapter over sticker names; getItem and getItemId both return the position, so callers
     * map a position back to a name through the list.
     */
    public class StickerAdapter extends BaseAdapter {
        LayoutInflater inflater;
        ArrayList<String> stickers;
        Context context;
        List<Integer> selectedPositions=new ArrayList<>();

        public StickerAdapter(Context c, ArrayList<String> names) {
            stickers = names;
            inflater = LayoutInflater.from(c);
            context = c;
        }

        @Override
        public int getCount() {
            return stickers.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder mViewHolder;
            convertView = inflater.inflate(R.layout.bland_adapter_sticker, parent, false);
            mViewHolder = new MyViewHolder();

            mViewHolder.imageView = convertView.findViewById(R.id.sticker_img);
            // Looks the cell's name up in the shared selection list; the first match sets the
            // highlighted or plain background, loads the image and returns.
            for (int i = 0; i < InitialCropActivity.stickerArrayList.size(); i++) {
                if (InitialCropActivity.stickerArrayList.get(i).getName().equals(stickers.get(position))) {
                    if (InitialCropActivity.stickerArrayList.get(i).isSelected()) {
                        mViewHolder.imageView.setBackgroundResource(R.color.Sticker_Selected_Color);
                    } else {
                        mViewHolder.imageView.setBackgroundResource(R.color.Sticker_BG_Color);
                    }
                    // The drawable id is resolved by name at runtime, so a sticker shows only if a
                    // drawable with exactly that name exists in the app package.
                    Glide.with(getActivity()).load(getResources().getIdentifier(stickers.get(position), "drawable", getActivity().getPackageName())).into(mViewHolder.imageView);
                    return convertView;
                }
            }
            // Names missing from the shared list still get their image, with whatever background
            // the cell layout defines.
            Glide.with(getActivity()).load(getResources().getIdentifier(stickers.get(position), "drawable", getActivity().getPackageName())).into(mViewHolder.imageView);

            return convertView;
        }

        private class MyViewHolder {
            ImageView imageView;
        }
    }

    /**
     * Toggles the tapped sticker in the shared list and keeps stickerValue equal to the number of
     * stickers selected.
     */
    class StickerClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            for (int i = 0; i < InitialCropActivity.stickerArrayList.size(); i++) {
                // Only the first entry with a matching name changes; a name with no entry makes
                // the tap do nothing.
                if (InitialCropActivity.stickerArrayList.get(i).getName().equals(stickerNames.get(position))) {
                    if (InitialCropActivity.stickerArrayList.get(i).isSelected()) {
                        InitialCropActivity.stickerArrayList.get(i).setSelected(false);
                        InitialCropActivity.stickerValue--;
                        // Only an OverlayActivity host is told the new count; other hosts see just
                        // the redrawn grid.
                        if (getActivity() instanceof OverlayActivity) {
                            ((OverlayActivity) getActivity()).stickerCounting(String.valueOf(InitialCropActivity.stickerValue));
                        }
                        stickerAdapter.notifyDataSetChanged();
                        break;
                    } else {
                        // The cap is checked before selecting: with 10 already selected, tapping
                        // an unselected sticker only shows the toast, while tapping a selected one
                        // still deselects it and the count drops to 9.
                        if (InitialCropActivity.stickerValue == 10) {
                            Toast.makeText(getActivity(), "Can't select more than 10 sticker.", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        InitialCropActivity.stickerArrayList.get(i).setSelected(true);
                        InitialCropActivity.stickerValue++;
                        if (getActivity() instanceof OverlayActivity) {
                            ((OverlayActivity) getActivity()).stickerCounting(String.valueOf(InitialCropActivity.stickerValue));
                        }
                        // Redraws the grid so getView reads the selection again and updates this
                        // cell's background.
                        stickerAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

    }
}
