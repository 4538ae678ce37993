/*
 * Shows search results for the query passed in the intent. The toolbar shows the query as its
 * title, and a ResultsFragment inside does the loading, paging and refresh, asking the server for
 * a search instead of the newest-videos list.
 */
package com.pribetix.toktokhit.ui.Activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.api.ApiService;
import com.pribetix.toktokhit.model.Video;
import com.pribetix.toktokhit.ui.fragement.MessagesFragment;

import java.util.List;

import retrofit2.Call;

/** The videos matching the "query" extra, newest first, in the stored language. */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("query"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only on a first start: after a recreation the fragment manager restores the existing
        // fragment, and adding another would stack two lists.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout_search_results, new ResultsFragment()).commit();
        }
    }

    public static class ResultsFragment extends MessagesFragment {
        @Override
        protected Call<List<Video>> request(ApiService api, int page, String language) {
            // The arguments go in the order sort order, language, page, query; the query is read
            // again from the host's intent for every page.
            return api.searchVideos("created", language, page, getActivity().getIntent().getStringExtra("query"));
        }
    }
}
