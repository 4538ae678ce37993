/*
 * Shows the privacy policy layout; the toolbar's navigation arrow finishes the activity, so going
 * back returns to whatever screen started it, and no result is passed back.
 */
package com.pribetix.toktokhit.ui.Activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pribetix.toktokhit.R;

/**
 * The app's privacy policy, with a back arrow to the profile page.
 */
public class PolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        ((Toolbar) findViewById(R.id.toolbar_policy)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() closes only this screen; the screen below keeps its state.
                finish();
            }
        });
    }
}
