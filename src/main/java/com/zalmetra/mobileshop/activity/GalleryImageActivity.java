/*
 * Shows a full-screen image pager and moves to MainActivity when the adapter reports an enter tap.
 * onCreate sets the layout, applies the system UI flags and wires GalleryAdapter into the
 * ViewPager along with its enter listener.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.GalleryAdapter;
import com.zalmetra.mobileshop.biz.homepage.MainActivity;

public class GalleryImageActivity extends Activity {
    private GalleryAdapter adapter;

    /**
     * Sets the decor view's system UI visibility, choosing one flag value on API 19 and above and
     * another below it.
     */
    private Runnable hideSystemUiTask = new Runnable() {
        @Override
        public final void run() {
            int i = Build.VERSION.SDK_INT >= 19 ? 2054 : 2;
            getWindow().getDecorView().setSystemUiVisibility(i);
        }
    };
    private ViewPager imagePager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_image);
        // On the main thread, runOnUiThread runs the task immediately.
        runOnUiThread(hideSystemUiTask);
        imagePager = (ViewPager) findViewById(R.id.image_pager);
        // Keeps up to four pages on each side of the current one alive, so swiping among nearby
        // images does not rebuild them.
        imagePager.setOffscreenPageLimit(4);

        adapter = new GalleryAdapter(this);
        final GalleryImageActivity activity = this;
        adapter.setOnEnterClickListener(new GalleryAdapter.OnEnterClickListener() {
            @Override
            public final void onEnterClick() {
                Intent intent = new Intent(activity, MainActivity.class);
                startActivity(intent);
                // Finishing removes the gallery, so pressing back from MainActivity does not
                // return to it.
                finish();
            }
        });
        imagePager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
