/*
 * The activity is the app's home screen: a swipeable carousel of feature cards, with share, rate
 * and more-apps buttons and a rate dialog shown on back. The list from WeatherStation feeds both
 * the carousel's ForecastAdapter and the ForecastView. Scroll callbacks blend the ForecastView
 * between neighbouring items, and the item-changed callback rebinds the main image and plus button
 * to the feature at the settled position. Each feature entry point first checks the write-storage
 * permission and requests it when missing. Gallery picks return through onActivityResult and are
 * routed by request code, while stickers load on a background thread into static lists.
 */
package quarinia.photohub.srkphotography.crazysnap.mirrorcollage;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mylib.util.LibConst;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.fennebex.CroperActivity;
import com.fennebex.Utils;

import crazy.snap.activities.CollageEditingActivity;

import quarinia.photohub.DiscreteScrollView;
import quarinia.photohub.DiscreteScrollViewOptions;
import quarinia.photohub.Forecast;
import quarinia.photohub.ForecastAdapter;
import quarinia.photohub.ForecastView;
import quarinia.photohub.R;
import quarinia.photohub.ScaleTransformer;
import quarinia.photohub.WeatherStation;
import quarinia.photohub.srkphotography.crazysnap.mirrorcollage.mirror.ImageSelectionActivity;
import quarinia.photohub.srkphotography.crazysnap.mirrorcollage.moment.MyAlbumActivity;
import quarinia.photohub.srkphotography.crazysnap.model.StickerData;
import quarinia.photohub.srkphotography.crazysnap.util.ConnectionDetector;
import quarinia.photohub.srkphotography.crazysnap.util.Const;
import quarinia.photohub.srkphotography.crazysnap.util.DataBinder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own carousel listener for both settle and scroll events, and as a click listener
 * that handles only the home id.
 */
public class MainActivity extends AppCompatActivity implements DiscreteScrollView.ScrollStateChangeListener<ForecastAdapter.ViewHolder>,
        DiscreteScrollView.OnItemChangedListener<ForecastAdapter.ViewHolder>,
        View.OnClickListener {
    /**
     * Filled by the snap gallery result just before CollageEditingActivity starts; the Intent
     * carries no image, so the picture is handed over only through this static field.
     */
    public static Bitmap bitmap;
    public static Bitmap mImage;
    /**
     * Context used for permission checks and Intents here and inside StickerLoadTask, where plain
     * this would mean the task.
     */
    Activity activity = this;
    ImageView snappp;
    CardView cardView;
    ImageView plus,more,share,rate;
    /**
     * Created in loadinterstitialad from onCreate; every feature listener calls isLoaded on it, so
     * those listeners must not run before onCreate.
     */
    private InterstitialAd mInterstitialAd;
    private Handler listHandler = new ScheduleLogHandler();
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    RelativeLayout bg_lay;
    /**
     * Request code that onActivityResult matches to the snap pick; it must stay different from
     * PIX_GALLARY (121) and from the 2 used for CollageEditingActivity.
     */
    private static final int SNAP_GALLARY = 41;
    /**
     * StickerLoadTask replaces this whole list from a background thread, so code reading it soon
     * after start may still see the empty initial list.
     */
    public static ArrayList<StickerData> stickerArrayList = new ArrayList<>();
    public static int stickerValue = 0;
    private static final int PIX_GALLARY = 121;
    Animation slideInRight,slideOutLeft;
    HorizontalScrollView horizontalScrollView;
    ImageView mainimg;
    GridView moreAppGrid;
    TextView appNameText;
    /**
     * Runs when the carousel settles on an item. Positions 0 to 4 each set the main image and
     * replace the listeners on both plus and mainimg. 0 opens the snap gallery, 1 mirror
     * selection, 2 blend, 3 the pixel gallery and 4 the album. Any other position keeps the
     * previous image and listeners.
     */
    @Override
    public void onCurrentItemChanged(@Nullable ForecastAdapter.ViewHolder viewHolder, int adapterPosition) {
        if(adapterPosition==0)
        {
            mainimg.setBackgroundResource(R.drawable.snappy);
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The feature starts whether or not an ad is ready; the interstitial is shown
                    // as an extra only when isLoaded reports true, so an ad still loading never
                    // blocks the action.
                    if (mInterstitialAd.isLoaded())
                    {
                        btnSnap(v);
                        mInterstitialAd.show();
                    }
                    else
                    {
                        btnSnap(v);
                    }
                }
            });
            mainimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInterstitialAd.isLoaded())
                    {
                        btnSnap(v);
                        mInterstitialAd.show();
                    }
                    else
                    {
                        btnSnap(v);
                    }
                }
            });

        }
        if(adapterPosition==1)
        {
            mainimg.setBackgroundResource(R.drawable.mireerefect);
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInterstitialAd.isLoaded())
                    {
                        btnMirror(v);
                        mInterstitialAd.show();
                    }
                    else
                    {
                        btnMirror(v);
                    }
                }
            });
            mainimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInterstitialAd.isLoaded())
                    {
                        btnMirror(v);
                        mInterstitialAd.show();
                    }
                    else
                    {
                        btnMirror(v);
                    }
                }
            });


        }
        if(adapterPosition==2)
        {
            mainimg.setBackgroundResource(R.drawable.blend_s);
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInterstitialAd.isLoaded())
                    {
                        btnPIP(v);
                        mInterstitialAd.show();
                    }
                    else
                    {
                        btnPIP(v);
                    }
                }
            });
            mainimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInterstitialAd.isLoaded())
                    {
                        btnPIP(v);
                        mInterstitialAd.show();
                    }
                    else
                    {
                        btnPIP(v);
                    }
                }
            });
            
        }
        if(adapterPosition==3)
        {
            mainimg.setBackgroundResource(R.drawable.pixel);
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInterstitialAd.isLoaded())
                    {
                        btnPixel(v);
                        mInterstitialAd.show();
                    }
                    else
                    {
                        btnPixel(v);
                    }
                }
            });
            mainimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInterstitialAd.isLoaded())
                    {
                        btnPixel(v);
                        mInterstitialAd.show();
                    }
                    else
                    {
                        btnPixel(v);
                    }
                }
            });
            
            
        }
        if(adapterPosition==4)
        {
            mainimg.setBackgroundResource(R.drawable.creation_i);
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInterstitialAd.isLoaded())
                    {
                            btnMoment(v);
                            mInterstitialAd.show();
                    }
                    else
                    {
          btnMoment(v);
                    }
                }
            });
            mainimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInterstitialAd.isLoaded())
                    {
                        btnMoment(v);
                        mInterstitialAd.show();
                    }
                    else
                    {
                        btnMoment(v);
                    }
                }
            });
         
        }




        // A null holder skips the ForecastView update, and the card's text, hidden in
        // onScrollStart, stays hidden until a later settle passes a holder.
        if (viewHolder != null) {
            // adapterPosition indexes forecasts directly, so the adapter and this list must have
            // the same order and size.
            forecastView.setForecast(forecasts.get(adapterPosition));
            viewHolder.showText();
        }
    }
    /**
     * The load is asynchronous: isLoaded stays false until the request completes, so taps made
     * early after launch start the feature without an ad.
     */
    public void loadinterstitialad()
    {
        MobileAds.initialize(this,"ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest=new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
    @Override
    public void onScrollStart(@NonNull ForecastAdapter.ViewHolder currentItemHolder, int adapterPosition) {
        currentItemHolder.hideText();
    }

    @Override
    public void onScrollEnd(@NonNull ForecastAdapter.ViewHolder currentItemHolder, int adapterPosition) {

    }

    /**
     * Blends the ForecastView between the current and incoming items. A scrollPosition of 0.3 or
     * -0.3 passes 0.7 as the weight.
     */
    @Override
    public void onScroll(float scrollPosition,
                         int currentPosition,
                         int newPosition,
                         @Nullable ForecastAdapter.ViewHolder currentHolder,
                         @Nullable ForecastAdapter.ViewHolder newCurrent) {
        Forecast currentForecast = forecasts.get(currentPosition);
        // At either end of the carousel the neighbour index can fall outside the adapter, for
        // example -1 when swiping past the first card; then nothing is blended.
        if (newPosition >= 0 && newPosition < cityPicker.getAdapter().getItemCount()) {
            Forecast newForecast = forecasts.get(newPosition);
            forecastView.onScroll(1 - Math.abs(scrollPosition), currentForecast, newForecast);
        }
    }

    /**
     * Only the home id closes the activity; any other view id routed here is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home:
                finish();
                break;
        }
    }
    /**
     * Returns false at the first permission that is not granted. Below Android M, with a null
     * context or null array, or with an empty array, it returns true without checking, because
     * such builds grant permissions at install time.
     */
    public static boolean hasPermissionWrite(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Request code passed to requestPermissions. Granting does not resume the feature, so the user
     * must tap again after allowing access.
     */
    public int PERMISSION_CODE_WRITE = 23;
    String[] PERMISSION_WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The order matters: the layout must be set before any findViewById, and forecasts must be
     * fetched before the adapter is built and before get(0) is called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        // Loading the interstitial first means the request is already in flight by the time the
        // carousel can be tapped.
        loadinterstitialad();
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        mainimg = findViewById(R.id.mainimg);
        forecastView = findViewById(R.id.forecast_view);
        bg_lay=findViewById(R.id.bg_lay);
        cardView=findViewById(R.id.card);
        plus=findViewById(R.id.plus);
        appNameText=findViewById(R.id.txt1);
        // Loads the font from the assets folder; createFromAsset throws if the file is absent,
        // which would stop onCreate here.
        Typeface tf = Typeface.createFromAsset(getAssets(), "Philosopher-Regular.ttf");
        appNameText.setTypeface(tf);
        forecasts = WeatherStation.get().getForecasts();
        share=findViewById(R.id.share);
        rate=findViewById(R.id.rate);
        more=findViewById(R.id.more);


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares plain text holding this app's store listing address, built from the
                // running package name so it follows any package rename.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject test");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName())));

            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Apps+Studio")));
            }
        });

        // The carousel is both the adapter host and the source of the scroll and settle callbacks
        // registered on the next lines.
        cityPicker = findViewById(R.id.forecast_city_picker);
        cityPicker.setSlideOnFling(true);

        cityPicker.setAdapter(new ForecastAdapter(forecasts));
        cityPicker.addOnItemChangedListener(this);
        cityPicker.addScrollStateChangeListener(this);
        // Starts on the middle card. Until onCurrentItemChanged runs, plus and mainimg have no
        // listeners from this class.
        cityPicker.scrollToPosition(2);
        cityPicker.setItemTransitionTimeMillis(DiscreteScrollViewOptions.getTransitionTime());
        cityPicker.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());

        forecastView.setForecast(forecasts.get(0));
        slideInRight= AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.anim_slide_in_right);

        slideOutLeft= AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.anim_slide_out_left);


        // AsyncTask.execute runs the task on the shared serial background executor, so the sticker
        // fetch stays off the UI thread.
        AsyncTask.execute(new StickerLoadTask());
        pref = getSharedPreferences(LibConst.PRFS_NAME, MODE_PRIVATE);
        edit = pref.edit();

        // Each ads key is stored with its own name as the value. commit writes synchronously, so
        // the values are in place before the read below.
        edit.putString(LibConst.PRFS_ADS1, LibConst.PRFS_ADS1);
        edit.putString(LibConst.PRFS_ADS2, LibConst.PRFS_ADS2);
        edit.commit();

        // An empty default means the install-count key was never stored; only then, and only with
        // a connection, is postAppInstallCount called.
        if (pref.getString(LibConst.PRFS_INSTALL_COUNT, "").equals("")) {
            ConnectionDetector cd = new ConnectionDetector(MainActivity.this);
            if (cd.isConnectingToInternet()) {
                postAppInstallCount();
            }
        }
        moreAppGrid=findViewById(R.id.moreAppGrid);
    }
    private DiscreteScrollView cityPicker;
    private ForecastView forecastView;
    private List<Forecast> forecasts;

    /**
     * Reports the home item as handled without acting on it. Every other item returns false and is
     * not passed to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }
    /**
     * Created by field initialisation while the activity is built on the main thread, so it
     * handles messages on the main looper. It logs message code 0 as success and 1 as failure and
     * ignores all other codes.
     */
    class ScheduleLogHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    Log.e("Read Schedule List:-", "Read Schedule List Succeeed...");
                    break;
                }
                case 1: {
                    Log.e("Read Schedule List:-", "Read Schedule List Failed...");
                    break;
                }
                default:
                    break;
            }
        }
    }
    /**
     * True only when an active network exists and reports itself connected. A null NetworkInfo,
     * meaning no active network, gives false.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }
    /**
     * Opens image selection with imgId "1"; without the permission it only asks for it and starts
     * nothing.
     */
    public void btnMirror(View view) {
        if (hasPermissionWrite(activity, PERMISSION_WRITE)) {
            Intent i = new Intent(activity, ImageSelectionActivity.class);
            i.putExtra(Const.imgId, "1");
            startActivity(i);
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

        } else {
            requestPermissionWrite();
        }
    }
    /**
     * Same as btnMirror but passes imgId "9" to the selection screen.
     */
    public void btnCollage(View view) {
        if (hasPermissionWrite(activity, PERMISSION_WRITE)) {

            Intent i = new Intent(activity, ImageSelectionActivity.class);
            i.putExtra(Const.imgId, "9");
            startActivity(i);
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

        } else {
            requestPermissionWrite();
        }
    }
    public void btnPIP(View view) {
        if (hasPermissionWrite(activity, PERMISSION_WRITE)) {
            // The same selection activity as Mirror; gotoActivity "1" sends the pick on to the
            // Blend crop screen.
            Intent i = new Intent(activity, ImageSelectionActivity.class);
            i.putExtra(Const.imgId, "1");
            i.putExtra(Const.gotoActivity, "1");
            startActivity(i);
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else {
            requestPermissionWrite();
        }
    }
    /**
     * Opens the saved-work album, behind the same permission gate as the other features.
     */
    public void btnMoment(View view) {
        if (hasPermissionWrite(activity, PERMISSION_WRITE)) {
            startActivity(new Intent(activity, MyAlbumActivity.class));
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

        } else {
            requestPermissionWrite();
        }
    }

    /**
     * Rechecks first, so no system prompt appears when access is already granted. The result goes
     * to the framework's default handling, since this class does not override the callback.
     */
    private void requestPermissionWrite() {
        if (!hasPermissionWrite(this, PERMISSION_WRITE)) {
            ActivityCompat.requestPermissions(this, PERMISSION_WRITE, PERMISSION_CODE_WRITE);
        }
    }

    public void menuPolicy(View view) {
    }

    /**
     * Points both static sticker lists at the one list returned by the fetch, so the two
     * activities share the same list object.
     */
    class StickerLoadTask implements Runnable {

        @Override
        public void run() {
            // The Blend sticker tabs read the same list as InitialCropActivity.stickerArrayList.
            com.zalmeto.InitialCropActivity.stickerArrayList = stickerArrayList = DataBinder.fetchStickers(activity);
        }
    }
    /**
     * Asks any app that handles ACTION_PICK for one image from external storage. The result
     * returns under SNAP_GALLARY.
     */
    private void openSnapGallery()
    {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, SNAP_GALLARY);



    }
    /**
     * Same pick as the snap gallery but without an explicit MIME type; the result returns under
     * PIX_GALLARY.
     */
    private void openPixGallery(){
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent,PIX_GALLARY);

    }
    /**
     * Cancelled or failed picks, and request codes other than the two gallery ones, fall through
     * unhandled. Code 2 from CollageEditingActivity is therefore ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case SNAP_GALLARY: {

                    try {
                        // Decodes the full-size image on the main thread. data is assumed non-null
                        // because the result was RESULT_OK.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    } catch (IOException e) {
                        // An image that can't be read opens no editor.
                        e.printStackTrace();
                        break;
                    }
                    // Launched only after the bitmap was stored, since the editor receives the
                    // image solely through the static field.
                    startActivityForResult(new Intent(this, CollageEditingActivity.class),2);

                    break;
                }
                case PIX_GALLARY:
                {
                    // The picked URI goes to a static field rather than into the Intent;
                    // isFromMain marks the cropper as started from this screen.
                    Utils.selectedImageUri = data.getData();
                    final Intent i = new Intent(this, CroperActivity.class);
                    i.putExtra("isFromMain", true);
                    startActivity(i);

                    break;
                }
            }
        }
    }


    private void postAppInstallCount() {

    }

    /* *
     * Open Rate Dialog
     * */
    public void openDialog() {
        final Dialog dialog = new Dialog(MainActivity.this);

        dialog.setContentView(R.layout.ratedialog);

        // A transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView later = dialog.findViewById(R.id.later);
        later.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });
        TextView cancel = dialog.findViewById(R.id.nothanks);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                finish();

            }
        });
        TextView rate = dialog.findViewById(R.id.rate);
        rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName())));
                dialog.cancel();

            }
        });
        dialog.show();
    }

    /**
     * super is not called, so back never closes the screen directly; the app can be left only
     * through the dialog's finishing buttons.
     */
    @Override
    public void onBackPressed() {
            openDialog();
    }

    /**
     * Opens the snap gallery once write access is granted; otherwise it only requests access.
     */
    public void btnSnap(View view) {
        if (hasPermissionWrite(activity, PERMISSION_WRITE)) {
            openSnapGallery();
        } else {
            requestPermissionWrite();
        }
    }
    /**
     * Opens the pixel gallery once write access is granted; otherwise it only requests access.
     */
    public void btnPixel(View view) {
        if (hasPermissionWrite(activity, PERMISSION_WRITE)) {
            openPixGallery();
        } else {
            requestPermissionWrite();
        }
    }
}
