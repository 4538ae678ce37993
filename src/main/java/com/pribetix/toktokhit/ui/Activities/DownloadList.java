/*
 * Hosts the downloads fragment inside a frame layout under a tinted back button. onCreate inflates
 * the layout, wires and tints the button, then adds the fragment if it is not already there.
 * onStart marks the fragment visible each time the screen starts. The back button, the system back
 * key and the up item all close the screen with the same reverse animation.
 */
package com.pribetix.toktokhit.ui.Activities;

import android.animation.ArgbEvaluator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.ui.fragement.DownloadsFragement;

public class DownloadList extends AppCompatActivity {

    private ImageView backButton;

    /**
     * Besides tinting, this sets the click listener that finishes the activity. The fraction
     * blends white to black: 0 gives opaque white and 1 gives opaque black.
     */
    private void tintBackIcon(int drawableResId, float fraction) {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overridePendingTransition(R.anim.back_enter,R.anim.back_exit);
                finish();
            }
        });
        ArgbEvaluator evaluator = new ArgbEvaluator();
        int color = (int) evaluator.evaluate(fraction, 0xFFFFFFFF, 0xFF000000);
        Drawable wrappedDrawable = DrawableCompat.wrap(getResources().getDrawable(drawableResId));
        DrawableCompat.setTint(wrappedDrawable, color);
        backButton.setImageDrawable(wrappedDrawable);
    }
    private void setupEmpty() {
        // A recreated activity gets its fragment back from the saved state.
        if (getSupportFragmentManager().findFragmentById(R.id.frame_layout_downloads) == null) {
            // commitNow adds the fragment synchronously, so findFragmentById in onStart finds it;
            // a plain commit could still be pending then, and the cast call would get null.
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout_downloads, new DownloadsFragement()).commitNow();
        }


    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);

        // A fraction of 0 keeps the arrow white.
        tintBackIcon(R.drawable.ic_arrow_back, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fragment's views exist from here on; its visible hint loads the list, again each
        // time the screen comes back.
        ((DownloadsFragement) getSupportFragmentManager().findFragmentById(R.id.frame_layout_downloads)).setUserVisibleHint(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.back_enter,R.anim.back_exit);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);

        // Must follow setContentView, since the views are looked up from the inflated layout.
        bindViews();
        setupEmpty();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            super.onBackPressed();
            this.overridePendingTransition(R.anim.back_enter,R.anim.back_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
