/*
 * Runs an editor screen that loads one image named in the launching Intent and shows it mirrored
 * in two- or four-pane layouts or inside 3D shape masks, with GPU filters, frames, image stickers
 * and text stickers on top. A bottom tab pager with swiping turned off picks the tool panel, and
 * tab selection sets filterTarget and currentTab, which decide whether a filter result is fed back into
 * onMirrorSelected or onThreeDSelected. The field bitmap holds the working image, and once onFilterSelected
 * has set gpuBitmap that filtered image replaces the freshly decoded one in both mirror paths.
 * Touch listeners copy one pane's position to its sibling panes so mirrored halves move together.
 * A one-shot layout listener makes captureLayout square, and the Done item saves that layout's
 * drawing cache to a temp file whose path goes to the save screen.
 */
package quarinia.photohub.srkphotography.crazysnap.mirrorcollage.mirror;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.mylib.grid3d.TouchImageView;
import com.app.mylib.util.LibConst;
import com.zalmeto.FinalImageSaveActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.zhouyou.sticker.StickerLayout;

import crazy.snap.activities.AddStickerActivity;
import crazy.snap.activities.textHelper.StickerSelectorListActivity;
import com.fennebex.Utils;
import crazy.snap.sticker_text.Glob_Sticker;
import crazy.snap.sticker_text.StickerView;

import quarinia.photohub.R;
import quarinia.photohub.srkphotography.crazysnap.adapter.FilterAdapter;
import quarinia.photohub.srkphotography.crazysnap.adapter.FrameAdapter;
import quarinia.photohub.srkphotography.crazysnap.adapter.MirrorAdapter;
import quarinia.photohub.srkphotography.crazysnap.adapter.ThreeDEffectAdapter;
import quarinia.photohub.srkphotography.crazysnap.fragment.Fragment_Empty;
import quarinia.photohub.srkphotography.crazysnap.fragment.Fragment_Text;
import quarinia.photohub.srkphotography.crazysnap.model.Filter;
import quarinia.photohub.srkphotography.crazysnap.model.Frame;
import quarinia.photohub.srkphotography.crazysnap.model.Mirror;
import quarinia.photohub.srkphotography.crazysnap.model.ThreeDEffect;
import quarinia.photohub.srkphotography.crazysnap.util.CompressImage;
import quarinia.photohub.srkphotography.crazysnap.util.Const;
import quarinia.photohub.srkphotography.crazysnap.util.CustomViewPager;
import quarinia.photohub.srkphotography.crazysnap.util.DataBinder;
import quarinia.photohub.srkphotography.crazysnap.util.RecyclerItemClickListener;

import java.io.File;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Receives item callbacks from the filter, mirror and 3D adapters through the three interfaces,
 * and each callback re-renders the panes from the source image.
 */
public class MirrorActivity extends AppCompatActivity implements FilterAdapter.FilterCallback, MirrorAdapter.MirrorCallback, ThreeDEffectAdapter.ThreeDCallback {
	public enum Direction {
		VERTICAL,
		HORIZONTAL;
	}
	/**
	 * Returns a new bitmap mirrored along one axis by scaling that axis by -1, leaving src
	 * unchanged. VERTICAL swaps top and bottom rows and HORIZONTAL swaps left and right columns. A
	 * null type falls to the else branch and returns src itself rather than a copy.
	 */
	public static Bitmap flip(Bitmap src, Direction type) {
		Matrix matrix = new Matrix();
		if(type == Direction.VERTICAL) {
			matrix.preScale(1.0f, -1.0f);
		}
		else if(type == Direction.HORIZONTAL) {
			matrix.preScale(-1.0f, 1.0f);
		} else {
			return src;
		}
		// createBitmap maps the pixels through the negative scale and places the result at the
		// origin, so the output has the same width and height as src, and the true flag turns on
		// filtering while transforming.
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }



	RecyclerView recyclerViewMirror, recyclerViewMirror3D, recyclerViewMirrorFilter, recyclerViewMirrorFrame;
	MirrorAdapter mirrorAdapter;
	ThreeDEffectAdapter threeDEffectAdapter;
	Activity activity = this;
	LinearLayout mainFrameLayout, mainLayout1, mainLayout;
	TouchImageView imageView1, imageView2;
	/**
	 * Shadow offsets in pixels that addTextSticker passes to addTextView together with shadowRadius.
	 */
	float dx = 0.5f, dy = 0.05f;
	ArrayList<Filter> filterArrayList = new ArrayList<>();
	String imgPath;
	Bitmap bitmap, gpuBitmap;
	GPUImageView gpuImageView;
	/**
	 * Makes the 3D tab apply filter 0 only on its first visit, which also triggers the first 3D
	 * render through filterTarget.
	 */
	boolean firstTime = true;
	/**
	 * Set to 0 by the Mirror tab and to 1 by the 3D tab; onFilterSelected's delayed step reads it to
	 * choose which layout to re-render with the filtered image.
	 */
	int filterTarget = 0;
	ArrayList<Frame> frameArrayList = new ArrayList<>();
	FrameAdapter frameAdapter;
	RelativeLayout borderRelative;
	/**
	 * top_width and top_height hold topLayer's measured size in dp; cap_width and cap_height hold
	 * the side of the square given to captureLayout.
	 */
	int top_width, top_height, cap_width, cap_height;
	RelativeLayout.LayoutParams layoutParams;
	RelativeLayout topLayer, captureLayout;

	/**
	 * Panes of the four-way mirror, filled in bindControls from the ids in fourPaneIds, so index i
	 * corresponds to fourPaneIds[i].
	 */
	TouchImageView[] imgViewArray = new TouchImageView[4];

	FrameLayout mainframlay;
	/**
	 * Last tool tab other than Sticker (3) and Text (4); those two tabs only launch a picker or an
	 * overlay and then jump the pager back to this tab.
	 */
	int currentTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mirror);

		// The order matters: clickEvent attaches listeners to views that bindControls looks up,
		// and bindPager's page listener uses those views and lists too.
		ads();
		loadInterAds();
		bindToolbar();
		bindControls();
		clickEvent();
		bindPager();

		// Must run before any tab selection or onPause/onResume, which read textFullLayout,
		// viewPagerText and addTxtEditText.
		bindTextStickerView();
		stickerLayout = findViewById(R.id.sticker_layout);
		stickerLayout.setZoomRes(R.mipmap.ic_resize);
		stickerLayout.setRemoveRes(R.mipmap.ic_remove);
		stickerLayout.setRotateRes(R.mipmap.ic_rotate);

		// topLayer has no measured size until the first layout pass, so the square capture size is
		// computed in this listener rather than here.
		topLayer.getViewTreeObserver().addOnGlobalLayoutListener(new TopLayerLayoutListener());
	}

	/////////////	that interstitial ////////////////////////////

	private InterstitialAd interstitial;
	private AdRequest adRequest;

	/**
	 * Creates the interstitial and starts loading it; adsshow later shows it only once loading has
	 * finished. Any exception is printed and otherwise ignored.
	 */
	public void loadInterAds() {
		try {
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
			adRequest = new AdRequest.Builder().build();
			// Begin loading your interstitial.
			interstitial.loadAd(adRequest);


		}catch (Exception e){
			e.printStackTrace();
		}

	}


	/**
	 * Shows the interstitial only when it has loaded, otherwise does nothing. It is called on
	 * every tab selection, on a mirror panel click and after the first layout.
	 */
	public  void adsshow(){
		if (interstitial.isLoaded()) {
			Log.e("zxc", "reqload");
			interstitial.show();
		}
	}

	/////////////////////////////////////////////////////////////
	private void ads() {
		// Builds a smart-size banner in code, adds it to the adView container and loads it; any
		// failure is swallowed so the editor still opens without a banner.
		try {

			AdView mAdView = new AdView(this);
			mAdView.setAdSize(AdSize.SMART_BANNER);
			mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

			RelativeLayout adv = findViewById(R.id.adView);
			adv.addView(mAdView);

			adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);

		} catch (Exception e) {

		}
	}

	/**
	 * Installs the toolbar as the action bar with an up indicator; onOptionsItemSelected routes
	 * that home item to onBackPressed.
	 */
	private void bindToolbar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn_selector);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		TextView tvToolbarTitle = toolbar.findViewById(R.id.toolbar_title);
		tvToolbarTitle.setText(getResources().getString(R.string.MirrorActivity_Title));
	}

	/**
	 * Loads the four item lists, binds every panel view, sets up the four horizontal item lists
	 * with their adapters, and decodes the input image into both the mirror panes and the GPU
	 * filter view.
	 */
	private void bindControls() {
		mirrorArrayList.clear();
		threeDEffectArrayList.clear();
		filterArrayList.clear();
		frameArrayList.clear();

		mirrorArrayList = DataBinder.fetchMirrorData();
		threeDEffectArrayList = DataBinder.fetch3dData();
		filterArrayList = DataBinder.fetchFilters();
		frameArrayList = DataBinder.fetchMirrorFrame();

		mainFrameLayout = findViewById(R.id.mainFrameLayout);
		topLayer = findViewById(R.id.topLayer);
		mainframlay = findViewById(R.id.mainframlay);
		captureLayout = findViewById(R.id.captureLayout);
		mainLayout1 = findViewById(R.id.mainLayout1);
		borderRelative = findViewById(R.id.borderRelative);
		shapeLayout = findViewById(R.id.shapeLayout);
		shapeImageView = findViewById(R.id.shapeImageView);

		shapeImageView1 = findViewById(R.id.shapeImageView1);
		shapeImageView2 = findViewById(R.id.shapeImageView2);
		shapeImageView3 = findViewById(R.id.shapeImageView3);
		shapeImageView4 = findViewById(R.id.shapeImageView4);
		imageView1 = findViewById(R.id.imageView1);
		imageView2 = findViewById(R.id.imageView2);

		// fourPaneIds holds four ids, matching the four slots of imgViewArray.
		for(int i = 0; i < fourPaneIds.length; i++) {
			imgViewArray[i] = findViewById(fourPaneIds[i]);
		}

		layout_mirror = findViewById(R.id.layout_mirror);
		layout_mirror_3d = findViewById(R.id.layout_mirror_3d);
		layout_mirror_filter = findViewById(R.id.layout_mirror_filter);
		layout_mirror_frame = findViewById(R.id.layout_mirror_frame);

		layout_mirror.setOnClickListener(new MirrorLayoutClickListener());

		recyclerViewMirror = findViewById(R.id.recyclerViewMirror);
		recyclerViewMirror3D = findViewById(R.id.recyclerViewMirror3D);
		recyclerViewMirrorFilter = findViewById(R.id.recyclerViewMirrorFilter);
		recyclerViewMirrorFrame = findViewById(R.id.recyclerViewMirrorFrame);

		LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
		LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
		LinearLayoutManager layoutManager3 = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
		LinearLayoutManager layoutManager4 = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
		recyclerViewMirror.setLayoutManager(layoutManager);
		recyclerViewMirror3D.setLayoutManager(layoutManager2);
		recyclerViewMirrorFilter.setLayoutManager(layoutManager3);
		recyclerViewMirrorFrame.setLayoutManager(layoutManager4);

		mirrorAdapter = new MirrorAdapter(activity, mirrorArrayList);
		recyclerViewMirror.setAdapter(mirrorAdapter);

		threeDEffectAdapter = new ThreeDEffectAdapter(activity, threeDEffectArrayList);
		recyclerViewMirror3D.setAdapter(threeDEffectAdapter);

		recyclerViewMirrorFilter.setAdapter(new FilterAdapter(activity, filterArrayList));

		frameAdapter = new FrameAdapter(activity, frameArrayList);
		recyclerViewMirrorFrame.setAdapter(frameAdapter);

		// mirrorLayout 0 means the two-pane mainFrameLayout is active and 1 means the four-pane
		// mainLayout1; tab 0 reads it to restore the last mirror layout.
		mirrorLayout = 0;
		mainFrameLayout.setVisibility(View.VISIBLE);
		mainLayout1.setVisibility(View.GONE);

		// The launching Intent must carry the image path under Const.imgList; every later
		// re-render decodes from this path again.
		imgPath = getIntent().getExtras().getString(Const.imgList);
		bitmap = CompressImage.getCompressedBitmap(imgPath);

		imageView2.setVisibility(View.GONE);
		imageView1.setImageBitmap(bitmap);

		gpuImageView = findViewById(R.id.gpuImageView);
		gpuImageView.setImage(CompressImage.originalBitmap(BitmapFactory.decodeFile(imgPath)));

		mainLayout = findViewById(R.id.mainLayout);
		mainLayout.setVisibility(View.VISIBLE);


		// Starts with only the mirror item list shown, matching tab 0 of the bottom pager.
		changeVisibility(Const.visibleLayout, Const.goneLayout, Const.goneLayout, Const.goneLayout);
	}

	private void clickEvent() {
		// Frame clicks are handled through an item-touch listener on the list instead of inside
		// FrameAdapter.
		recyclerViewMirrorFrame.addOnItemTouchListener(new RecyclerItemClickListener(activity, new FrameItemClickListener()));

		shapeImageView1.setOnTouchImageViewListener(new ShapeImage1TouchListener());
		shapeImageView2.setOnTouchImageViewListener(new ShapeImage2TouchListener());
		shapeImageView3.setOnTouchImageViewListener(new ShapeImage3TouchListener());
		shapeImageView4.setOnTouchImageViewListener(new ShapeImage4TouchListener());
		imageView1.setOnTouchImageViewListener(new ImageView1TouchListener());
		imageView2.setOnTouchImageViewListener(new ImageView2TouchListener());

		// When any four-way pane moves, its position is pushed to the other three with
		// setImagePosition1, passing the current mirrorMode and the indices shifted by 3, so
		// panes 0 to 3 are numbered 3 to 6 like their imageView3 to imageView6 ids.
		for(int i = 0; i < imgViewArray.length; i++) {
			// A final copy of i is needed because the anonymous listener captures the loop index.
			final int moved = i;
			imgViewArray[i].setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
				@Override
				public void onMove() {
					for(int j = 0; j < imgViewArray.length; j++) {
						if(moved != j) {
							imgViewArray[j].setImagePosition1(imgViewArray[moved], mirrorMode, moved + 3, j + 3);
						}
					}
				}
			});
		}
	}

	//==============================================================================================
	CustomViewPager viewPager;
	/**
	 * Builds the six-tab bottom bar. Every page is an empty fragment because the tool panels live
	 * in the activity layout, and the selected page index only chooses which panel to show.
	 * Swiping is turned off, so pages change only through tab taps or setCurrentItem.
	 */
	private void bindPager() {
		ViewGroup tab = findViewById(R.id.tabBottom);
		tab.addView(LayoutInflater.from(this).inflate(R.layout.custom_tab_bottom, tab, false));
		viewPager = findViewById(R.id.viewPagerBottom);
		SmartTabLayout viewPagerTab = findViewById(R.id.viewPagerBottomTab);
		viewPager.setPagingEnabled(false);

		final LayoutInflater inflater = LayoutInflater.from(viewPagerTab.getContext());
		viewPagerTab.setCustomTabView(new SmartTabLayout.TabProvider() {
			@Override
			public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
				View tab = inflater.inflate(R.layout.custom_tab_bottom_single_item, container, false);
				ImageView imgView = tab.findViewById(R.id.imageView);
				TextView tvTitle = tab.findViewById(R.id.textView);
				switch (position) {
					case 0:
						imgView.setImageDrawable(getResources().getDrawable(R.drawable.mirror_btn));
						tvTitle.setText("Mirror");
						break;
					case 1:
						imgView.setImageDrawable(getResources().getDrawable(R.drawable.threed_mirror_btn));
						tvTitle.setText("3D Mirror");
						break;
					case 2:
						imgView.setImageDrawable(getResources().getDrawable(R.drawable.filter_btn));
						tvTitle.setText("Filter");
						break;
					case 3:
						imgView.setImageDrawable(getResources().getDrawable(R.drawable.sticker_btn));
						tvTitle.setText("Sticker");
						tab.setOnLongClickListener(new StickerTabLongClickListener());
						break;
					case 4:
						imgView.setImageDrawable(getResources().getDrawable(R.drawable.text_btn));
						tvTitle.setText("Text");
						break;
					case 5:
						imgView.setImageDrawable(getResources().getDrawable(R.drawable.frame_btn));
						tvTitle.setText("Frame");
						break;
					default:
						// The pager has exactly six pages, so only positions 0 to 5 reach this
						// provider.
						throw new IllegalStateException("Invalid position: " + position);
				}
				return tab;
			}
		});

		FragmentPagerItems pages = new FragmentPagerItems(activity);
		pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
		pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
		pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
		pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
		pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
		pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));

		viewPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages));
		viewPagerTab.setViewPager(viewPager);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Sticker and Text are not stored, so the jump back in those cases returns to the
				// tool tab that was open before.
				if(position != 3 && position != 4 ) {
					currentTab = position;
				}
				switch (position) {
					case 0:
							adsshow();
						filterTarget = 0;
						changeVisibility(Const.visibleLayout, Const.goneLayout, Const.goneLayout, Const.goneLayout);
						shapeImageView.setVisibility(View.GONE);
						shapeLayout.setVisibility(View.GONE);

						// Re-shows whichever mirror layout onMirrorSelected chose last, after the 3D
						// tab may have hidden both.
						if (mirrorLayout == 0) {
							mainFrameLayout.setVisibility(View.VISIBLE);
							mainLayout1.setVisibility(View.GONE);
						} else if (mirrorLayout == 1){
							mainFrameLayout.setVisibility(View.GONE);
							mainLayout1.setVisibility(View.VISIBLE);
						}
						break;
					case 1:
						adsshow();
						filterTarget = 1;
						changeVisibility(Const.goneLayout, Const.visibleLayout, Const.goneLayout, Const.goneLayout);
						// Once any 3D effect has been applied, both mirror layouts stay hidden on
						// this tab so the shape panes are visible.
						if (three_visible == 1) {
							mainFrameLayout.setVisibility(View.GONE);
							mainLayout1.setVisibility(View.GONE);
						}
						shapeImageView.setVisibility(View.VISIBLE);
						shapeLayout.setVisibility(View.VISIBLE);
						// onFilterSelected(0) with filterTarget already 1 ends in onThreeDSelected(position3D),
						// which draws the first 3D view.
						if(firstTime) {
							onFilterSelected(0);
							firstTime = false;
						}
						break;
					case 2:
						adsshow();
						changeVisibility(Const.goneLayout, Const.goneLayout, Const.visibleLayout, Const.goneLayout);
						break;
					case 3:
						adsshow();

						Intent intent = new Intent(getBaseContext(), StickerSelectorListActivity.class);
						// Request code 200 is handled in onActivityResult, which adds the returned
						// sticker resource to stickerLayout.
						startActivityForResult(intent, 200);
						// Moves the pager straight back so the Sticker tab never stays selected;
						// the same is done for Text below.
						viewPager.setCurrentItem(currentTab, true);

						break;
					case 4:
						adsshow();
						textFullLayout.setVisibility(View.VISIBLE);
						Log.d("zxc", "AddTextlayout Activity call");
						// Default text settings are applied only while no text sticker bitmap has
						// been produced yet.
						if (Utils.txtBitmap2 == null) {
							Fragment_Text.setDefaultValues(addTxtEditText, activity);
						}
						viewPager.setCurrentItem(currentTab, true);
						break;
					case 5:
						adsshow();
						changeVisibility(Const.goneLayout, Const.goneLayout, Const.goneLayout, Const.visibleLayout);
						break;

				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Takes a visibility constant for each tool panel in the fixed order mirror, 3D, filter,
	 * frame.
	 */
	private void changeVisibility(int mirror, int mirror3d, int mirrorFilter, int mirrorFrame) {
		layout_mirror.setVisibility(mirror);
		layout_mirror_3d.setVisibility(mirror3d);
		layout_mirror_filter.setVisibility(mirrorFilter);
		layout_mirror_frame.setVisibility(mirrorFrame);
	}
	//==============================================================================================

	//==============================================================================================
	/// This Logic bind Text Sticker view
	InputMethodManager inputMethodManager;
	EditText addTxtEditText;
	/// This Text Full Layout for Text...
	LinearLayout textFullLayout;
	CustomViewPager viewPagerText;
	SmartTabLayout viewPagerTabText;
	/**
	 * Builds the four-tab text editor pager of keyboard, font style, font colour and adjust.
	 * Selecting tab 0 shows the soft keyboard on addTxtEditText and any other tab hides it.
	 */
	private void bindTextStickerView() {
		Log.d("zxc", "bindtextsticker method");

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		addTxtEditText = findViewById(R.id.addTxtEditText);
		textFullLayout = findViewById(R.id.textFullLayout);
		ViewGroup tabText = findViewById(R.id.tabTextSticker);
		tabText.addView(LayoutInflater.from(this).inflate(R.layout.viewpager_text_sticker, tabText, false));
		viewPagerText = findViewById(R.id.viewPagerTextSticker);
		viewPagerTabText = findViewById(R.id.viewpagertextsticker);
		viewPagerText.setPagingEnabled(false);

		final LayoutInflater inflater = LayoutInflater.from(viewPagerTabText.getContext());
		viewPagerTabText.setCustomTabView(new SmartTabLayout.TabProvider() {
			@Override
			public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
				ImageView imgView = (ImageView) inflater.inflate(R.layout.custom_tab_text_sticker_layout, container, false);
				switch (position) {
					case 0:
						imgView.setImageDrawable(getResources().getDrawable(R.drawable.keyboard_btn));
						break;
					case 1:
						imgView.setImageDrawable(getResources().getDrawable(R.drawable.font_style_btn));
						break;
					case 2:
						imgView.setImageDrawable(getResources().getDrawable(R.drawable.font_color_btn));
						break;
					case 3:
						imgView.setImageDrawable(getResources().getDrawable(R.drawable.adjust_btn));
						break;
					default:
						throw new IllegalStateException("Invalid position: " + position);
				}
				return imgView;
			}
		});

		FragmentPagerItems pages = new FragmentPagerItems(activity);
		pages.add(FragmentPagerItem.of("Fragment_Text", Fragment_Text.class));
		pages.add(FragmentPagerItem.of("Fragment_Text", Fragment_Text.class));
		pages.add(FragmentPagerItem.of("Fragment_Text", Fragment_Text.class));
		pages.add(FragmentPagerItem.of("Fragment_Text", Fragment_Text.class));


		viewPagerText.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages));
		viewPagerTabText.setViewPager(viewPagerText);

		// The panel opens on tab 1, so the keyboard does not appear as soon as the text panel is
		// shown.
		viewPagerText.setCurrentItem(1, true);
		viewPagerText.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					Fragment_Text.showSoftKeyboard(inputMethodManager, addTxtEditText);
				} else {
					Fragment_Text.dismissSoftKeyboard(inputMethodManager, addTxtEditText);
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Sizes viewBG to the edit text's measured size and, when there is text, renders the edit text
	 * into a bitmap, trims its transparent border and adds it as an editable StickerView on
	 * mainframlay. The text panel is closed either way.
	 */
	public void addTextSticker(View view) {
		View contBG = findViewById(R.id.viewBG);
		addTxtEditText.getText().toString();

		int stickerWidth = addTxtEditText.getMeasuredWidth();
		RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) contBG.getLayoutParams();
		bgParams.height = addTxtEditText.getMeasuredHeight();
		bgParams.width = stickerWidth;
		contBG.setLayoutParams(bgParams);
		contBG.requestLayout();
		// Empty text skips making a sticker, but the panel is still closed below.
		if (!addTxtEditText.getText().toString().equals("")) {
			addTextView(addTxtEditText.getText().toString(), shadowRadius, dx, dy);

			// The ImageView is new and never laid out, so loadBitmapFromView takes its unmeasured
			// branch and measures and draws it at its own size.
			ImageView img = new ImageView(getApplicationContext());
			addTxtEditText.buildDrawingCache();
			img.setImageBitmap(addTxtEditText.getDrawingCache());
			img.setVisibility(ImageView.GONE);
			Utils.txtBitmap2 = loadBitmapFromView(img);
			// Trims to the smallest box holding any non-transparent pixel; see
			// CropBitmapTransparency for its result on a fully transparent bitmap.
			Utils.txtBitmap2 = CropBitmapTransparency(Utils.txtBitmap2);
			final StickerView stickerView = new StickerView(this);
			stickerView.setBitmap(Utils.txtBitmap2);
			stickerView.setOperationListener(new StickerView.OperationListener() {
				@Override
				public void onDeleteClick() {
					mStickers.remove(stickerView);
					mainframlay.removeView(stickerView);
				}

				@Override
				public void onEdit(StickerView stickerView) {
					mCurrentView.setInEdit(false);
					mCurrentView = stickerView;
					mCurrentView.setInEdit(true);
				}

				@Override
				public void onTop(StickerView stickerView) {
					// Moves the sticker to the end of mStickers, which is treated as the top; a
					// sticker already last is left in place.
					int position = mStickers.indexOf(stickerView);
					if (position == mStickers.size() - 1) {
						return;
					}
					StickerView stickerTemp = (StickerView) mStickers.remove(position);
					mStickers.add(mStickers.size(), stickerTemp);
				}
			});

			// addView with these MATCH_PARENT params replaces the 200 by 200 params set on the
			// next line, so the sticker view spans mainframlay.
			RelativeLayout.LayoutParams layoutParamstext = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			stickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
			mainframlay.addView(stickerView, layoutParamstext);
			mStickers.add(stickerView);
			setCurrentEdit(stickerView);
		}


		// Closes the text panel, hides the keyboard only if the keyboard tab was active, and
		// resets to tab 1 as at bind time.
		if (textFullLayout.getVisibility() == View.VISIBLE) {
			textFullLayout.setVisibility(View.GONE);
			if (viewPagerText.getCurrentItem() == 0) {
				Fragment_Text.dismissSoftKeyboard(inputMethodManager, addTxtEditText);
				Log.d("zxc", "textFullLayout gone");
			}
			viewPagerText.setCurrentItem(1);
		}

	}

	//==============================================================================================
	/// Text sticker logic 
	float shadowRadius = 0.5f;
	/**
	 * Colour of the shadow layer that addTextView puts on the edit text.
	 */
	int textColor = Color.BLACK;

	/**
	 * Writes the text back into addTxtEditText and gives it a shadow with the given radius and
	 * offsets in textColor.
	 */
	public void addTextView(String text, float shadowRadius, float dx, float dy) {
		addTxtEditText.setText(text);
		addTxtEditText.setShadowLayer(shadowRadius, dx, dy, textColor);
	}

	/**
	 * A BitmapDrawable yields its own bitmap; any other drawable is drawn into a new ARGB_8888
	 * bitmap at its intrinsic width and height.
	 */
	private Bitmap convertDrawableToBitmap(Drawable d) {
		Bitmap b;
		if (d instanceof BitmapDrawable) {
			b = ((BitmapDrawable) d).getBitmap();
		} else {
			b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(b);
			d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			d.draw(canvas);
		}
		return b;
	}
	//loads bitmap from a view
	private static Bitmap viewBitmap;
	/**
	 * viewBitmap and viewCanvas are static, so they hold the last result of loadBitmapFromView
	 * across calls and activity instances.
	 */
	private static Canvas viewCanvas;
	/**
	 * Draws a view into a new ARGB_8888 bitmap. A view not yet measured is measured and laid out
	 * at the origin at its measured size first, while a measured view is drawn at its current
	 * width and height.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		if (v.getMeasuredHeight() <= 0) {
			v.measure(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			viewBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			viewCanvas = new Canvas(viewBitmap);
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			v.draw(viewCanvas);

			return viewBitmap;

		} else {
			viewBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			viewCanvas = new Canvas(viewBitmap);
			v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
			v.draw(viewCanvas);

			return viewBitmap;

		}

	}
	//============================================================================================
	/// this logic for crop the Created Sticker
	Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
		// Finds the bounding box of all pixels whose alpha is above 0. The minimums start at width
		// and height and the maximums at -1 so that the first such pixel sets all four. For a 10
		// by 10 bitmap with visible pixels only at (2,3) and (5,7), the box is x 2 to 5 and y 3 to
		// 7, giving a 4 by 5 crop.
		int minX = sourceBitmap.getWidth();
		int minY = sourceBitmap.getHeight();
		int maxX = -1;
		int maxY = -1;
		for (int y = 0; y < sourceBitmap.getHeight(); y++) {
			for (int x = 0; x < sourceBitmap.getWidth(); x++) {
				// getPixel returns packed ARGB, so shifting right by 24 and masking with 255
				// leaves the alpha byte.
				int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
				if (alpha > 0) { // pixel is not 100% transparent
					if (x < minX)
						minX = x;
					if (x > maxX)
						maxX = x;
					if (y < minY)
						minY = y;
					if (y > maxY)
						maxY = y;
				}
			}
		}

		// If no pixel was visible the maximums stay below the minimums, and null is returned
		// instead of a bitmap.
		if ((maxX < minX) || (maxY < minY))
			return null;

		// The bounds are inclusive, so each size is max minus min plus one.
		return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
	}

	/**
	 * Closes the text panel the same way addTextSticker does, but without creating a sticker.
	 */
	public void textLayout() {
		if (viewPagerText.getCurrentItem() == 0) {
			Fragment_Text.dismissSoftKeyboard(inputMethodManager, addTxtEditText);
		}
		textFullLayout.setVisibility(View.GONE);
		Log.d("zxc", "Add Sticker call textlayout methode apply gone");
		viewPagerText.setCurrentItem(1, true);
	}

	//==============================================================================================
	@Override
	protected void onPause() {
		// Hides the soft keyboard when leaving the screen while the text panel is on its keyboard
		// tab; onResume shows it again under the same condition.
		if (textFullLayout.getVisibility() == View.VISIBLE) {
			if (viewPagerText.getCurrentItem() == 0) {
				Fragment_Text.dismissSoftKeyboard(inputMethodManager, addTxtEditText);
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (textFullLayout.getVisibility() == View.VISIBLE) {
			if (viewPagerText.getCurrentItem() == 0) {
				Fragment_Text.showSoftKeyboard(inputMethodManager, addTxtEditText);
			}
		}
		super.onResume();
	}

	//==============================================================================================
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_done, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The result tells the framework whether the item was handled; unknown ids fall to default
		// and return false.
		boolean handled = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.menu_done:
				// Takes the selected sticker out of edit mode so its handles are not in the
				// captured image.
				if(mCurrentView != null) {
					mCurrentView.setInEdit(false);
				}
				stickerLayout.generateCombinedBitmap();
				// Captures captureLayout through its drawing cache and writes it to a temp file;
				// only the file path is passed to FinalImageSaveActivity, along with the store
				// name string.
				captureLayout.setDrawingCacheEnabled(true);
				File imgFile = CompressImage.tempImage(getApplicationContext(), captureLayout.getDrawingCache());
				Intent intent = new Intent(getApplicationContext(), FinalImageSaveActivity.class);
				intent.putExtra(LibConst.INT_IMAGEPATH, imgFile.getAbsolutePath());
				intent.putExtra(LibConst.INT_STOREPATH, getResources().getString(R.string.save_image_name_1));
				startActivity(intent);
				overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
				break;
			default:
				handled = false;

				break;
		}
		return handled;
	}

	@Override
	public void onBackPressed() {
		// Every back press, including the toolbar home item, asks for confirmation. Yes finishes
		// with a slide animation, No only dismisses, and the dialog cannot be cancelled, so one
		// button must be pressed.
		AlertDialog.Builder alertDialogbuilder = new AlertDialog.Builder(activity);
		alertDialogbuilder.setMessage(getResources().getString(R.string.alert_save_image));
		alertDialogbuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
			}
		});

		alertDialogbuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialogbuilder.setCancelable(false);
		alertDialogbuilder.show();
	}

	/**
	 * Last chosen mirror and 3D items, re-applied by onFilterSelected after a filter so the new image
	 * keeps the same layout.
	 */
	int positionMirror = 0, position3D = 0;

	@Override
	public void onMirrorSelected(int position) {
		// Rebuilds from a fresh decode each time because changeImageMirror overwrites bitmap with
		// flipped copies in some modes, and reusing it would stack flips. A filtered image, once
		// present, replaces the decode.
		positionMirror = position;
		bitmap = CompressImage.getCompressedBitmap(imgPath);

		if (gpuBitmap != null) {
			bitmap = gpuBitmap;
		}

		// An item whose position value is 0 is a single-pane view, so the second pane is hidden
		// and mirrorMode is reset to 0, which also turns off pane syncing.
		if (mirrorArrayList.get(position).getPosition() != 0) {
			imageView2.setVisibility(View.VISIBLE);
		} else {
			imageView2.setVisibility(View.GONE);
			mirrorMode = 0;

			imageView1.setImageBitmap(bitmap);
			imageView1.invalidate();
		}
		// A dimen of 4 switches to the four-pane layout and a dimen of 2 to the two-pane layout
		// with the item's orientation; mirrorLayout records the choice for tab 0.
		if (mirrorArrayList.get(position).getDimen() == 4) {
			mainFrameLayout.setVisibility(View.GONE);
			mainLayout1.setVisibility(View.VISIBLE);
			mirrorLayout = 1;
		} else if (mirrorArrayList.get(position).getDimen() == 2){
			mainFrameLayout.setVisibility(View.VISIBLE);
			mainLayout1.setVisibility(View.GONE);
			mirrorLayout = 0;
			mainFrameLayout.setOrientation(mirrorArrayList.get(position).getOrientation());
		}

		changeImageMirror(mirrorArrayList.get(position).getPosition(), mirrorArrayList.get(position).getDimen());
	}

	/**
	 * Current mirror mode value from the model; the two-pane touch listeners sync only when it is
	 * not 0.
	 */
	int mirrorMode = 0;

	/**
	 * mode selects how the panes are filled from bitmap: paneCount 2 fills imageView1 and imageView2,
	 * anything else fills the four-way panes. Some modes replace bitmap with a flipped copy, which
	 * is why callers reload first. For example mode 4 puts the original in imageView2 and a
	 * vertical flip in imageView1, leaving bitmap flipped. A mode not listed leaves the panes as
	 * they were.
	 */
	public void changeImageMirror(int mode, int paneCount) {
		mirrorMode = mode;
		if (paneCount == 2) {
			if (mode == 1) {
				imageView1.setImageBitmap(bitmap);
				imageView2.setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
			} else if (mode == 2) {
				imageView1.setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
				imageView2.setImageBitmap(bitmap);
			} else if (mode == 3) {
				imageView1.setImageBitmap(bitmap);
				imageView2.setImageBitmap(flip(bitmap, Direction.VERTICAL));
			} else if (mode == 4) {
				imageView2.setImageBitmap(bitmap);
				bitmap = flip(bitmap, Direction.VERTICAL);
				imageView1.setImageBitmap(bitmap);
			} else if (mode == 9 || mode == 10) {
				imageView1.setImageBitmap(bitmap);
				imageView2.setImageBitmap(bitmap);
			} else if (mode == 11) {
				imageView1.setImageBitmap(bitmap);
				bitmap = flip(bitmap, Direction.HORIZONTAL);
				imageView2.setImageBitmap(flip(bitmap, Direction.VERTICAL));
			} else if (mode == 12) {
                imageView1.setImageBitmap(bitmap);
				bitmap = flip(bitmap, Direction.VERTICAL);
				imageView2.setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
			}

			imageView1.invalidate();
			imageView2.invalidate();
		} else {
			// Mode 5 gives a full four-way mirror: pane 0 original, pane 1 horizontal flip, pane 2
			// vertical flip and pane 3 flipped both ways. Modes 6 to 8 place the original in
			// another corner with the same pattern around it.
			if(mode == 5) {
				imgViewArray[0].setImageBitmap(bitmap);
				imgViewArray[1].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
				bitmap = flip(bitmap, Direction.VERTICAL);
				imgViewArray[2].setImageBitmap(bitmap);
				imgViewArray[3].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
			} else if (mode == 6) {
				imgViewArray[1].setImageBitmap(bitmap);
				imgViewArray[3].setImageBitmap(flip(bitmap, Direction.VERTICAL));
				bitmap = flip(bitmap, Direction.HORIZONTAL);
				imgViewArray[0].setImageBitmap(bitmap);
				imgViewArray[2].setImageBitmap(flip(bitmap, Direction.VERTICAL));
			} else if(mode == 7) {
				imgViewArray[2].setImageBitmap(bitmap);
				imgViewArray[3].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
				bitmap = flip(bitmap, Direction.VERTICAL);
				imgViewArray[0].setImageBitmap(bitmap);
				imgViewArray[1].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
			} else if(mode == 8) {
				imgViewArray[3].setImageBitmap(bitmap);
				imgViewArray[1].setImageBitmap(flip(bitmap, Direction.VERTICAL));
				bitmap = flip(bitmap, Direction.HORIZONTAL);
				imgViewArray[2].setImageBitmap(bitmap);
				imgViewArray[0].setImageBitmap(flip(bitmap, Direction.VERTICAL));
			} else if (mode == 13) {
				imgViewArray[3].setImageBitmap(bitmap);
				imgViewArray[1].setImageBitmap(bitmap);
				imgViewArray[2].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
				imgViewArray[0].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
			} else if (mode == 14) {
                imgViewArray[0].setImageBitmap(bitmap);
				imgViewArray[3].setImageBitmap(bitmap);
				imgViewArray[1].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
				imgViewArray[2].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
			} else if (mode == 15) {
				imgViewArray[1].setImageBitmap(bitmap);
				imgViewArray[2].setImageBitmap(bitmap);
				imgViewArray[0].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
				imgViewArray[3].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
			} else if (mode == 16) {
                imgViewArray[0].setImageBitmap(bitmap);
				imgViewArray[1].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
				imgViewArray[2].setImageBitmap(bitmap);
				imgViewArray[3].setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
            }
			imgViewArray[0].invalidate();
			imgViewArray[1].invalidate();
			imgViewArray[2].invalidate();
			imgViewArray[3].invalidate();
		}
	}

	/**
	 * Set to 1 once any 3D effect has been applied and never reset, after which the 3D tab always
	 * hides the mirror layouts.
	 */
	int three_visible = 0;

	@Override
	public void onThreeDSelected(int position) {
		// Reloads the source image for the same reason as onMirrorSelected, sets the mask drawable
		// named by the item's shape, and hides both mirror layouts so the shape panes show.
		position3D = position;
		bitmap = CompressImage.getCompressedBitmap(imgPath);

		if (gpuBitmap != null) {
			bitmap = gpuBitmap;
		}
		three_visible = 1;
		mainFrameLayout.setVisibility(View.GONE);
		mainLayout1.setVisibility(View.GONE);
		shapeImageView.setImageResource(threeDEffectArrayList.get(position).getShape());
		changeImage3D(threeDEffectArrayList.get(position).getPosition(), threeDEffectArrayList.get(position).getDimen());
	}

	/**
	 * 0 for a two-pane 3D effect and the effect's mode for a four-pane one; the shape touch
	 * listeners choose two-way or four-way syncing from it.
	 */
	int shapePos = 0;

	/**
	 * paneCount 2 shows two shape panes inside a weight sum of 2, and any other value shows four
	 * inside a weight sum of 4. The parity of mode decides which side gets the horizontal flip. For
	 * example mode 3 is odd, so panes 1 and 3 show the original and panes 2 and 4 the flipped copy.
	 */
	private void changeImage3D(int mode, int paneCount) {
		if (paneCount == 2) {
			shapePos = 0;
			shapeLayout.setWeightSum(2);
			shapeImageView3.setVisibility(View.GONE);
			shapeImageView4.setVisibility(View.GONE);
			if (mode % 2 == 0) {
				shapeImageView1.setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
				shapeImageView2.setImageBitmap(bitmap);
			} else {
				shapeImageView1.setImageBitmap(bitmap);
				shapeImageView2.setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
			}
			shapeImageView1.invalidate();
			shapeImageView2.invalidate();
		} else {
			shapePos = mode;
			shapeLayout.setWeightSum(4);
			shapeImageView3.setVisibility(View.VISIBLE);
			shapeImageView4.setVisibility(View.VISIBLE);
			if (mode % 2 == 0) {
				shapeImageView1.setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
				shapeImageView2.setImageBitmap(bitmap);
				shapeImageView3.setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
				shapeImageView4.setImageBitmap(bitmap);
			} else {
				shapeImageView1.setImageBitmap(bitmap);
				shapeImageView2.setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
				shapeImageView3.setImageBitmap(bitmap);
				shapeImageView4.setImageBitmap(flip(bitmap, Direction.HORIZONTAL));
			}
			shapeImageView1.invalidate();
			shapeImageView2.invalidate();
			shapeImageView3.invalidate();
			shapeImageView4.invalidate();
		}
	}

	@Override
	public void onFilterSelected(int position) {
		// Sets the chosen filter on the GPU view, then 100 ms later on the same thread reads back
		// the filtered bitmap, stores it as gpuBitmap and re-renders whichever layout filterTarget names.
		gpuImageView.setFilter(DataBinder.applyFilter(position, activity));
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				gpuBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
				bitmap = gpuBitmap;
				// filterTarget is only ever 0 or 1, so every filter ends in one of these re-renders with
				// the last chosen item.
				if (filterTarget == 0) {
					onMirrorSelected(positionMirror);
				} else if (filterTarget == 1) {
					onThreeDSelected(position3D);
				}
			}
		}, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The sticker picker started with code 200 returns a drawable resource id under "res",
		// defaulting to 0, and it is added to stickerLayout.
		if (data != null && resultCode == RESULT_OK) {
			switch (requestCode) {
				case 200:
					int res = data.getIntExtra("res", 0);

					stickerLayout.addSticker(res);
					break;
			}
		}

		// Handled only on RESULT_OK: code 11 passes OK to this activity's caller and finishes, and
		// STICKER_ITEM turns each entry of Glob_Sticker.SelectedSticker into an editable
		// StickerView on mainframlay.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 11:
					setResult(RESULT_OK);
					finish();
					break;
				case STICKER_ITEM:
					for (int i = 0; i < Glob_Sticker.SelectedSticker.size(); i++) {
						final StickerView stickerView = new StickerView(this);
						stickerId = Glob_Sticker.SelectedSticker.get(i).getStickerId();
						stickerView.setImageResource(stickerId);
						stickerView.setOperationListener(new StickerView.OperationListener() {
							@Override
							public void onDeleteClick() {
								mStickers.remove(stickerView);
								mainframlay.removeView(stickerView);
							}

							@Override
							public void onEdit(StickerView stickerView) {
								mCurrentView.setInEdit(false);
								mCurrentView = stickerView;
								mCurrentView.setInEdit(true);
							}

							@Override
							public void onTop(StickerView stickerView) {
								int position = mStickers.indexOf(stickerView);
								if (position == mStickers.size() - 1) {
									return;
								}
								StickerView stickerTemp = (StickerView) mStickers.remove(position);
								mStickers.add(mStickers.size(), stickerTemp);
							}
						});

						// As in addTextSticker, the MATCH_PARENT params given to addView replace
						// the 200 by 200 params set on the next line.
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
						stickerView.setLayoutParams(new RelativeLayout.LayoutParams(200, 200));
						mainframlay.addView(stickerView, layoutParams);
						mStickers.add(stickerView);
						setCurrentEdit(stickerView);
					}
					break;
			}
		}

	}
	//==============================================================================================
	/// In sticker logic
	private static final int STICKER_ITEM = 105;
	private int stickerId;
	/**
	 * Sticker currently showing edit handles; setCurrentEdit and the onEdit callbacks keep at most
	 * one sticker in edit mode.
	 */
	private StickerView mCurrentView;
	/**
	 * Stickers in stacking order, with the last entry treated as the top by onTop.
	 */
	private ArrayList<View> mStickers = new ArrayList<>();

	private StickerLayout stickerLayout;

	//==============================================================================================
	private void setCurrentEdit(StickerView stickerView) {
		// Turns off the previous sticker's edit mode first so only the new sticker shows handles.
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}
		mCurrentView = stickerView;
		stickerView.setInEdit(true);
	}
	//==============================================================================================
	ArrayList<ThreeDEffect> threeDEffectArrayList = new ArrayList<>();
	ArrayList<Mirror> mirrorArrayList = new ArrayList<>();
	LinearLayout layout_mirror, layout_mirror_3d, layout_mirror_filter, layout_mirror_frame, stickerFullLayout, stickerCross, stickerCheck;
	/**
	 * 0 when the two-pane mirror layout is active and 1 when the four-pane layout is; written by
	 * onMirrorSelected.
	 */
	int mirrorLayout = 0;
	ImageView shapeImageView;

	/**
	 * Clicking the mirror panel shows the interstitial if it is loaded, plus a short toast.
	 */
	class MirrorLayoutClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			adsshow();
			Toast.makeText(activity, "123", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A long press on the Sticker tab picks several stickers at once; they come back under
	 * STICKER_ITEM. The shared selection is emptied first so earlier picks are not added again.
	 */
	class StickerTabLongClickListener implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			Glob_Sticker.SelectedSticker.clear();
			startActivityForResult(new Intent(activity, AddStickerActivity.class), STICKER_ITEM);
			return true;
		}
	}

	/**
	 * Item 0 removes the frame by setting a transparent background, and other items use the
	 * model's frame image; the index is passed to the adapter as a string to mark the selection.
	 */
	class FrameItemClickListener implements RecyclerItemClickListener.OnItemClickListener {
		@Override
		public void onItemClick(View view, int position) {
			if (position == 0) {
				borderRelative.setBackgroundResource(R.drawable.transparent_background);
			} else {
				borderRelative.setBackgroundResource(frameArrayList.get(position).getImage());
			}

			frameAdapter.selection(String.valueOf(position));
			frameAdapter.notifyDataSetChanged();
		}
	}
	TouchImageView shapeImageView1, shapeImageView2, shapeImageView3, shapeImageView4;
	/**
	 * Ids of the four four-way panes, in the index order used by imgViewArray and
	 * changeImageMirror.
	 */
	int[] fourPaneIds = new int[]{R.id.imageView3, R.id.imageView4, R.id.imageView5, R.id.imageView6};
	LinearLayout shapeLayout;
	/**
	 * Moving shape pane 4 copies its position to panes 1 to 3, passing source and target pane
	 * numbers; panes 3 and 4 exist only in four-pane effects.
	 */
	class ShapeImage4TouchListener implements TouchImageView.OnTouchImageViewListener {

		@Override
		public void onMove() {
			shapeImageView1.setShapeImagePosition1(shapeImageView4, 4, 1);
			shapeImageView2.setShapeImagePosition1(shapeImageView4, 4, 2);
			shapeImageView3.setShapeImagePosition1(shapeImageView4, 4, 3);
		}
	}

	class ShapeImage3TouchListener implements TouchImageView.OnTouchImageViewListener {
		@Override
		public void onMove() {
			shapeImageView1.setShapeImagePosition1(shapeImageView3, 3, 1);
			shapeImageView2.setShapeImagePosition1(shapeImageView3, 3, 2);
			shapeImageView4.setShapeImagePosition1(shapeImageView3, 3, 4);
		}
	}


	class ShapeImage2TouchListener implements TouchImageView.OnTouchImageViewListener {

		@Override
		public void onMove() {
			// shapePos 0 means a two-pane effect, so only pane 1 is synced with the two-pane call;
			// otherwise panes 1, 3 and 4 follow.
			if (shapePos != 0) {
				shapeImageView1.setShapeImagePosition1(shapeImageView2, 2, 1);
				shapeImageView3.setShapeImagePosition1(shapeImageView2, 2, 3);
				shapeImageView4.setShapeImagePosition1(shapeImageView2, 2, 4);
			} else {
				shapeImageView1.setShapeImagePosition(shapeImageView2);
			}
		}
	}

	class ShapeImage1TouchListener implements TouchImageView.OnTouchImageViewListener {
		@Override
		public void onMove() {
			if (shapePos != 0) {
				shapeImageView2.setShapeImagePosition1(shapeImageView1, 1, 2);
				shapeImageView3.setShapeImagePosition1(shapeImageView1, 1, 3);
				shapeImageView4.setShapeImagePosition1(shapeImageView1, 1, 4);
			} else {
				shapeImageView2.setShapeImagePosition(shapeImageView1);
			}
		}
	}

	class ImageView2TouchListener implements TouchImageView.OnTouchImageViewListener {

		@Override
		public void onMove() {
			// mirrorMode 0 means a single image, so there is no partner pane to move; otherwise
			// imageView1 is moved to match using the mirror mode.
			if (mirrorMode != 0) {
				imageView1.setImagePosition(imageView2, mirrorMode);
			}
		}
	}

	class ImageView1TouchListener implements TouchImageView.OnTouchImageViewListener {

		@Override
		public void onMove() {
			if (mirrorMode != 0) {
				imageView2.setImagePosition(imageView1, mirrorMode);
			}
		}
	}

	class TopLayerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		@SuppressWarnings("deprecation")
		@Override
		public void onGlobalLayout() {
			// Runs once after the first layout, so the interstitial is shown at most once from
			// here, and only if it has already loaded.
			adsshow();

			// Removing the listener first keeps it one-shot; setting captureLayout's params below
			// triggers another layout pass, which would otherwise call it again.
			topLayer.getViewTreeObserver().removeGlobalOnLayoutListener(this);

			// measured size of the top layer in dp
			top_width = (int) (topLayer.getMeasuredWidth() / Resources.getSystem().getDisplayMetrics().density);
			top_height = (int) (topLayer.getMeasuredHeight() / Resources.getSystem().getDisplayMetrics().density);

			// The square side is the smaller of the two dp sizes. For example a 360 by 500 dp top
			// layer gives a 360 by 360 dp capture area, which at density 2 becomes 720 by 720
			// pixels below; int casts drop any fractions.
			if (top_width < top_height) {
				cap_width = top_width;
				cap_height = top_width;

			} else {
				cap_width = top_height;
				cap_height = top_height;
			}
			// converts the dp size back to pixels
			int pixels_w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cap_width, activity.getResources().getDisplayMetrics());
			int pixels_h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cap_height, activity.getResources().getDisplayMetrics());

			layoutParams = new RelativeLayout.LayoutParams(pixels_w, pixels_h);
			captureLayout.setLayoutParams(layoutParams);
		}
	}
}
