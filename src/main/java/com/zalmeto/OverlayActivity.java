/*
 * Shows the blended image saved by BlendActivity (path under Const.imgSharePath) with ten
 * Fragment_Sticker tabs below it. Each sticker selected there is placed over the image as a view
 * that MultiTouchListener1 moves, scales and rotates; done renders the image with its stickers and
 * opens the save screen.
 */
package com.zalmeto;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mylib.util.LibConst;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.io.File;
import java.util.HashMap;

import quarinia.photohub.R;
import quarinia.photohub.srkphotography.crazysnap.model.StickerData;
import quarinia.photohub.srkphotography.crazysnap.util.CompressImage;
import quarinia.photohub.srkphotography.crazysnap.util.Const;

/**
 * Keeps the placed sticker views in step with the selection flags in
 * InitialCropActivity.stickerArrayList; the count passed in only sets the label.
 */
public class OverlayActivity extends AppCompatActivity {
    /**
     * Frame that holds the base image and every placed sticker; done renders this view, so only
     * what lies inside it is saved.
     */
    FrameLayout captureLayout;
    TextView stickerCount;
    // Placed sticker views by sticker name.
    HashMap<String, View> placed = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bland_activity_overlay);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn_selector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.blend_image);
        stickerCount = findViewById(R.id.stickerCount);
        captureLayout = findViewById(R.id.captureLayout);
        ((ImageView) findViewById(R.id.overlayImage)).setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra(Const.imgSharePath)));

        FragmentPagerItems pages = new FragmentPagerItems(this);
        // Ten tabs titled 1 to 10, each an instance of the same fragment class.
        for (int i = 1; i <= 10; i++) {
            pages.add(FragmentPagerItem.of(String.valueOf(i), Fragment_Sticker.class));
        }
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages));
        ((SmartTabLayout) findViewById(R.id.viewPagerTab)).setViewPager(viewPager);
        // Runs the sync once at the start, so stickers already marked as selected appear over the
        // image when the screen opens.
        stickerCounting(String.valueOf(InitialCropActivity.stickerValue));
    }

    /**
     * Shows the count and brings the placed stickers in line with the selection.
     */
    public void stickerCounting(String count) {
        stickerCount.setText("Stickers: " + count);
        // 100 dp in pixels: on a screen of density 2 each new sticker is 200 px square.
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        for (StickerData sticker : InitialCropActivity.stickerArrayList) {
            View view = placed.get(sticker.getName());
            // Only new selections get a view; a sticker that is already placed keeps its view and
            // the position, size and turn the user gave it.
            if (sticker.isSelected() && view == null) {
                ImageView im = new ImageView(this);
                im.setImageResource(sticker.getImage());
                // Each view gets its own listener, because the listener keeps the previous gesture
                // points. The view is a plain ImageView and not a ViewGroup, so touching it does
                // not change BlendActivity's target.
                im.setOnTouchListener(new MultiTouchListener1());
                captureLayout.addView(im, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
                // Keyed by name, so entries that share a name share one view.
                placed.put(sticker.getName(), im);
            } else if (!sticker.isSelected() && view != null) {
                // An unselected sticker loses its view from both the frame and the map.
                captureLayout.removeView(placed.remove(sticker.getName()));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_done:
                // Renders captureLayout, with the image and its stickers together, to a temporary
                // file whose path is passed on with the blend name as the store name.
                File imgFile = CompressImage.tempImage(getApplicationContext(), captureLayout);
                Intent intent = new Intent(getApplicationContext(), FinalImageSaveActivity.class);
                intent.putExtra(LibConst.INT_IMAGEPATH, imgFile.getAbsolutePath());
                intent.putExtra(LibConst.INT_STOREPATH, getResources().getString(R.string.blend_image));
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                return true;
        }
        // Menu items other than home and done are left unhandled here.
        return false;
    }
}
