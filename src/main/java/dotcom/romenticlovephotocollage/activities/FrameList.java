/*
 * Offers the four frame drawables in a grid, returns the tapped frame's resource id to the caller
 * as the result, then closes.
 */
package dotcom.romenticlovephotocollage.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import dotcom.romenticlovephotocollage.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Shows the frames; a tapped frame is handed back as the result, under "frame".
 */
public class FrameList extends AppCompatActivity {
    /**
     * Order matters: grid positions index into this array, so reordering it changes which frame a
     * tap returns.
     */
    static final int[] FRAMES = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        List<Map<String, Integer>> frames = new ArrayList<>();
        for (int frame : FRAMES) {
            // SimpleAdapter binds an Integer value to an ImageView as a drawable resource id.
            frames.add(Collections.singletonMap("image", frame));
        }
        GridView gvImages = findViewById(R.id.gvImages);
        gvImages.setAdapter(new SimpleAdapter(this, frames, R.layout.item_image, new String[]{"image"}, new int[]{R.id.ivImage}));
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The rows were built from FRAMES in order, so position is always a valid index;
                // tapping the third cell, position 2, returns R.drawable.frame3.
                setResult(RESULT_OK, new Intent().putExtra("frame", FRAMES[position]));
                finish();
            }
        });
    }
}
