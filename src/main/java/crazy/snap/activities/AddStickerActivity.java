/*
 * Lets the user pick up to nine stickers from ten categories into the shared static list
 * Glob_Sticker.SelectedSticker. onCreate calls Glob_Sticker.setLists and shows List1 in a grid. It
 * then opens the category drawer. Choosing a drawer item passes that category to
 * Glob_Sticker.setStickers and rebuilds the adapter over Glob_Sticker.stickerList. Tapping a grid
 * cell toggles the sticker's selected flag, adds it to or removes it from the selection, and
 * refreshes the counter text. Done returns RESULT_OK without data.
 */
package crazy.snap.activities;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import crazy.snap.adapter.MultipleStickerAdapter;
import crazy.snap.model.StickerModel;
import crazy.snap.sticker_text.Glob_Sticker;

import quarinia.photohub.R;

public class AddStickerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawer;
    private RelativeLayout drawerOpenLayout;
    private MultipleStickerAdapter stickerAdapter;
    private GridView gridSticker;
    private TextView tv_Stickers;
    private ImageView iv_Done;

    /**
     * Returns RESULT_OK with no data; the caller reads the picks from
     * Glob_Sticker.SelectedSticker.
     */
    class StickerDoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            setResult(RESULT_OK);
            finish();
        }
    }

    class DrawerOpenClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Gravity.LEFT is the side the drawer is opened from.
            drawer.openDrawer(Gravity.LEFT);
        }
    }

    class StickerSelectListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The position indexes Glob_Sticker.stickerList, which must match the list the current
            // adapter was built on.
            StickerModel sticker = Glob_Sticker.stickerList.get(position);
            if (!sticker.isSelected()) {
                // The cap is nine: with nine chosen, another pick shows a toast and leaves the
                // flag and the list unchanged.
                if (Glob_Sticker.SelectedSticker.size() == 9) {
                    Toast.makeText(getApplicationContext(), "Can't select more then 9 stickers", Toast.LENGTH_SHORT).show();
                } else {
                    sticker.setSelected(true);
                    Glob_Sticker.SelectedSticker.add(sticker);
                    // Logged at ASSERT, the highest priority level.
                    Log.println(Log.ASSERT, "stickerModel", "" + sticker);
                }
            } else {
                // Tapping a selected sticker clears its flag and removes it from the shared
                // selection, matched by id: a category switch makes new models.
                sticker.setSelected(false);
                // Walking from the end keeps removals from shifting indexes not yet checked, and
                // every entry with that id is removed.
                for (int j = Glob_Sticker.SelectedSticker.size() - 1; j >= 0; j--) {
                    if (Glob_Sticker.SelectedSticker.get(j).getStickerId() == sticker.getStickerId()) Glob_Sticker.SelectedSticker.remove(j);
                }
            }
            // The counter reads, for example, 3/9 Stickers Selected.
            tv_Stickers.setText(Glob_Sticker.SelectedSticker.size() + "/9 Stickers Selected");
            // Redraws the grid so the cell shows the changed flag.
            stickerAdapter.notifyDataSetChanged();
        }
    }

    private void setUpDrawers() {
        drawerOpenLayout = findViewById(R.id.iv_Drawer_Open);
        drawerOpenLayout.setOnClickListener(new DrawerOpenClickListener());

        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list keeps each menu icon in its own colors.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void setUpGrid() {
        // A new adapter is built on every call, so grid positions follow the latest
        // Glob_Sticker.stickerList.
        stickerAdapter = new MultipleStickerAdapter(this, Glob_Sticker.stickerList);
        gridSticker.setAdapter(stickerAdapter);
    }

    private void setUpStickerLists() {
        // setLists is called before any category list is read.
        Glob_Sticker.setLists();
        Glob_Sticker.setStickers(Glob_Sticker.List1);

        gridSticker = findViewById(R.id.gridStickerList);
        setUpGrid();
        gridSticker.setOnItemClickListener(new StickerSelectListener());
    }

    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer shut does the screen close.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.snap_activity_add_sticker);

        tv_Stickers = findViewById(R.id.tv_Stickers);
        // The selection is static, so picks from earlier visits show in the counter at once.
        tv_Stickers.setText(Glob_Sticker.SelectedSticker.size() + "/9 Stickers Selected");

        iv_Done = findViewById(R.id.iv_Done);
        iv_Done.setOnClickListener(new StickerDoneClickListener());

        setUpStickerLists();
        setUpDrawers();
        // The drawer opens at start, over the List1 grid.
        drawer.openDrawer(Gravity.LEFT);
    }


    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Each of the ten category ids shows its matching list and rebuilds the grid. Any other id
        // only closes the drawer, and true is returned either way.
        if (id == R.id.category1) {
            Glob_Sticker.setStickers(Glob_Sticker.List1);
            setUpGrid();
        } else if (id == R.id.category2) {
            Glob_Sticker.setStickers(Glob_Sticker.List2);
            setUpGrid();
        } else if (id == R.id.category3) {
            Glob_Sticker.setStickers(Glob_Sticker.List3);
            setUpGrid();
        } else if (id == R.id.category4) {
            Glob_Sticker.setStickers(Glob_Sticker.List4);
            setUpGrid();
        } else if (id == R.id.category5) {
            Glob_Sticker.setStickers(Glob_Sticker.List5);
            setUpGrid();
        } else if (id == R.id.category6) {
            Glob_Sticker.setStickers(Glob_Sticker.List6);
            setUpGrid();
        } else if (id == R.id.category7) {
            Glob_Sticker.setStickers(Glob_Sticker.List7);
            setUpGrid();
        } else if (id == R.id.category8) {
            Glob_Sticker.setStickers(Glob_Sticker.List8);
            setUpGrid();
        } else if (id == R.id.category9) {
            Glob_Sticker.setStickers(Glob_Sticker.List9);
            setUpGrid();
        } else if (id == R.id.category10) {
            Glob_Sticker.setStickers(Glob_Sticker.List10);
            setUpGrid();
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }
}
