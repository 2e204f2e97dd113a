/*
 * Lets the user lay a blurred, half-transparent copy of a photo over a chosen background, tune it
 * with seekbars, and hand a snapshot of the result to OverlayActivity. onCreate sets up ads, the
 * toolbar, the views and the bottom tab listeners in that order; bindControls must run before
 * clickEvent and before addImage, because both rely on the views and screen size it stores. Photos
 * arrive through MainActivity.mImage, either at start or after a gallery pick goes through
 * InitialCropActivity, and each photo becomes a touchable layer inside relSave. The static
 * selectedImageView and effectBitmap are what the seekbars act on: the border bar sets the layer's
 * alpha and the opacity bar sets its edge blur width.
 */
package com.zalmeto;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import quarinia.photohub.R;
import quarinia.photohub.srkphotography.crazysnap.mirrorcollage.MainActivity;
import quarinia.photohub.srkphotography.crazysnap.adapter.FrameAdapter;
import quarinia.photohub.srkphotography.crazysnap.model.Filter;
import quarinia.photohub.srkphotography.crazysnap.util.CompressImage;
import quarinia.photohub.srkphotography.crazysnap.util.Const;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

@SuppressWarnings("deprecation")
public class BlendActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; a photo pick
     * returns under GALLERY and its crop returns under CROP_IMAGE.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    private Bitmap gpuBitmap;
    RecyclerView recyclerView;
    private Activity activity = this;

    /**
     * A background photo is picked under BACKGROUND_IMAGE and its crop comes back under
     * CROPPED_IMAGE.
     */
    public static final int REQUEST_CODE_GALLERY_BACKGROUND = 0x4;
    public static final int REQUEST_CODE_GALLERY_CROPPED_IMAGE = 0x5;
    public static final int REQUEST_CODE_GALLERY_BACKGROUND_IMAGE = 0x6;
    private RecyclerView recyclerViewMirrorFrame;
    private FrameAdapter frameAdapter;
    Toolbar toolbar;
    LinearLayout frame, captureLayout, backgroundLayout, blendLayout, seekbarDisplay, backgroundDisplay, photoLayout;
    /**
     * Full-size backgrounds, indexed in step with backgroundSmall; both arrays must stay the same
     * length, since the adapter shows backgroundSmall and loads backgroundBig at the tapped
     * position. Tapping index 0 opens the gallery instead of loading an entry from this array.
     */
    int[] backgroundBig = {
            R.drawable.sbg0,
            R.drawable.bg1,
            R.drawable.bg2,
            R.drawable.bg3,
            R.drawable.bg4,
            R.drawable.bg5,
            R.drawable.bg6,
            R.drawable.bg7,
            R.drawable.bg8,
            R.drawable.bg9,
            R.drawable.bg10,
            R.drawable.bg11,
            R.drawable.bg12,
            R.drawable.bg13,
            R.drawable.bg14,
            R.drawable.bg16,
            R.drawable.bg17,
            R.drawable.bg18,
            R.drawable.bg19,
            R.drawable.bg20,
            R.drawable.bg21,
            R.drawable.bg22,
            R.drawable.bg23,
            R.drawable.bg24};
    /**
     * Thumbnails shown by BackgroundAdapter; entry i previews backgroundBig[i].
     */
    int[] backgroundSmall = {
            R.drawable.sbg0,
            R.drawable.sbg1,
            R.drawable.sbg2,
            R.drawable.sbg3,
            R.drawable.sbg4,
            R.drawable.sbg5,
            R.drawable.sbg6,
            R.drawable.sbg7,
            R.drawable.sbg8,
            R.drawable.sbg9,
            R.drawable.sbg10,
            R.drawable.sbg11,
            R.drawable.sbg12,
            R.drawable.sbg13,
            R.drawable.sbg14,
            R.drawable.sbg16,
            R.drawable.sbg17,
            R.drawable.sbg18,
            R.drawable.sbg19,
            R.drawable.sbg20,
            R.drawable.sbg21,
            R.drawable.sbg22,
            R.drawable.sbg23,
            R.drawable.sbg24};
    String sharePath;
    /**
     * The layer most recently added by addImage, kept static so the seekbar callbacks all reach
     * the same view. It stays null until a photo is added, and the bars change nothing until then.
     */
    public static ImageView selectedImageView = null;
    ImageView frameImage;
    /**
     * Source bitmap that the opacity seekbar re-blurs; while it is null, that seekbar disables
     * itself.
     */
    public static Bitmap effectBitmap;
    LinearLayoutManager linearLayoutManager;
    BackgroundAdapter backgroundAdapter;
    private GPUImageView gpuImageView;
    /**
     * Screen size in pixels, set in bindControls and used by addImage to resize photos;
     * seekbarProgress holds the blur width last applied.
     */
    int height, width, seekbarProgress;
    ArrayList<Filter> filterArrayList = new ArrayList<>();
    LinearLayout layout_mirror_frame;

    /**
     * Static fields that bindControls reassigns on every create, so they always point at the
     * current instance's bars; onDestroy clears them.
     */
    public static SeekBar borderSeekbar, opacitySeekbar, alphaSeekbar;
    TextView titleText;
    private RelativeLayout borderRelative;
    RelativeLayout relSave;
    private InterstitialAd interstitial;
    private AdRequest adRequest;
    
    /**
     * Creates the interstitial and starts loading it; any exception is printed. This must run
     * before adsshow, which reads interstitial.
     */
    public void loadInterAds() {
        try {
            interstitial = new InterstitialAd(BlendActivity.this);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adRequest = new AdRequest.Builder()
                    .build();
            interstitial.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void adsshow() {
        // Nothing is shown until the load started in loadInterAds finishes, so taps made before
        // then skip the ad.
        if (interstitial.isLoaded()) {
            Log.e("zxc", "reqload");
            interstitial.show();
        }

    }
       /**
        * Builds a smart-size banner and places it in the R.id.adView container; any exception is
        * swallowed, so ad setup never stops onCreate.
        */
       private void ads(){
        try {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);

            adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
            RelativeLayout relativeLayout = findViewById(R.id.adView);
            relativeLayout.addView(adView);
            adRequest = new AdRequest.Builder().
                   build();

            adView.loadAd(adRequest);
        } catch (Exception e) {}
}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bland_activity_blend);
        loadInterAds();
        ads();
        bindToolbar();
        bindControls();
        // Runs last because its listeners attach to layouts that bindControls looks up.
        clickEvent();
    }

    @Override
    protected void onDestroy() {
        selectedImageView = null;
        effectBitmap = null;
        borderSeekbar = opacitySeekbar = alphaSeekbar = null;
        super.onDestroy();
    }

    private void clickEvent() {
        photoLayout.setOnClickListener(new PhotoClickListener());
        backgroundLayout.setOnClickListener(new BackgroundClickListener());
        blendLayout.setOnClickListener(new BlendClickListener());
    }

    /**
     * Finds the views, opens on the background tab, reads the screen size, adds any photo already
     * waiting in MainActivity.mImage and preselects background 1.
     */
    private void bindControls() {
        borderSeekbar = findViewById(R.id.borderSeekbar);
        opacitySeekbar = findViewById(R.id.opacitySeekbar);
        alphaSeekbar = findViewById(R.id.alphaSeekbar);
        // Only the border and opacity bars report to onProgressChanged; alphaSeekbar gets no
        // listener here.
        borderSeekbar.setOnSeekBarChangeListener(this);
        opacitySeekbar.setOnSeekBarChangeListener(this);

        frameImage = findViewById(R.id.frameImage);
        relSave = findViewById(R.id.relSave);

        photoLayout = findViewById(R.id.photoLayout);
        backgroundLayout = findViewById(R.id.backgroundLayout);
        blendLayout = findViewById(R.id.blendLayout);
        seekbarDisplay = findViewById(R.id.seekbarDisplay);
        backgroundDisplay = findViewById(R.id.backgroundDisplay);
        captureLayout = findViewById(R.id.captureLayout);

        recyclerView = findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(BlendActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Starts with the background picker visible, the seekbars hidden and the background tab
        // highlighted.
        changeVisibility(View.VISIBLE, View.GONE);
        changeColor(R.color.Footer_Color, R.color.Button_Hover_Color, R.color.Footer_Color);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Must be read before the addImage call below, which resizes the photo using these bounds.
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        if (MainActivity.mImage != null) {
            addImage(MainActivity.mImage);
        }
        backgroundAdapter = new BackgroundAdapter(getApplicationContext(), backgroundSmall);
        recyclerView.setAdapter(backgroundAdapter);

        // Loads backgroundBig[1] so the shown background matches the default highlight "1" in
        // positionVal.
        Picasso.with(getApplicationContext()).load(backgroundBig[1]).into(frameImage);

    }

    /**
     * Index of the highlighted thumbnail, stored as text. "" highlights nothing; any other value
     * must parse as an int, or Integer.parseInt in onBindViewHolder throws.
     */
    String positionVal = "1";

    /**
     * Adds the photo as a new layer in relSave, made of an invisible sized copy plus a visible,
     * blurred, half-transparent copy, and makes the visible copy the seekbar target.
     */
    public void addImage(Bitmap photo) {

        // Resized with the screen width and height read in bindControls, so those must already be
        // set.
        Bitmap tempBitmap = CompressImage.resize(photo, width, height);
        RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
        ImageView tempImage = new ImageView(getApplicationContext());
        tempImage.setImageBitmap(tempBitmap);
        // INVISIBLE, unlike GONE, still takes layout space, so the container gets the resized
        // bitmap's size while only the blurred copy shows.
        tempImage.setVisibility(View.INVISIBLE);
        relativeLayout.addView(tempImage);
        ImageView blurredImage = new ImageView(getApplicationContext());

        // Cleared so the setMax and setProgress calls below report to no listener.
        opacitySeekbar.setOnSeekBarChangeListener(null);
        // The blur range is one third of the shorter side, starting at half of that. For example,
        // a 900x600 bitmap takes the first branch and gets max 200 and progress 100; a square
        // 600x600 reaches the same 200 and 100 through the last branch.
        int w = tempBitmap.getWidth();
        int h = tempBitmap.getHeight();
        if (h < w) {
            opacitySeekbar.setMax(h / 3);
            opacitySeekbar.setProgress(h / 3 / 2);
            seekbarProgress = h / 3 / 2;
        } else if (w < h) {
            opacitySeekbar.setMax(w / 3);
            opacitySeekbar.setProgress(w / 3 / 2);
            seekbarProgress = w / 3 / 2;
        } else {
            opacitySeekbar.setMax(w / 3);
            opacitySeekbar.setProgress(w / 3 / 2);
            seekbarProgress = w / 3 / 2;
        }
        opacitySeekbar.setOnSeekBarChangeListener(this);


        blurredImage.setImageBitmap(CompressImage.sideBlur(tempBitmap, seekbarProgress));
        // The blur width is also stored as text in the content description, so it stays attached
        // to the view.
        blurredImage.setContentDescription(seekbarProgress + "");
        // Alpha 125 out of 255 makes the overlay about half transparent; setAlpha(int) is used up
        // to API 16 and setImageAlpha above it.
        if(Build.VERSION.SDK_INT<=16)
        {
            blurredImage.setAlpha(125);
        } else {
            blurredImage.setImageAlpha(125);
        }

          relativeLayout.addView(blurredImage);
        // Touch events on the whole container, both copies included, go to MultiTouchListener1.
        relativeLayout.setOnTouchListener(new MultiTouchListener1());
        relSave.addView(relativeLayout);
        // Later seekbar changes apply only to this newest layer; earlier layers keep their last
        // settings. The blur bar waits for a touch on it, which sets its source bitmap.
        selectedImageView = blurredImage;
        effectBitmap = null;
    }

    /**
     * Picks any image type; the result returns under REQUEST_CODE_GALLERY and then goes on to
     * cropping.
     */
    private void OpenGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
    }

    /**
     * The same pick, tagged so the result becomes the background rather than a new layer.
     */
    private void OpenGalleryBackgroundImage() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY_BACKGROUND_IMAGE);
    }

    /**
     * Each gallery pick goes through InitialCropActivity, and the cropped result is read from
     * MainActivity.mImage rather than from data; a crop without an image changes nothing. A result
     * other than RESULT_OK skips everything, including the super call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GALLERY: {
                    Intent intent = new Intent(BlendActivity.this, InitialCropActivity.class);
                    // CompressImage.getPath turns the picked content URI into the path that
                    // InitialCropActivity reads under Const.imgList.
                    intent.putExtra(Const.imgList, CompressImage.getPath(data.getData(), getApplicationContext()));
                    startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
                    break;
                }

                case REQUEST_CODE_CROP_IMAGE:
                    if (resultCode == RESULT_OK && MainActivity.mImage != null) {
                        addImage(MainActivity.mImage);
                    }
                    break;

                case REQUEST_CODE_GALLERY_CROPPED_IMAGE:
                    if (resultCode == RESULT_OK && MainActivity.mImage != null) {
                        // Clears the background resource and shows the cropped photo, then sizes
                        // relSave to frameImage's width and height as they are at this moment, so
                        // the layers sit over the new background.
                        frameImage.setBackgroundResource(0);
                        frameImage.setImageBitmap(MainActivity.mImage);
                        relSave.setLayoutParams(new LinearLayout.LayoutParams(frameImage.getWidth(), frameImage.getHeight()));
                    }
                    break;

                case REQUEST_CODE_GALLERY_BACKGROUND_IMAGE: {
                    Intent intent = new Intent(activity, InitialCropActivity.class);
                    intent.putExtra(Const.imgList, CompressImage.getPath(data.getData(), getApplicationContext()));
                    startActivityForResult(intent, REQUEST_CODE_GALLERY_CROPPED_IMAGE);
                    break;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * backgroundVisibility applies to the background picker and seekbarVisibility to the seekbar
     * panel; callers pass VISIBLE and GONE in opposite slots so only one panel shows at a time.
     */
    private void changeVisibility(int backgroundVisibility, int seekbarVisibility) {
        backgroundDisplay.setVisibility(backgroundVisibility);
        seekbarDisplay.setVisibility(seekbarVisibility);
    }

    /**
     * Colors for the photo, background and blend tabs, in that order; the selected tab gets
     * Button_Hover_Color.
     */
    private void changeColor(int photoColor, int backgroundColor, int blendColor) {
        photoLayout.setBackgroundColor(getResources().getColor(photoColor));
        backgroundLayout.setBackgroundColor(getResources().getColor(backgroundColor));
        blendLayout.setBackgroundColor(getResources().getColor(blendColor));
    }

    private void bindToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn_selector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        titleText = toolbar.findViewById(R.id.toolbar_title);
        titleText.setText(getResources().getString(R.string.blend_image));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.borderSeekbar:
                // Alpha runs opposite to the bar: with a max of 255, progress 55 gives alpha 200,
                // so moving the bar right fades the layer.
                int level = borderSeekbar.getMax() - progress;
                if (selectedImageView == null) {
                    break;
                }

                if(Build.VERSION.SDK_INT<=16)
                {
                    selectedImageView.setAlpha(level);
                } else {
                    selectedImageView.setImageAlpha(level);
                }
                break;

            case R.id.opacitySeekbar:
                // A progress of zero is raised to a blur width of 1 before redrawing.
                if (progress == 0 && effectBitmap != null) {
                    selectedImageView.setImageBitmap(CompressImage.sideBlur(effectBitmap, 1));
                    selectedImageView.setContentDescription(1 + "");
                    seekbarProgress = 1;
                } else if (effectBitmap != null) {
                    opacitySeekbar.setEnabled(true);
                    selectedImageView.setImageBitmap(CompressImage.sideBlur(effectBitmap, progress));
                    selectedImageView.setContentDescription(progress + "");
                    seekbarProgress = progress;
                } else {
                    opacitySeekbar.setEnabled(false);
                    Toast.makeText(getApplicationContext(), "Please touch on image first.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Shows the thumbnails in a horizontal list and outlines the one at positionVal; a tap changes
     * the background or opens the gallery, and moves the outline.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {
        Context context;
        int[] thumbnailIds;

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            RelativeLayout border;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);
                border = itemView.findViewById(R.id.border);
            }
        }

        public BackgroundAdapter(Context context, int[] thumbnailIds) {
            this.thumbnailIds = thumbnailIds;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.bland_adapter_background, parent, false));
        }

        @Override
        public void onBindViewHolder(BackgroundAdapter.ViewHolder holder, final int position) {
            if (positionVal.equals("")) {
                holder.border.setBackground(getResources().getDrawable(R.drawable.stroke_invisible));
            } else {
                if (position == Integer.parseInt(positionVal))
                    holder.border.setBackground(getResources().getDrawable(R.drawable.stroke_visible));
                else {
                    holder.border.setBackground(getResources().getDrawable(R.drawable.stroke_invisible));
                }
            }
            holder.imageView.setImageResource(thumbnailIds[position]);
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Position 0 opens the gallery for a custom background; any other position
                    // loads the matching backgroundBig entry.
                    if (position == 0) {
                        OpenGalleryBackgroundImage();
                    } else {
                        Picasso.with(getApplicationContext()).load(backgroundBig[position]).into(frameImage);
                    }
                    // The outline moves even for position 0, before a gallery image is chosen, and
                    // every row is rebound so the old outline is cleared.
                    positionVal = String.valueOf(position);
                    notifyDataSetChanged();

                }
            });
        }

        @Override
        public int getItemCount() {
            return thumbnailIds.length;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for the two handled items and false otherwise; handled is used only as that
     * return flag.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;


            case R.id.menu_done:
                // Renders captureLayout to a temporary image; the + "" turns a null path into the
                // text "null".
                sharePath = CompressImage.tempImage(getApplicationContext(), captureLayout) + "";
                Intent intent = new Intent(getApplicationContext(), OverlayActivity.class);
                // OverlayActivity receives "1" as gotoActivity and the saved path as imgSharePath.
                intent.putExtra(Const.gotoActivity, "1");
                intent.putExtra(Const.imgSharePath, sharePath);
                startActivity(intent);
                break;

            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Every back press, including the toolbar's home item, asks before leaving; the dialog can
     * close only through its buttons.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogbuilder = new AlertDialog.Builder(this);
        alertDialogbuilder.setMessage("You have unsaved changes, do you want to exit and return to the previous screen?");
        alertDialogbuilder.setPositiveButton("Yes", new FinishClickListener());
        alertDialogbuilder.setNegativeButton("No", new DismissClickListener());
        alertDialogbuilder.setCancelable(false);
        alertDialogbuilder.show();
    }

    /**
     * Each tab listener first tries to show the interstitial, then highlights its own tab.
     */
    class PhotoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            adsshow();
            // Leaves the panels as they are; the picked photo arrives later through
            // onActivityResult.
            OpenGallery();
            changeColor(R.color.Button_Hover_Color, R.color.Footer_Color, R.color.Footer_Color);

        }
    }

    class BackgroundClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            adsshow();
            changeVisibility(View.VISIBLE, View.GONE);
            changeColor(R.color.Footer_Color, R.color.Button_Hover_Color, R.color.Footer_Color);
        }
    }

    class BlendClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            adsshow();
            // Hides the background picker and shows the seekbars.
            changeVisibility(View.GONE, View.VISIBLE);
            changeColor(R.color.Footer_Color, R.color.Footer_Color, R.color.Button_Hover_Color);

        }
    }

    /**
     * Yes closes the activity without saving anything; No only closes the dialog.
     */
    class FinishClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            finish();
        }
    }

    class DismissClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
        }
    }
}
