/*
 * Lists every file in the public Pictures/MyCreations folder and shows each one by its absolute
 * path in the shared image grid.
 */
package dotcom.romenticlovephotocollage.activities;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import dotcom.romenticlovephotocollage.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Shows the pictures saved in the creations folder, Pictures/MyCreations on external storage.
 */
public class MyCreation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCreations");
        List<Map<String, String>> pictures = new ArrayList<>();
        File[] files = folder.listFiles();
        // listFiles gives null when the folder is missing or unreadable, and that shows an empty
        // grid instead of failing. Files are neither filtered nor sorted.
        if (files != null) {
            for (File file : files) {
                pictures.add(Collections.singletonMap("image", file.getAbsolutePath()));
            }
        }
        GridView gvImages = findViewById(R.id.gvImages);
        // With a String value, SimpleAdapter sets the image from a URI parsed from the path.
        gvImages.setAdapter(new SimpleAdapter(this, pictures, R.layout.item_image, new String[]{"image"}, new int[]{R.id.ivImage}));
    }
}
