/*
 * Editor screen. A frame resource taken from the starting intent sits over an image view, and a
 * system picker fills that image view. The save button renders the combined layout to a JPEG on
 * external storage. Photo and frame are drawn together only through flPicture, so the saved image
 * is what the layout shows, at its current size.
 */
package renroza.lovelocket;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the frame given in extra "FrmID" over a photo the user picks, and saves the framed picture
 * as a .jpg into the folder MyCreation lists.
 */
public class ImageEditingActivity extends BaseActivity {

    /**
     * Request code that ties the picker's answer to this screen in onActivityResult.
     */
    private static final int PICK_PHOTO = 1;
    private ImageView ivPhoto;
    private View flPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        ivPhoto = findViewById(R.id.iv_photo);
        // flPicture is the container drawn on save. The frame view set next gets its resource from
        // extra FrmID; without the extra, id 0 leaves it empty.
        flPicture = findViewById(R.id.fl_picture);
        ((ImageView) findViewById(R.id.iv_frame)).setImageResource(getIntent().getIntExtra("FrmID", 0));

        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Any image MIME type is accepted, and the returned content URI is shown directly.
                intent.setType("image/*");
                startActivityForResult(intent, PICK_PHOTO);
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data leave the current photo in place.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            ivPhoto.setImageURI(data.getData());
        }
    }

    /** Draws the picture as shown (photo and frame) into a bitmap and writes it as a JPEG. */
    private void save() {
        // ARGB_8888 at the container's laid-out pixel size; e.g. 1080×1080 pixels take about 4.7
        // MB.
        Bitmap bitmap = Bitmap.createBitmap(flPicture.getWidth(), flPicture.getHeight(), Bitmap.Config.ARGB_8888);
        // draw paints the container with its children, so photo and frame end up in one image.
        flPicture.draw(new Canvas(bitmap));
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/Lovelocket Photo Frame/");
        // mkdirs returns false when the folder already exists; opening the file below reports any
        // real failure.
        dir.mkdirs();
        // The millisecond timestamp gives each save its own name.
        File file = new File(dir, "frame_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100. The stream is closed by try-with-resources before the toast is
            // shown.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Toast.makeText(this, getString(R.string.saved_to, file.getPath()), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // Any failure reaches the user only as the exception's message.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
