package quarinia.photohub.srkphotography.crazysnap.mirrorcollage.mirror;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import com.zalmeto.InitialCropActivity;

import quarinia.photohub.srkphotography.crazysnap.util.CompressImage;
import quarinia.photohub.srkphotography.crazysnap.util.Const;

/**
 * Picks one photo from the gallery and opens the editor with its file path under Const.imgList:
 * the crop screen on the way to Blend when the Intent carries Const.gotoActivity, the mirror
 * editor otherwise. Cancelling the pick closes this screen.
 */
public class ImageSelectionActivity extends AppCompatActivity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            String gotoActivity = getIntent().getStringExtra(Const.gotoActivity);
            Intent intent = new Intent(this, gotoActivity != null ? InitialCropActivity.class : MirrorActivity.class);
            intent.putExtra(Const.imgList, CompressImage.getPath(data.getData(), getApplicationContext()));
            if (gotoActivity != null) {
                intent.putExtra(Const.gotoActivity, gotoActivity);
            }
            startActivity(intent);
        }
        finish();
    }
}
