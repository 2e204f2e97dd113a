/*
 * Runs a collage editing screen. A thumbnail strip picks one of thirteen layout fragments shown in
 * the container, a GPUImage filter strip and a frame strip restyle the picture, and text stickers,
 * image stickers and a horizontal flip are layered on save_layout. On save, save_layout is
 * captured to a temporary file that is handed to FinalImageSaveActivity. onCreate calls bindView,
 * then loadFragment, then addText, and every text tool relies on the dialog, adapters and
 * listeners that addText builds. Text stickers share state through the static id, which is both
 * the selected sticker's view id and its index in textModels, and through flags that decide what
 * save, a swatch or done does.
 */
package crazy.snap.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.mylib.util.LibConst;
import com.zalmeto.FinalImageSaveActivity;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zhouyou.sticker.StickerLayout;

import crazy.snap.Glob.Globals;
import crazy.snap.Interface.OnTouch;
import crazy.snap.activities.textHelper.StickerSelectorListActivity;
import crazy.snap.activities.textHelper.adapter.ColorAdapter;
import crazy.snap.activities.textHelper.adapter.FontAdapter1;
import crazy.snap.activities.textHelper.adapter.FontAdapter2;
import crazy.snap.activities.textHelper.model.ColorModel;
import crazy.snap.activities.textHelper.model.TextModel;
import crazy.snap.activities.textHelper.stickerViewText.StickerTextView;
import crazy.snap.activities.textHelper.stickerViewText.StickerView2;
import quarinia.photohub.srkphotography.crazysnap.adapter.FilterAdapter;
import quarinia.photohub.srkphotography.crazysnap.adapter.FrameAdapter;
import crazy.snap.adapter.HLCollageAdpter;
import crazy.snap.fragment.Collage_1;
import crazy.snap.fragment.Collage_10;
import crazy.snap.fragment.Collage_12;
import crazy.snap.fragment.Collage_13;
import crazy.snap.fragment.Collage_14;
import crazy.snap.fragment.Collage_2;
import crazy.snap.fragment.Collage_3;
import crazy.snap.fragment.Collage_4;
import crazy.snap.fragment.Collage_5;
import crazy.snap.fragment.Collage_6;
import crazy.snap.fragment.Collage_7;
import crazy.snap.fragment.Collage_8;
import crazy.snap.fragment.Collage_9;
import quarinia.photohub.srkphotography.crazysnap.util.CompressImage;
import quarinia.photohub.srkphotography.crazysnap.util.RecyclerItemClickListener;
import crazy.snap.view.HorizontalListView;

import quarinia.photohub.R;
import quarinia.photohub.srkphotography.crazysnap.mirrorcollage.MainActivity;
import quarinia.photohub.srkphotography.crazysnap.model.Filter;
import quarinia.photohub.srkphotography.crazysnap.model.Frame;
import quarinia.photohub.srkphotography.crazysnap.util.DataBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Receives clicks in onClick, switched on the view id (bindView registers iv_save here), and acts
 * as the FilterAdapter callback whose onFilterSelected applies a picked filter.
 */
public class CollageEditingActivity extends AppCompatActivity implements View.OnClickListener,
        FilterAdapter.FilterCallback {
    private static final int FROM_STICKER = 12;
    /**
     * Thumbnail drawables for the layout strip, rebuilt by CollageListIcon_1; position n here is
     * the collageIndex that loadFragment turns into a fragment.
     */
    private static ArrayList<Integer> collageArraylist;
    /**
     * Text of the currently selected text sticker, read back from textModels each time the
     * selection changes.
     */
    public static CharSequence selectedText;
    public static Bitmap finalBitmap = null, gpuBitmap;
    public static String urlForShareImage;
    /**
     * Shared selection index. ll_done_Click sets it to a new sticker's view id and a sticker's
     * click listener sets it to the tapped view's id. It is then used both with
     * save_layout.findViewById and as a position in textModels, which works because ids are handed
     * out as 0, 1, 2 in the same order models are appended.
     */
    public static int id;
    private static boolean flagForTextNew = false;
    private FontAdapter2 fontAdapter2;
    private FontAdapter1 fontAdapter1;
    private Bitmap bitmap;
    GPUImageView gpuImageView;
    private Typeface typeface;
    private ColorAdapter colorAdapter;
    StickerTextView activeStickerText;
    private AdRequest adRequest;
    Dialog textDialog;
    EditText textInput;
    /**
     * Context passed to the adapters and layout managers that bindView creates.
     */
    Activity activity = CollageEditingActivity.this;
    RecyclerView recyclerViewMirrorFrame, recyclerViewMirrorFilter;
    FrameAdapter frameAdapter;
    RelativeLayout borderRelative;
    private LinearLayout ll_abc;
    private RelativeLayout save_layout;
    private LinearLayout ll_donedialog, ll_closedialog;
    LinearLayout frame;
    ArrayList<String> fontNames;
    /**
     * Asset file names for both font pickers; a tap at position p in either list loads
     * fontFiles[p] with Typeface.createFromAsset, so this order decides which face each cell
     * applies.
     */
    public static String[] fontFiles = {"BLANCH_CONDENSED.otf", "MavenProLight-200.otf", "Sullivan-Regular.otf",
            "vevey.ttf", "font22.ttf", "4.ttf",
            "font26.ttf", "font27.ttf", "font30.ttf",
            "font31.otf", "font36.TTF", "font2.ttf",
            "3.ttf", "font9.ttf", "font12.ttf",
            "font16.TTF", "font20.ttf"};
    private GridView gv_font2;
    private HLCollageAdpter collageAdapter;
    /**
     * Position picked in hlv_Collage; it starts at 0, so the loadFragment call in onCreate shows
     * Collage_1 first.
     */
    int collageIndex = 0;
    private HorizontalListView colorPicker, hlv_font, hlv_Collage;
    private LinearLayout ll_bottom, ll_bottom2, ll_dialog1, ll_drwr;
    private ImageView iv_save, iv_align;
    private SeekBar seek_text_size;
    int textColor;
    /**
     * View id for the next new text sticker; it is incremented only after that sticker and its
     * TextModel are added, so it stays equal to textModels.size().
     */
    int nextTextId = 0;
    /**
     * One model per text sticker ever created, in creation order. Deleting a sticker removes only
     * its view, so entries are never dropped and list positions keep matching view ids.
     */
    ArrayList<TextModel> textModels = new ArrayList<>();
    ArrayList<ColorModel> colorModels = new ArrayList<>();
    /**
     * Swatch tapped last; a second tap on the same swatch while a swatch flag is set opens the
     * full colour wheel instead of reapplying the swatch.
     */
    int lastColorPosition = 0;
    private FrameLayout container;
    private StickerLayout stickerLayout;
    /**
     * Instances of the inner classes below: stickerTouchListener is passed to every new
     * StickerTextView, and borderListener is the deselect call used across the screen.
     */
    StickerView2.OnTouchSticker stickerTouchListener = new TouchMethode();
    private InterstitialAd interstitialAdFB;
    private InterstitialAd interstitial;
    /**
     * Tags recorded by animationBottomBar that tell ll_done_Click and the ll_close listener which
     * tool owns the bottom bar; "1.4.1" marks the idle bar, with close and done hidden.
     */
    String doneAction = "1.4.1";
    String closeAction = "1.4.1";
    String barTitle = "1.4.1";
    OnTouch borderListener = new Toucheee();
    ArrayList<Filter> filterArrayList = new ArrayList<>();
    ImageView iv_filter;
    /**
     * Alignment state for iv_align: 0 is left, 1 centre, 2 right, and each tap moves to the next
     * value modulo 3.
     */
    private int alignMode = 1;
    private int stickerId;
    /**
     * True while no text sticker is selected; together with lastTouchedId it decides whether a
     * touch animates the sticker bars in and whether a deselect hides them.
     */
    private boolean noStickerSelected=true;
    /**
     * flagForBG and flagforText are set as opposites by iv_text_bg and iv_text_color and tell the
     * swatch strip whether a pick colours the selected sticker's background or its text.
     */
    private boolean flagForBG = false;
    private boolean flagforText = false;
    /**
     * Sticker the font and colour tools act on; assigned when a sticker is created, edited or
     * tapped, and by the text colour tool, and null before any of these.
     */
    private StickerTextView selectedSticker;
    private TextView tv_text;
    /**
     * Set after a swatch is applied to text or background; with lastColorPosition it turns a
     * repeated tap into opening the wheel, and it is cleared once the wheel has been built and
     * shown.
     */
    private boolean textSwatchApplied = false;
    private boolean bgSwatchApplied= false;
    private boolean fontGridOpen = true;
    /**
     * True while the text dialog should update selectedSticker instead of adding a new one;
     * iv_add_text sets it, while selectText, close and done clear it.
     */
    private boolean flagForEdit = false;
    /**
     * False while save_layout is turned 180 degrees about the Y axis; Create_save_image reads it
     * to mirror the capture.
     */
    private boolean unflipped = true;
    private boolean flagForFlipText = true;
    ArrayList<Frame> frameArrayList = new ArrayList<>();
    private boolean isfilterpressed = false;
    /**
     * View id of the sticker the touch handler last treated as selected.
     */
    private int lastTouchedId;
    private ArrayList<View> mStickers = new ArrayList<>();

    // Admob Ads
    public void loadInterAds() {
        // Creates the interstitial and starts loading it; any exception during setup is printed
        // and swallowed, so onCreate carries on without it.
        try {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the interstitial only once it has finished loading; before that the call does nothing,
     * so toolbar handlers can call it on every tap.
     */
    public void adsshow() {
        if (interstitial.isLoaded()) {
            Log.e("zxc", "reqload");
            interstitial.show();
        }
    }

    /**
     * Adds a smart banner to the adView container and requests an ad; any exception here, such as
     * a missing container, is ignored.
     */
    private void ads() {
        try {
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");
            RelativeLayout rll = findViewById(R.id.adView);
            rll.addView(mAdView);
            adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }


    /**
     * Replaces collageArraylist with a new list of thirteen thumbnails in the order loadFragment
     * expects, so positions 0 to 12 here select the fragment in the branch of the same index
     * there.
     */
    public static void CollageListIcon_1() {
        collageArraylist = new ArrayList<Integer>();
        collageArraylist.add(R.drawable.thum1);
        collageArraylist.add(R.drawable.thum2);
        collageArraylist.add(R.drawable.thum3);
        collageArraylist.add(R.drawable.thum4);
        collageArraylist.add(R.drawable.thum5);
        collageArraylist.add(R.drawable.thum6);
        collageArraylist.add(R.drawable.thum7);
        collageArraylist.add(R.drawable.thum8);
        collageArraylist.add(R.drawable.thum9);
        collageArraylist.add(R.drawable.thum10);
        collageArraylist.add(R.drawable.thum11);
        collageArraylist.add(R.drawable.thum12);
        collageArraylist.add(R.drawable.thum13);
    }
    /**
     * Captures save_layout through its drawing cache, mirrors the capture when the layout is
     * flipped and writes it to a temporary image with CompressImage. It then opens
     * FinalImageSaveActivity with that path and the save name from resources. The drawing cache is
     * only built once caching is enabled, which is why caching is switched on before
     * getDrawingCache is read.
     */
    private void Create_save_image() {

      save_layout.setDrawingCacheEnabled(true);
      stickerLayout.generateCombinedBitmap() ;
        // The drawing cache leaves out save_layout's own flip (rotationY), so it is mirrored here.
        Bitmap shot = save_layout.getDrawingCache();
        android.graphics.Matrix mirror = new android.graphics.Matrix();
        // The x scale is -1 when flipped: in a capture 1080 pixels wide, a pixel at x = 0 ends up
        // at x = 1079 in the new bitmap, and the y axis is left unchanged.
        mirror.setScale(unflipped ? 1 : -1, 1);
        File file_temp = CompressImage.tempImage(getApplicationContext(),
                Bitmap.createBitmap(shot, 0, 0, shot.getWidth(), shot.getHeight(), mirror, false));

        Intent intent = new Intent(getApplicationContext(), FinalImageSaveActivity.class);
        intent.putExtra(LibConst.INT_IMAGEPATH, file_temp.getAbsolutePath());
        intent.putExtra(LibConst.INT_STOREPATH, getResources().getString(R.string.save_image_name_4));
        startActivity(intent);
    }
    private void addText()
    {
        FrameLayout textToolsBar = findViewById(R.id.hello);
        textToolsBar.setVisibility(View.VISIBLE);
        ImageView toolIcon=findViewById(R.id.iv_add_text);
        toolIcon.setImageResource(R.drawable.ic_add_text2);
        toolIcon=findViewById(R.id.btndelete);
        toolIcon.setImageResource(R.drawable.ic_delete);
        toolIcon=findViewById(R.id.iv_font);
        toolIcon.setImageResource(R.drawable.ic_font_new);
        toolIcon=findViewById(R.id.iv_text_color);
        toolIcon.setImageResource(R.drawable.format_color_fill);
        // Position 0 is an icon entry with the transparent value; positions 1 to 16 are resource
        // colours passed twice, so getTextColor at a swatch returns the colour the swatch shows.
        this.colorModels = new ArrayList<>();
        colorModels.add(new ColorModel(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_add_text2), getResources().getInteger(R.integer.trans)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c3), getResources().getInteger(R.integer.c3)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c1), getResources().getInteger(R.integer.c1)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c2), getResources().getInteger(R.integer.c2)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c4), getResources().getInteger(R.integer.c4)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c5), getResources().getInteger(R.integer.c5)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c6), getResources().getInteger(R.integer.c6)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c7), getResources().getInteger(R.integer.c7)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c8), getResources().getInteger(R.integer.c8)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c9), getResources().getInteger(R.integer.c9)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c10), getResources().getInteger(R.integer.c10)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c11), getResources().getInteger(R.integer.c11)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c12), getResources().getInteger(R.integer.c12)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c13), getResources().getInteger(R.integer.c13)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c14), getResources().getInteger(R.integer.c14)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c15), getResources().getInteger(R.integer.c15)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c16), getResources().getInteger(R.integer.c16)));
        // Display names passed with fontFiles to both font adapters; taps index fontFiles, not
        // this list.
        fontNames = new ArrayList<>();
        fontNames.add("AbrahamLincoln");
        fontNames.add("Airship 27-Regular");
        fontNames.add("Arvil_Sans");
        fontNames.add("Bender-Inline");
        fontNames.add("BLANCH_CONDENSED");
        fontNames.add("cubano-regular-webfont");
        fontNames.add("Franchise-Bold");
        fontNames.add("GearedSlab");
        fontNames.add("governor");
        fontNames.add("Haymaker");
        fontNames.add("Liberator");
        fontNames.add("MavenProLight-200");
        fontNames.add("mensch");
        fontNames.add("Muncie");
        fontNames.add("Sullivan-Regular");
        fontNames.add("Tommaso");
        fontNames.add("ValenciaRegular");
        fontNames.add("vevey");


        textDialog = new Dialog(this);
        textDialog.getWindow();
        // requestWindowFeature must come before setContentView, or the platform throws; the
        // transparent window background leaves the dialog layout to draw its own shape.
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.snap_dialog);
        textDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        iv_align = textDialog.findViewById(R.id.iv_align);

        iv_align.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Steps through 1, 2, 0 and back to 1, and the icon shows the alignment just
                // applied. openTextDialog always centres the input but leaves alignMode as it is,
                // so the next tap continues from the last mode reached.
                if (alignMode == 0) {
                    alignMode = 1;
                    iv_align.setImageResource(R.drawable.ic_align_center);
                    textInput.setGravity(Gravity.CENTER);
                } else if (alignMode == 1) {
                    alignMode = 2;
                    iv_align.setImageResource(R.drawable.ic_align_right);
                    textInput.setGravity(Gravity.RIGHT);
                } else {
                    alignMode = 0;
                    iv_align.setImageResource(R.drawable.ic_align_left);
                    textInput.setGravity(Gravity.LEFT);
                }
            }
        });

        ll_bottom = findViewById(R.id.ll_bottom);
        ll_bottom2 = findViewById(R.id.ll_bottom2);
        colorPicker = findViewById(R.id.text_picker);
        hlv_font = findViewById(R.id.hlv_font);
        gv_font2 = findViewById(R.id.gv_font2);
        ll_drwr = findViewById(R.id.ll_drwr);
        tv_text = findViewById(R.id.tv_text);


        ll_dialog1 = textDialog.findViewById(R.id.dialog1);
        seek_text_size = textDialog.findViewById(R.id.seek_text_size);
        seek_text_size.setProgress(30);
        seek_text_size.setMax(100);
        seek_text_size.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Floors the preview size at 16: dragging to 10 shows the text at 16 sp,
                        // while dragging to 40 shows 40 sp. ll_done_Click applies the same floor
                        // to the sticker it saves.
                        if (progress <= 15) {
                            progress = 16;
                        }
                        textInput.setTextSize(progress);
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );
        this.colorAdapter = new ColorAdapter(this, colorModels);
        this.colorPicker.setAdapter(this.colorAdapter);
        this.colorPicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The highlight moves before the mode checks, so it changes even when neither text
                // nor background mode is active.
                CollageEditingActivity.this.colorAdapter.setSelectedPosition(position);
                CollageEditingActivity.this.colorAdapter.notifyDataSetChanged();
                // The first tap on a swatch applies it, and a second tap on the same swatch while
                // its flag is set opens the wheel seeded with textColor. Example: tapping 5 in
                // text mode colours the text, sets textSwatchApplied and lastColorPosition 5;
                // tapping 5 again opens the wheel and clears the flag, so a third tap applies the
                // swatch again.
                if ((textSwatchApplied || bgSwatchApplied) && position == lastColorPosition) {
                    if (flagforText && position == lastColorPosition) {
                        // Text wheel: its ok button writes the chosen colour straight to
                        // selectedSticker without changing textColor, so the next wheel still
                        // opens at the last swatch colour.
                        ColorPickerDialogBuilder.with(CollageEditingActivity.this)
                                .setTitle("Choose color")
                                .initialColor(textColor)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .density(12)
                                .setOnColorSelectedListener(new OnColorSelectedListener() {
                                    @Override
                                    public void onColorSelected(int selectedColor) {
                                    }
                                })
                                .setPositiveButton("ok", new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                        selectedSticker.setTextColor(selectedColor);
                                    }
                                })
                                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .build()
                                .show();

                        textSwatchApplied = false;
                    } else if(flagForBG && position == lastColorPosition)
                    {

                        // Background wheel: the chosen colour goes to the view in save_layout
                        // whose id is the static id. It is also seeded with textColor, the value
                        // shared with the text branch.
                        ColorPickerDialogBuilder.with(CollageEditingActivity.this)
                                .setTitle("Choose color")
                                .initialColor(textColor)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .density(12)
                                .setOnColorSelectedListener(new OnColorSelectedListener() {
                                    @Override
                                    public void onColorSelected(int selectedColor) {
                                    }
                                })
                                .setPositiveButton("ok", new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                        save_layout.findViewById(id).setBackgroundColor(selectedColor);

                                    }
                                })
                                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .build()
                                .show();

                        bgSwatchApplied = false;
                    }
                } else {
                    if (flagforText)
                    {
                        // For a text colour, selectedSticker must already be set to the selected
                        // sticker's view. The colour button does this just before showing the
                        // picker.
                        textColor = colorModels.get(position).getTextColor();

                        selectedSticker.setTextColor(textColor);
                        textSwatchApplied = true;
                        lastColorPosition = position;
                    }
                    else if (flagForBG)
                    {
                        // Background swatches store their colour in textColor too, so the last
                        // colour picked in either mode seeds the next wheel.
                        textColor = colorModels.get(position).getTextColor();
                        save_layout.findViewById(id).setBackgroundColor(textColor);
                        bgSwatchApplied = true;
                        lastColorPosition = position;
                    }
                }
            }
        });
        // Font strip: each tap loads the face at the same position from assets and applies it to
        // selectedSticker, which a prior selection must have set.
        this.fontAdapter1 = new FontAdapter1(this, this.fontFiles, this.fontNames);
        this.hlv_font.setAdapter(this.fontAdapter1);
        this.hlv_font.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                CollageEditingActivity.this.fontAdapter1.setSelectedPosition(position);
                CollageEditingActivity.this.fontAdapter1.notifyDataSetChanged();
                CollageEditingActivity.this.typeface = Typeface.createFromAsset(CollageEditingActivity.this.getAssets(), CollageEditingActivity.this.fontFiles[position]);

                CollageEditingActivity.this.selectedSticker.setTypeface(CollageEditingActivity.this.typeface);
            }
        });
        // Font grid: applies the face like the strip, then slides the grid and drawer down and
        // hides the grid 300 ms later so the slide can play first. fontGridOpen ends false, so the
        // next drawer tap opens the grid again.
        this.fontAdapter2 = new FontAdapter2(this, this.fontFiles, this.fontNames);
        this.gv_font2.setAdapter(this.fontAdapter2);
        this.gv_font2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                CollageEditingActivity.this.fontAdapter2.setSelectedPosition(position);
                CollageEditingActivity.this.fontAdapter2.notifyDataSetChanged();
                CollageEditingActivity.this.typeface = Typeface.createFromAsset(CollageEditingActivity.this.getAssets(), CollageEditingActivity.this.fontFiles[position]);

                CollageEditingActivity.this.selectedSticker.setTypeface(CollageEditingActivity.this.typeface);


                CollageEditingActivity.this.fontGridOpen = false;
                CollageEditingActivity.this.gv_font2.startAnimation(AnimationUtils.loadAnimation(CollageEditingActivity.this.getApplicationContext(), R.anim.push_up_in));
                CollageEditingActivity.this.ll_drwr.startAnimation(AnimationUtils.loadAnimation(CollageEditingActivity.this.getApplicationContext(), R.anim.push_up_in));
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        CollageEditingActivity.this.gv_font2.setVisibility(View.GONE);
                    }
                }, 300);


            }
        });
        // Drawer handle: first resets the panels so only the font strip and drawer are shown, then
        // toggles the grid. The collapse path plays push_up_in and hides the grid after 300 ms,
        // while the expand path shows it and plays push_up_out.
        this.ll_drwr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CollageEditingActivity.this.colorPicker.setVisibility(View.GONE);
                CollageEditingActivity.this.hlv_font.setVisibility(View.GONE);
                CollageEditingActivity.this.gv_font2.setVisibility(View.GONE);
                CollageEditingActivity.this.ll_dialog1.setVisibility(View.GONE);
                CollageEditingActivity.this.ll_drwr.setVisibility(View.VISIBLE);
                CollageEditingActivity.this.hlv_font.setVisibility(View.VISIBLE);
                // fontGridOpen toggles the font grid: true means the next tap collapses it, false
                // means the next tap expands it.
                if (CollageEditingActivity.this.fontGridOpen) {
                    CollageEditingActivity.this.fontGridOpen = false;
                    CollageEditingActivity.this.gv_font2.setVisibility(View.VISIBLE);
                    CollageEditingActivity.this.gv_font2.startAnimation(AnimationUtils.loadAnimation(CollageEditingActivity.this.getApplicationContext(), R.anim.push_up_in));
                    CollageEditingActivity.this.ll_drwr.startAnimation(AnimationUtils.loadAnimation(CollageEditingActivity.this.getApplicationContext(), R.anim.push_up_in));
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            CollageEditingActivity.this.gv_font2.setVisibility(View.GONE);
                        }
                    }, 300);


                } else {
                    CollageEditingActivity.this.fontGridOpen = true;
                    CollageEditingActivity.this.gv_font2.setVisibility(View.VISIBLE);
                    CollageEditingActivity.this.gv_font2.startAnimation(AnimationUtils.loadAnimation(CollageEditingActivity.this.getApplicationContext(), R.anim.push_up_out));
                    CollageEditingActivity.this.ll_drwr.startAnimation(AnimationUtils.loadAnimation(CollageEditingActivity.this.getApplicationContext(), R.anim.push_up_out));


                }
            }
        });
        // Font tool: shows the strip, grid and drawer together, with the bar tagged fontclose and
        // fontdone so that done and close only return it to idle. Reading textModels.get(id) needs
        // at least one text sticker to exist.
        findViewById(R.id.iv_font).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollageEditingActivity.this.colorPicker.setVisibility(View.GONE);
                CollageEditingActivity.this.ll_dialog1.setVisibility(View.GONE);
                CollageEditingActivity.this.animationBottomBar("fontclose", "fontdone", "Font");
                CollageEditingActivity.this.fontAdapter1.notifyDataSetChanged();
                CollageEditingActivity.this.fontAdapter2.notifyDataSetChanged();
                selectedText = textModels.get(id).getText();
                CollageEditingActivity.this.hlv_font.setVisibility(View.VISIBLE);
                CollageEditingActivity.this.gv_font2.setVisibility(View.VISIBLE);
                CollageEditingActivity.this.ll_drwr.setVisibility(View.VISIBLE);
                CollageEditingActivity.this.hlv_font.startAnimation(AnimationUtils.loadAnimation(CollageEditingActivity.this.getApplicationContext(), R.anim.push_up_out));
                CollageEditingActivity.this.gv_font2.startAnimation(AnimationUtils.loadAnimation(CollageEditingActivity.this.getApplicationContext(), R.anim.push_up_out));
                CollageEditingActivity.this.ll_drwr.startAnimation(AnimationUtils.loadAnimation(CollageEditingActivity.this.getApplicationContext(), R.anim.push_up_out));

            }
        });

        // Delete tool: removes the view whose id is the static id from save_layout and brings back
        // the main bar. Its TextModel stays in textModels, which keeps positions aligned with ids,
        // and removeBorderText skips it because findViewById then returns null.
        findViewById(R.id.btndelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View removeView = CollageEditingActivity.this.save_layout.findViewById(id);
                CollageEditingActivity.this.colorPicker.setVisibility(View.GONE);
                CollageEditingActivity.this.hlv_font.setVisibility(View.GONE);
                CollageEditingActivity.this.gv_font2.setVisibility(View.GONE);
                CollageEditingActivity.this.ll_drwr.setVisibility(View.GONE);
                CollageEditingActivity.this.save_layout.removeView(removeView);
                removeBorderText();
                // The same test appears in the save_layout tap handler, in iv_save and in
                // Toucheee.removeBorder; it hides the sticker bars and marks nothing selected.
                if (!noStickerSelected || id == lastTouchedId) {
                    noStickerSelected = true;
                    CollageEditingActivity.this.ll_bottom.setVisibility(View.GONE);
                    CollageEditingActivity.this.colorPicker.setVisibility(View.GONE);
                    CollageEditingActivity.this.ll_bottom2.setVisibility(View.GONE);
                }
                CollageEditingActivity.this.ll_dialog1.setVisibility(View.GONE);
                flagForTextNew=false;
                iv_save.setImageResource(R.drawable.ic_save);

                LinearLayout ll_bottom_main = findViewById(R.id.ll_bottom_main);
                ll_bottom_main.setVisibility(View.VISIBLE);
            }
        });
        // Edit tool: points activeStickerText at the selected sticker and sets flagForEdit, so
        // ll_done_Click updates that sticker instead of adding a new one. The dialog opens with
        // "1.4.1", not with the sticker's current text.
        findViewById(R.id.iv_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View removeView = CollageEditingActivity.this.save_layout.findViewById(id);
                CollageEditingActivity.this.colorPicker.setVisibility(View.GONE);
                CollageEditingActivity.this.hlv_font.setVisibility(View.GONE);
                CollageEditingActivity.this.gv_font2.setVisibility(View.GONE);
                CollageEditingActivity.this.ll_dialog1.setVisibility(View.GONE);
                CollageEditingActivity.this.ll_drwr.setVisibility(View.GONE);
                // Edits the selected text sticker.
                CollageEditingActivity.this.flagForEdit = true;
                activeStickerText = selectedSticker;
                openTextDialog("1.4.1");
            }
        });
        // Text colour tool: puts the swatch strip into text mode and sets selectedSticker from
        // textModels, which the swatch handler then relies on.
        findViewById(R.id.iv_text_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View removeView = CollageEditingActivity.this.save_layout.findViewById(id);
                CollageEditingActivity.this.colorPicker.setVisibility(View.GONE);
                CollageEditingActivity.this.hlv_font.setVisibility(View.GONE);
                CollageEditingActivity.this.gv_font2.setVisibility(View.GONE);
                CollageEditingActivity.this.ll_dialog1.setVisibility(View.GONE);
                CollageEditingActivity.this.ll_drwr.setVisibility(View.GONE);
                CollageEditingActivity.this.colorAdapter.notifyDataSetChanged();
                CollageEditingActivity.this.animationBottomBar("Colorclose", "Colordone", "Color");
                flagforText = true;
                flagForBG = false;

                selectedSticker = textModels.get(id).getStickerTextView();

                CollageEditingActivity.this.colorPicker.setVisibility(View.VISIBLE);
                CollageEditingActivity.this.colorPicker.startAnimation(AnimationUtils.loadAnimation(CollageEditingActivity.this.getApplicationContext(), R.anim.push_up_out));

            }
        });
        // Background tool: puts the swatch strip into background mode; selectedSticker is left
        // alone because background picks go through save_layout.findViewById(id).
        findViewById(R.id.iv_text_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View removeView = CollageEditingActivity.this.save_layout.findViewById(id);
                CollageEditingActivity.this.colorPicker.setVisibility(View.GONE);
                CollageEditingActivity.this.hlv_font.setVisibility(View.GONE);
                CollageEditingActivity.this.gv_font2.setVisibility(View.GONE);
                CollageEditingActivity.this.ll_dialog1.setVisibility(View.GONE);
                CollageEditingActivity.this.ll_drwr.setVisibility(View.GONE);
                CollageEditingActivity.this.colorAdapter.notifyDataSetChanged();
                CollageEditingActivity.this.animationBottomBar("BgColorclose", "BgColordone", "Bg Color");
                flagForBG = true;
                flagforText = false;
                CollageEditingActivity.this.colorPicker.setVisibility(View.VISIBLE);
                CollageEditingActivity.this.colorPicker.startAnimation(AnimationUtils.loadAnimation(CollageEditingActivity.this.getApplicationContext(), R.anim.push_up_out));
            }
        });
        // Bottom bar done: hides the font and colour panels, then lets ll_done_Click act on the
        // current doneAction tag.
        findViewById(R.id.ll_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View removeView = CollageEditingActivity.this.save_layout.findViewById(id);
                CollageEditingActivity.this.colorPicker.setVisibility(View.GONE);
                CollageEditingActivity.this.hlv_font.setVisibility(View.GONE);
                CollageEditingActivity.this.gv_font2.setVisibility(View.GONE);
                CollageEditingActivity.this.ll_drwr.setVisibility(View.GONE);
                ll_done_Click();
            }
        });
        // Bottom bar close: every branch returns the bar to idle; only the text dialog tag also
        // ends edit mode and slides ll_dialog1 away.
        findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View removeView = CollageEditingActivity.this.save_layout.findViewById(id);
                CollageEditingActivity.this.colorPicker.setVisibility(View.GONE);
                CollageEditingActivity.this.hlv_font.setVisibility(View.GONE);
                CollageEditingActivity.this.gv_font2.setVisibility(View.GONE);
                CollageEditingActivity.this.ll_drwr.setVisibility(View.GONE);
                // matches is a whole-string regular-expression test, so the tags must be spelled
                // exactly as they were passed to animationBottomBar.
                if (closeAction.matches("textDialogclose")) {
                    flagForEdit = false;
                    animationBottomBar("1.4.1", "1.4.1", "Text");
                    CollageEditingActivity.this.ll_dialog1.setVisibility(View.GONE);
                    CollageEditingActivity.this.ll_dialog1.startAnimation(AnimationUtils.loadAnimation(CollageEditingActivity.this.getApplicationContext(), R.anim.push_up_in));
                } else if (closeAction.matches("fontclose")) {
                    animationBottomBar("1.4.1", "1.4.1", "Text");
                } else {
                    animationBottomBar("1.4.1", "1.4.1", "Text");
                }
            }
        });
    }
    /**
     * Records which tool owns the bottom bar and shows its title with a slide-in. With the idle
     * close tag, the close and done icons are hidden and the method returns early; any other tag
     * shows both.
     */
    private void animationBottomBar(String close, String done, String bar) {

        this.closeAction = close;
        this.doneAction = done;
        this.barTitle = bar;
        this.tv_text.setText(this.barTitle);
        this.tv_text.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
        if (this.closeAction.matches("1.4.1")) {
            findViewById(R.id.iv_close).setVisibility(View.INVISIBLE);
            findViewById(R.id.iv_done).setVisibility(View.INVISIBLE);
            return;
        }
        findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_done).setVisibility(View.VISIBLE);
    }

    // for all bind view or click events
    private void bindView() {
        ll_abc = findViewById(R.id.ll_abc);
        recyclerViewMirrorFilter = findViewById(R.id.recyclerViewMirrorFilter);
        gpuImageView = findViewById(R.id.gpuImageView);
        frame = findViewById(R.id.frame);
        recyclerViewMirrorFrame = findViewById(R.id.recyclerViewMirrorFrame);
        borderRelative = findViewById(R.id.borderRelative);

        // Each recycler gets its own LinearLayoutManager, because a layout manager can be attached
        // to only one RecyclerView at a time.
        recyclerViewMirrorFrame.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        frameAdapter = new FrameAdapter(activity, frameArrayList);
        recyclerViewMirrorFrame.setAdapter(frameAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewMirrorFilter.setLayoutManager(mLayoutManager);

        // Frame button: shows only the frame strip, hiding the layout strip and the filter strip.
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hlv_Collage.setVisibility(View.GONE);
                recyclerViewMirrorFilter.setVisibility(View.GONE);
                recyclerViewMirrorFrame.setVisibility(View.VISIBLE);

            }
        });

        recyclerViewMirrorFilter.setAdapter(new FilterAdapter(activity, filterArrayList));

        recyclerViewMirrorFrame.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Position 0 resets borderRelative to a transparent background, while any other
                // position uses that frame's drawable; the adapter receives the position as a
                // string for its highlight.
                if (position == 0) {
                    borderRelative.setBackgroundResource(R.drawable.transparent_background);
                } else {
                    borderRelative.setBackgroundResource(frameArrayList.get(position).getImage());
                }

                frameAdapter.selection(String.valueOf(position));
                frameAdapter.notifyDataSetChanged();
            }
        }));

        iv_filter = findViewById(R.id.iv_filter);
        // Filter button: shows only the filter strip and sets isfilterpressed; a pick arrives in
        // onFilterSelected, the FilterCallback method of this class.
        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adsshow();
                hlv_Collage.setVisibility(View.GONE);
                recyclerViewMirrorFrame.setVisibility(View.GONE);
                recyclerViewMirrorFilter.setVisibility(View.VISIBLE);
                isfilterpressed = true;
            }
        });
        // Loads gpuImageView from the static MainActivity.bitmap; onFilterSelected later reads the
        // filtered result back from this view.
        gpuImageView.setImage(MainActivity.bitmap);
        save_layout = findViewById(R.id.save_layout);
        // A tap on the canvas itself deselects: it hides every text panel, the sticker bars and
        // the selection controls, restores the main bar and turns the save icon back from its done
        // state.
        save_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                borderListener.removeBorder();
                LinearLayout ll_bottom_main = findViewById(R.id.ll_bottom_main);
                ll_bottom_main.setVisibility(View.VISIBLE);
                removeBorderText();
                flagForTextNew=false;
                iv_save.setImageResource(R.drawable.ic_save);
                CollageEditingActivity.this.colorPicker.setVisibility(View.GONE);
                CollageEditingActivity.this.hlv_font.setVisibility(View.GONE);
                CollageEditingActivity.this.gv_font2.setVisibility(View.GONE);
                CollageEditingActivity.this.ll_dialog1.setVisibility(View.GONE);
                CollageEditingActivity.this.ll_drwr.setVisibility(View.GONE);

                if (!noStickerSelected || id == lastTouchedId) {
                    noStickerSelected = true;
                    CollageEditingActivity.this.ll_bottom.setVisibility(View.GONE);
                    CollageEditingActivity.this.colorPicker.setVisibility(View.GONE);
                    CollageEditingActivity.this.ll_bottom2.setVisibility(View.GONE);
                }
            }
        });
        container = findViewById(R.id.container);
        hlv_Collage = findViewById(R.id.hlv_Collage);

        iv_save = findViewById(R.id.iv_save);
        iv_save.setOnClickListener(this);

        // Runs last because it uses hlv_Collage and both recyclers, which are looked up above.
        callCollage1();

    }

    /**
     * Shows the layout strip, refills its thumbnails and wires taps: each tap highlights the
     * thumbnail, stores its position in collageIndex and swaps in the matching fragment. The
     * listener's id parameter shadows the static id, so the sticker selection is untouched.
     */
    private void callCollage1() {
        recyclerViewMirrorFilter.setVisibility(View.GONE);
        recyclerViewMirrorFrame.setVisibility(View.GONE);
        hlv_Collage.setVisibility(View.VISIBLE);
        CollageListIcon_1();
        collageAdapter = new HLCollageAdpter(this, collageArraylist);
        hlv_Collage.setAdapter(collageAdapter);

        hlv_Collage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                collageAdapter.setSelectedPosition(position);
                collageAdapter.notifyDataSetChanged();
                collageIndex = position;
                loadFragment();
            }
        });
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of its current size by drawing it onto a canvas.
     * The view must already be laid out, since a width or height of 0 makes Bitmap.createBitmap
     * throw IllegalArgumentException.
     */
    private Bitmap getMainFrameBitmap(View viewSelected) {
        Bitmap bitmap = Bitmap.createBitmap(viewSelected.getWidth(), viewSelected.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        viewSelected.draw(canvas);
        return bitmap;
    }

    /**
     * Handles a done press according to doneAction. For the text dialog, it either updates the
     * sticker being edited (flagForEdit) or creates a new sticker with the next id. Every path but
     * refused text returns the bottom bar to the idle state.
     */
    private void ll_done_Click() {
        if (doneAction.matches("textdialogdone")) {
            // openTextDialog pre-fills this same string, so confirming without changing the text
            // shows the toast and leaves the dialog and the bar open.
            if (this.textInput.getText().toString().equals("1.4.1")) {
                Toast.makeText(this, "add text first", Toast.LENGTH_SHORT).show();
            } else {
                animationBottomBar("1.4.1", "1.4.1", "Text");
                flagForTextNew=true;
                iv_save.setImageResource(R.drawable.ic_done_text);
                this.textDialog.dismiss();
                // Deselects before the branches, which then show ll_bottom and ll_bottom2 again
                // for the sticker just confirmed.
                borderListener.removeBorder();
                CollageEditingActivity.this.ll_dialog1.setVisibility(View.GONE);
                CollageEditingActivity.this.ll_dialog1.startAnimation(AnimationUtils.loadAnimation(CollageEditingActivity.this.getApplicationContext(), R.anim.push_up_in));
                // Both branches size the sticker from the input field's current width and height,
                // so its first size matches the dialog's edit box.
                CharSequence enteredText = CollageEditingActivity.this.textInput.getText().toString();
                if (flagForEdit) {
                    flagForEdit = false;
                    try {
                        // The edit branch gives the sticker RelativeLayout params, while the
                        // new-sticker branch uses FrameLayout params centred with Gravity.CENTER.
                        activeStickerText.setLayoutParams(new RelativeLayout.LayoutParams(textInput.getWidth(), textInput.getHeight()));
                        activeStickerText.setText(enteredText);
                        activeStickerText.setGravity(textInput.getGravity());
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Eror", Toast.LENGTH_SHORT).show();
                    }
                    // Applies the same floor of 16 as the seek bar listener and also writes it
                    // back to the bar, so a progress of 12 becomes 16 both on the bar and on the
                    // sticker.
                    if (seek_text_size.getProgress() <= 15) {
                        seek_text_size.setProgress(16);
                    }
                    activeStickerText.setTextSize(seek_text_size.getProgress());
                    // Text colour goes back to white on every confirm, in both branches, so an
                    // edit drops any colour applied earlier.
                    activeStickerText.setTextColor(Color.WHITE);
                    CollageEditingActivity.this.ll_bottom.setVisibility(View.VISIBLE);
                    CollageEditingActivity.this.ll_bottom2.setVisibility(View.VISIBLE);
                    CollageEditingActivity.this.ll_bottom.startAnimation(AnimationUtils.loadAnimation(CollageEditingActivity.this.getApplicationContext(), R.anim.push_up_out));
                    CollageEditingActivity.this.ll_bottom2.startAnimation(AnimationUtils.loadAnimation(CollageEditingActivity.this.getApplicationContext(), R.anim.push_up_out));
                    // Replaces the entry at id in place, leaving the list length and every other
                    // position unchanged.
                    textModels.set(id, new TextModel(id, activeStickerText, enteredText));

                    selectedText = textModels.get(id).getText();
                    selectedSticker = textModels.get(id).getStickerTextView();

                } else {
                    removeBorderText();
                    activeStickerText = new StickerTextView(CollageEditingActivity.this.getApplicationContext(), this.stickerTouchListener);
                    try {
                        activeStickerText.setLayoutParams(new FrameLayout.LayoutParams(textInput.getWidth(), textInput.getHeight(), Gravity.CENTER));
                        activeStickerText.setText(enteredText);
                        activeStickerText.setGravity(textInput.getGravity());
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Eror", Toast.LENGTH_SHORT).show();
                    }
                    if (seek_text_size.getProgress() <= 15) {
                        seek_text_size.setProgress(16);
                    }
                    activeStickerText.setTextSize(seek_text_size.getProgress());
                    activeStickerText.setTextColor(Color.WHITE);

                    // The view id and the list position are both nextTextId. For the first text,
                    // nextTextId 0 gives view id 0 at textModels[0] and then becomes 1; the second
                    // text gets id 1 at textModels[1].
                    activeStickerText.setId(nextTextId);
                    id = nextTextId;
                    save_layout.addView(activeStickerText);
                    ll_bottom.setVisibility(View.VISIBLE);
                    ll_bottom2.setVisibility(View.VISIBLE);
                    ll_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                    ll_bottom2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                    activeStickerText.startAnimation(AnimationUtils.loadAnimation(CollageEditingActivity.this.getApplicationContext(), R.anim.fade_out));
                    textModels.add(new TextModel(nextTextId, activeStickerText, enteredText));

                    selectedText = textModels.get(id).getText();
                    selectedSticker = textModels.get(id).getStickerTextView();
                    nextTextId++;
                }
                // Registered after either branch, so edited stickers get a fresh listener too; a
                // tap makes that view's id the current id and refreshes selectedText and
                // selectedSticker from textModels.
                activeStickerText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CollageEditingActivity.this.ll_bottom.setVisibility(View.VISIBLE);
                        CollageEditingActivity.this.ll_bottom.startAnimation(AnimationUtils.loadAnimation(CollageEditingActivity.this.getApplicationContext(), R.anim.push_up_out));
                        id = view.getId();
                        selectedText = textModels.get(id).getText();
                        selectedSticker = textModels.get(id).getStickerTextView();
                    }
                });
            }
        } else if (doneAction.matches("fontdone")) {
            // The font tag and the idle tag have nothing to commit, so done only returns the bar
            // to idle.
            animationBottomBar("1.4.1", "1.4.1", "Text");
        } else {
            animationBottomBar("1.4.1", "1.4.1", "Text");
        }
    }
    /**
     * Replaces the container's content with the fragment for collageIndex using the platform
     * FragmentManager. Index 0 shows Collage_1, 1 Collage_2, 2 Collage_12, 3 Collage_13, 4 to 9
     * show Collage_5 to Collage_10, 10 Collage_3, 11 Collage_4 and 12 Collage_14; any other index
     * changes nothing. Each call builds a new fragment, so reloading the same index, as
     * onFilterSelected does, rebuilds the layout. Each branch first asks the runtime for a garbage
     * collection.
     */
    private void loadFragment() {

        if (collageIndex == 0) {
            System.gc();
            Runtime.getRuntime().gc();

            // The transaction runs only on API level 11 and above; on older levels the chosen
            // index shows nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                android.app.FragmentManager fm = getFragmentManager();
                android.app.FragmentTransaction ft = fm.beginTransaction();

                android.app.Fragment f1 = new Collage_1();
                ft.replace(R.id.container, f1, "Collage_1");
                ft.commit();

            }

        } else if (collageIndex == 1) {
            System.gc();
            Runtime.getRuntime().gc();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                android.app.FragmentManager fm = getFragmentManager();
                android.app.FragmentTransaction ft = fm.beginTransaction();

                android.app.Fragment f2 = new Collage_2();
                ft.replace(R.id.container, f2, "Collage_2");
                ft.commit();

            }

        } else if (collageIndex == 2) {
            System.gc();
            Runtime.getRuntime().gc();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                android.app.FragmentManager fm = getFragmentManager();
                android.app.FragmentTransaction ft = fm.beginTransaction();

                android.app.Fragment f12 = new Collage_12();
                ft.replace(R.id.container, f12, "Collage_12");
                ft.commit();
            }

        } else if (collageIndex == 3) {
            System.gc();
            Runtime.getRuntime().gc();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                android.app.FragmentManager fm = getFragmentManager();
                android.app.FragmentTransaction ft = fm.beginTransaction();

                android.app.Fragment f13 = new Collage_13();
                ft.replace(R.id.container, f13, "Collage_13");
                ft.commit();
            }

        } else if (collageIndex == 4) {
            System.gc();
            Runtime.getRuntime().gc();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                android.app.FragmentManager fm = getFragmentManager();
                android.app.FragmentTransaction ft = fm.beginTransaction();

                android.app.Fragment f5 = new Collage_5();
                ft.replace(R.id.container, f5, "Collage_5");
                ft.commit();
            }

        } else if (collageIndex == 5) {
            System.gc();
            Runtime.getRuntime().gc();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                android.app.FragmentManager fm = getFragmentManager();
                android.app.FragmentTransaction ft = fm.beginTransaction();

                android.app.Fragment f6 = new Collage_6();
                ft.replace(R.id.container, f6, "Collage_6");
                ft.commit();
            }

        } else if (collageIndex == 6) {
            System.gc();
            Runtime.getRuntime().gc();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                android.app.FragmentManager fm = getFragmentManager();
                android.app.FragmentTransaction ft = fm.beginTransaction();

                android.app.Fragment f7 = new Collage_7();
                ft.replace(R.id.container, f7, "Collage_7");
                ft.commit();
            }

        } else if (collageIndex == 7) {
            System.gc();
            Runtime.getRuntime().gc();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                android.app.FragmentManager fm = getFragmentManager();
                android.app.FragmentTransaction ft = fm.beginTransaction();

                android.app.Fragment f8 = new Collage_8();
                ft.replace(R.id.container, f8, "Collage_8");
                ft.commit();
            }

        } else if (collageIndex == 8) {
            System.gc();
            Runtime.getRuntime().gc();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                android.app.FragmentManager fm = getFragmentManager();
                android.app.FragmentTransaction ft = fm.beginTransaction();

                android.app.Fragment f9 = new Collage_9();
                ft.replace(R.id.container, f9, "Collage_9");
                ft.commit();
            }

        } else if (collageIndex == 9) {
            System.gc();
            Runtime.getRuntime().gc();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                android.app.FragmentManager fm = getFragmentManager();
                android.app.FragmentTransaction ft = fm.beginTransaction();

                android.app.Fragment f10 = new Collage_10();
                ft.replace(R.id.container, f10, "Collage_10");
                ft.commit();
            }

        } else if (collageIndex == 10) {
            System.gc();
            Runtime.getRuntime().gc();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                android.app.FragmentManager fm = getFragmentManager();
                android.app.FragmentTransaction ft = fm.beginTransaction();

                android.app.Fragment f3 = new Collage_3();
                ft.replace(R.id.container, f3, "Collage_3");
                ft.commit();
            }

        } else if (collageIndex == 11) {
            System.gc();
            Runtime.getRuntime().gc();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                android.app.FragmentManager fm = getFragmentManager();
                android.app.FragmentTransaction ft = fm.beginTransaction();

                android.app.Fragment f4 = new Collage_4();
                ft.replace(R.id.container, f4, "Collage_4");
                ft.commit();
            }

        } else if (collageIndex == 12) {
            System.gc();
            Runtime.getRuntime().gc();

         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                android.app.FragmentManager fm = getFragmentManager();
                android.app.FragmentTransaction ft = fm.beginTransaction();

                android.app.Fragment f14 = new Collage_14();
                ft.replace(R.id.container, f14, "Collage_14");
                ft.commit();
            }

        }
    }
    /**
     * Prepares for a toolbar action: deselects stickers through borderListener, hides all three
     * strips and plays the bottom animation on ll_abc. Callers then show whatever strip they need,
     * as the collage button does.
     */
    private void openAnimation() {
        borderListener.removeBorder();
        recyclerViewMirrorFilter.setVisibility(View.GONE);
        recyclerViewMirrorFrame.setVisibility(View.GONE);
        hlv_Collage.setVisibility(View.GONE);
        ll_abc.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_bottom));
    }
    /**
     * Opens the text dialog with beforeText filled in at size 30, centred, and with the cursor at
     * the end, and resets the size bar to 30 to match. The dialog's close and done listeners are
     * set again on every call, which replaces the previous ones.
     */
    private void openTextDialog(CharSequence beforeText) {
        this.ll_dialog1.setVisibility(View.VISIBLE);
        this.ll_dialog1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
        this.seek_text_size.setProgress(30);
        this.ll_closedialog = this.textDialog.findViewById(R.id.ll_closedialog);
        this.ll_closedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing while editing keeps the main bar hidden, since the sticker tools stay
                // up; closing while adding new text brings the main bar back.
                if (CollageEditingActivity.this.flagForEdit) {
                    LinearLayout ll_bottom_main = findViewById(R.id.ll_bottom_main);
                    ll_bottom_main.setVisibility(View.GONE);
                } else {
                    LinearLayout ll_bottom_main = findViewById(R.id.ll_bottom_main);
                    ll_bottom_main.setVisibility(View.VISIBLE);
                }
                CollageEditingActivity.this.textDialog.dismiss();
            }
        });
        this.ll_donedialog = this.textDialog.findViewById(R.id.ll_donedialog);
        this.ll_donedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_done_Click();
            }
        });
        // Tags the bar for the dialog, so ll_done and ll_close run their text-dialog branches
        // while it is open.
        animationBottomBar("textDialogclose", "textdialogdone", "Text");
        this.textInput = this.textDialog.findViewById(R.id.edittext);
        this.textInput.setTextSize(30.0f);
        this.textInput.requestFocus();
        this.textInput.setGravity(Gravity.CENTER);
        // The text is set before setSelection, so the cursor lands after the last character of
        // beforeText; for "1.4.1" that is after its fifth character.
        this.textInput.setText(beforeText);
        this.textInput.setSelection(this.textInput.getText().length());


        textInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                boolean flag = false;
                // ENTER confirms the text and BACK restores the main bar. Returning true consumes
                // the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    ll_done_Click();
                    flag = true;
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    LinearLayout ll_bottom_main = findViewById(R.id.ll_bottom_main);
                    ll_bottom_main.setVisibility(View.VISIBLE);
                    flag = true;
                }
                return flag;
            }
        });


        this.textDialog.show();
        // Window attributes are changed only after show(). MATCH_PARENT in both directions makes
        // the dialog fill the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = this.textDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        this.tv_text.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
        CollageEditingActivity.this.save_layout.invalidate();
    }

    /**
     * Hides the selection controls on every text sticker still in save_layout. Each model's id is
     * looked up there; a deleted sticker returns null, fails the instanceof test and is skipped.
     */
    private void removeBorderText() {

        for (int i = 0; i < textModels.size(); i++) {
            View textView = save_layout.findViewById(textModels.get(i).getId());

            if (textView instanceof StickerTextView) {
                ((StickerTextView) textView).setControlItemsHidden(true);
            }
        }
    }

  /*save image in device */

    private void saveImage(Bitmap bitmap) {

        File storage = Environment.getExternalStorageDirectory();
        File dir = new File(storage.getAbsolutePath() + "/" + Globals.Edit_Folder_name);
        // mkdirs returns false when the folder already exists; the result is not checked, and a
        // missing folder makes the stream below throw into the catch.
        dir.mkdirs();
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File file = new File(dir, fileName);
        file.renameTo(file);
        String fileUri = "file://" + storage.getAbsolutePath() + "/" + Globals.Edit_Folder_name + fileName;
        urlForShareImage = storage.getAbsolutePath() + "/" + Globals.Edit_Folder_name + fileName;
        Log.d("cache uri=", fileUri);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            addImageGallery(file);

            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                    Uri.fromFile(new File(fileUri))));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a MediaStore row with the file path and the JPEG MIME type so the image is listed in
     * the media store; any exception is ignored.
     */
    private void addImageGallery(File file) {

        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            ContentResolver contentResolver = getContentResolver();
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
        }

    }


    /**
     * Handles two results. Request 200 from the sticker picker adds the drawable id sent as extra
     * "res" to stickerLayout, and a missing extra gives 0. Request 11 with RESULT_OK finishes this
     * screen with RESULT_OK as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data!=null) {
            if (resultCode == Activity.RESULT_OK && requestCode == 200) {
                int res_id = data.getIntExtra("res", 0);
                stickerLayout.addSticker(res_id);
            }
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11: {
                    setResult(RESULT_OK);
                    finish();
                    break;
                }
            }
        }

    }

    /**
     * Dispatches toolbar clicks by view id. Save has two roles: while flagForTextNew is set and
     * the icon shows the done-text image, it only ends text editing and deselects; otherwise it
     * captures and saves the collage.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.iv_Back:
                // finish only schedules the close, so adsshow still runs within this same call.
                finish();
                adsshow();
                break;

            case R.id.lltext:
                adsshow();
                selectText();
                break;


            case R.id.llcollage:
                adsshow();
                openAnimation();
                hlv_Collage.setVisibility(View.VISIBLE);
                break;

            case R.id.llsticker:
                Intent intent = new Intent(CollageEditingActivity.this, StickerSelectorListActivity.class);
                // The chosen sticker comes back in onActivityResult under request 200.
                startActivityForResult(intent, 200);

                break;

            case R.id.llflip:

                adsshow();
                openAnimation();

                // Flip switches rotationY between 180 and 360, where 360 looks the same as 0;
                // unflipped records which state is shown so Create_save_image can mirror the
                // capture.
                if (unflipped) {
                    save_layout.setRotationY(180);
                    unflipped = false;
                } else {
                    save_layout.setRotationY(360);
                    unflipped = true;
                }
                break;


            case R.id.iv_save:
                adsshow();
                if(flagForTextNew) {
                    LinearLayout ll_bottom_main = findViewById(R.id.ll_bottom_main);
                    ll_bottom_main.setVisibility(View.VISIBLE);
                    removeBorderText();
                    borderListener.removeBorder();
                    flagForTextNew=false;
                    iv_save.setImageResource(R.drawable.ic_save);
                    CollageEditingActivity.this.colorPicker.setVisibility(View.GONE);
                    CollageEditingActivity.this.hlv_font.setVisibility(View.GONE);
                    CollageEditingActivity.this.gv_font2.setVisibility(View.GONE);
                    CollageEditingActivity.this.ll_dialog1.setVisibility(View.GONE);
                    CollageEditingActivity.this.ll_drwr.setVisibility(View.GONE);
                    if (!noStickerSelected || id == lastTouchedId) {
                        noStickerSelected = true;
                        CollageEditingActivity.this.ll_bottom.setVisibility(View.GONE);
                        CollageEditingActivity.this.colorPicker.setVisibility(View.GONE);
                        CollageEditingActivity.this.ll_bottom2.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // openAnimation deselects before the capture, so text sticker controls are
                    // hidden in the saved image.
                    openAnimation();
                    Create_save_image();

                }
                break;
        }
    }


    /**
     * Starts a new text: hides the main bar and the font panels, clears edit mode so that done
     * creates a sticker, and opens the dialog with the pre-fill value.
     */
    private void selectText()
    {
        LinearLayout ll_bottom_main = findViewById(R.id.ll_bottom_main);
        ll_bottom_main.setVisibility(View.GONE);
        CollageEditingActivity.this.colorPicker.setVisibility(View.GONE);
        CollageEditingActivity.this.hlv_font.setVisibility(View.GONE);
        CollageEditingActivity.this.gv_font2.setVisibility(View.GONE);
        CollageEditingActivity.this.ll_drwr.setVisibility(View.GONE);

        flagForEdit = false;
        openTextDialog("1.4.1");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Ads start loading first and stickerLayout gets its control icons; the filter and frame
        // lists are loaded next, then views are bound, the first layout fragment is shown and the
        // text tools are built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snap_activity_collage_editing);

        loadInterAds();
        ads();

        stickerLayout = findViewById(R.id.sticker_layout);
        stickerLayout.setZoomRes(R.mipmap.ic_resize);
        stickerLayout.setRemoveRes(R.mipmap.ic_remove);
        stickerLayout.setRotateRes(R.mipmap.ic_rotate);

        filterArrayList.clear();
        frameArrayList.clear();
        // The lists are replaced by the ones DataBinder returns, and bindView must run after this
        // because the adapters it creates keep the list references they are given.
        filterArrayList = DataBinder.fetchFilters();
        frameArrayList = DataBinder.fetchMirrorFrame();

        bindView();

       loadFragment();

        addText();

    }

    /**
     * Applies the chosen GPUImage filter, then after 100 ms reads back the filtered bitmap, stores
     * it in gpuBitmap and MainActivity.bitmap, and rebuilds the current layout with loadFragment.
     */
    @Override
    public void onFilterSelected(int position) {

        gpuImageView.setFilter(DataBinder.applyFilter(position, activity));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                gpuBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                // Writes the result into the same static field that bindView loaded into
                // gpuImageView, before loadFragment builds a new fragment for collageIndex.
                MainActivity.bitmap = gpuBitmap;
                loadFragment();
            }
        }, 100);
    }


    /**
     * Touch callback given to every new StickerTextView. It selects the sticker named by the
     * current id, switches the save icon into done mode, hides the main bar and shows the sticker
     * tool bars. Any exception, such as an id with no model, is caught and the touch is ignored.
     */
    class TouchMethode implements StickerView2.OnTouchSticker {

        TouchMethode() {

        }

        @Override
        public void onTouchedSticker() {
            try {

                borderListener.removeBorder();
                flagForTextNew = true;
                iv_save.setImageResource(R.drawable.ic_done_text);

                selectedText = textModels.get(id).getText();
                selectedSticker = textModels.get(id).getStickerTextView();
                LinearLayout ll_bottom_main = findViewById(R.id.ll_bottom_main);
                ll_bottom_main.setVisibility(View.GONE);
                // The bottom bars animate in only when no sticker was selected before, or a
                // different one was. noStickerSelected false together with lastTouchedId records the current
                // selection.
                if (noStickerSelected || id != lastTouchedId) {
                    noStickerSelected = false;
                    lastTouchedId = id;
                    CollageEditingActivity.this.ll_bottom2.setVisibility(View.VISIBLE);
                    CollageEditingActivity.this.ll_bottom.setVisibility(View.VISIBLE);
                    CollageEditingActivity.this.ll_bottom.startAnimation(AnimationUtils.loadAnimation(CollageEditingActivity.this.getApplicationContext(), R.anim.push_up_out));
                    CollageEditingActivity.this.ll_bottom2.startAnimation(AnimationUtils.loadAnimation(CollageEditingActivity.this.getApplicationContext(), R.anim.push_up_out));
                }
                removeBorderText();

            } catch (Exception e) {

            }
        }
    }

    /**
     * Deselect handler used as borderListener: hides every text panel and selection control. It is
     * called from canvas taps, done, openAnimation, sticker touches and the save button in its
     * done mode.
     */
    class Toucheee implements OnTouch {
        Toucheee() {

        }

        @Override
        public void removeBorder() {

            removeBorderText();
            CollageEditingActivity.this.colorPicker.setVisibility(View.GONE);
            CollageEditingActivity.this.hlv_font.setVisibility(View.GONE);
            CollageEditingActivity.this.gv_font2.setVisibility(View.GONE);
            CollageEditingActivity.this.ll_dialog1.setVisibility(View.GONE);
            CollageEditingActivity.this.ll_drwr.setVisibility(View.GONE);
            // The bars are hidden and noStickerSelected is reset when a sticker was selected, so the next
            // touch animates the bars in again.
            if (!noStickerSelected || id == lastTouchedId) {
                noStickerSelected = true;
                CollageEditingActivity.this.ll_bottom.setVisibility(View.GONE);
                CollageEditingActivity.this.colorPicker.setVisibility(View.GONE);
                CollageEditingActivity.this.ll_bottom2.setVisibility(View.GONE);
            }
        }
    }
}
