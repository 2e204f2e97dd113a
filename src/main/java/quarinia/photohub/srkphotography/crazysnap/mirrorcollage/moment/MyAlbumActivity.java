/*
 * Reads the app's edit folder on external storage, orders its entries by last-modified time with
 * the newest first, and hands the absolute paths of the regular files to MyPhotoGridAdapter. The
 * list is built once, in onCreate.
 */
package quarinia.photohub.srkphotography.crazysnap.mirrorcollage.moment;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;

import crazy.snap.Glob.Globals;
import crazy.snap.adapter.MyPhotoGridAdapter;
import quarinia.photohub.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The album: the images saved in the app's folder, newest first.
 */
public class MyAlbumActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back arrow acts like the system back key.
                onBackPressed();
            }
        });
        ArrayList<String> paths = new ArrayList<>();
        // listFiles returns null when the folder is missing or cannot be read, and the grid then
        // gets an empty list.
        File[] files = new File(Environment.getExternalStorageDirectory(), Globals.Edit_Folder_name).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Putting b before a sorts in descending order, so the latest files come
                    // first.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File f : files) {
                // Subfolders are skipped after sorting, so only files reach the grid.
                if (f.isFile()) paths.add(f.getAbsolutePath());
            }
        }
        ((GridView) findViewById(R.id.gridPhotos)).setAdapter(new MyPhotoGridAdapter(this, paths));
    }
}
