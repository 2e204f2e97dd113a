/*
 * Shows saved photos, given as file paths, in a grid where each cell offers a full-screen preview,
 * sharing and deletion. getView sizes a new cell to half the screen width and about 43% of its
 * height, then on every call rebinds the three click listeners to the current position and loads
 * the path with Glide. Deleting removes the file, drops its path from the shared list, asks the
 * media scanner to rescan the path and refreshes the grid.
 */
package crazy.snap.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import quarinia.photohub.R;

import java.io.File;
import java.util.ArrayList;

public class MyPhotoGridAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Static, so every instance reads the same list; each constructor call replaces it with the
     * caller's list by reference, so removals here also change that list.
     */
    public static ArrayList<String> filepath = new ArrayList<>();

    public MyPhotoGridAdapter(Activity activity, ArrayList<String> filepath) {
        this.activity = activity;
        this.filepath = filepath;
    }

    @Override
    public int getCount() {
        return filepath.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the path.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        Holder holder = null;
        DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
        final int screenWidth = displaymetrics.widthPixels;
        final int screenHeight = displaymetrics.heightPixels;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.snap_gridphoto, viewGroup, false);

            holder = new Holder();
            // With a 1080 by 1920 screen a cell is 540 wide and 1920 / 2.3 = 834.78, truncated to
            // 834, high.
            view.setLayoutParams(new AbsListView.LayoutParams(screenWidth / 2, (int) (screenHeight / 2.3)));
            holder.iconImage = view.findViewById(R.id.imgIcon);
            // setClipToOutline exists only from API level 21.
            if (Build.VERSION.SDK_INT >= 21) {
                holder.iconImage.setClipToOutline(true);
            }

            holder.deleteImage = view.findViewById(R.id.imgDelete);
            holder.shareImage = view.findViewById(R.id.imgShare);
            view.setTag(holder);

        } else {
            holder = (Holder) view.getTag();
        }

        // Rebound on every call so a recycled cell opens its current photo
        holder.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog previewDialog = new Dialog(activity, android.R.style.Theme_Translucent);
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                // A factor of 1.0 keeps the full display size, so the dialog covers the screen,
                // for example 1080 by 1920.
                int dialogHeight = (int) (metrics.heightPixels * 1.0);
                int dialogWidth = (int) (metrics.widthPixels * 1.0);
                previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                previewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                previewDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                previewDialog.setContentView(R.layout.snap_fullscreenimage);
                previewDialog.getWindow().setLayout(dialogWidth, dialogHeight);
                previewDialog.setCanceledOnTouchOutside(true);
                ImageView imageView = previewDialog.findViewById(R.id.imgDisplay);
                if (Build.VERSION.SDK_INT >= 21) {
                    imageView.setClipToOutline(true);
                }
                // Shows the photo for the position captured when this listener was bound.
                imageView.setImageURI(Uri.parse(filepath.get(position)));
                previewDialog.show();
            }
        });
        holder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // The text extra is the app_name string taken from the recycler.coverflow resource
                // class.
                shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(recycler.coverflow.R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filepath.get(position))));
                activity.startActivity(Intent.createChooser(shareIntent, "Share Image using"));
            }
        });
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setMessage("Do you want to delete this photo?");
                alertDialogBuilder.setPositiveButton("DELETE", new DeleteConfirmListener());
                alertDialogBuilder.setNegativeButton("CANCEL", new CancelClickListener());
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }

            // Declared inside the click listener so it can read the final position captured at
            // bind time.
            class DeleteConfirmListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    File file = new File(filepath.get(position));
                    if (file.exists()) {
                        file.delete();

                    }
                    // The path is removed whether or not a file existed, so the list and the grid
                    // stay in step.
                    filepath.remove(position);
                    // String.valueOf(file) gives the same path back, so the scanner is told to
                    // rescan the deleted file's location.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(String.valueOf(file)))));
                    // Later cells shift down one position; because getView rebinds the listeners,
                    // each then acts on its new index.
                    notifyDataSetChanged();
                    // Tells the user when the last photo has been deleted.
                    if (filepath.size() == 0) {
                        Toast.makeText(activity, "No Image Found..", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            class CancelClickListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            }
        });
        // asBitmap makes Glide decode the file as a still bitmap.
        Glide.with(activity).load(filepath.get(position)).asBitmap().into(holder.iconImage);
        System.gc();

        return view;
    }

    private static class Holder {
        ImageView iconImage;
        ImageView shareImage;
        ImageView deleteImage;
    }


}
