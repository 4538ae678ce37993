package com.pribetix.toktokhit.ui.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.adapter.SubscribersAdapter;
import com.pribetix.toktokhit.api.ApiClient;
import com.pribetix.toktokhit.api.ApiService;
import com.pribetix.toktokhit.model.User;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the followers of user "id", or the users it follows when the "title" extra is
 * "Followings". A row opens that user's screen.
 */
public class FollowersActivity extends AppCompatActivity {

    private final List<User> users = new ArrayList<User>();
    private SubscribersAdapter adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers);
        int userId = getIntent().getIntExtra("id", 0);
        String title = getIntent().getStringExtra("title");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_followers);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.emptyText = (TextView) findViewById(R.id.text_view_followers_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_followers);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new SubscribersAdapter(this.users, this);
        recyclerView.setAdapter(this.adapter);

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<List<User>> call = "Followings".equals(title) ? apiService.getFollowings(userId) : apiService.getFollowers(userId);
        call.enqueue(new Callback<List<User>>() {
            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                if (!response.isSuccessful()) {
                    showMessage(R.string.no_connexion);
                    return;
                }
                users.addAll(response.body());
                adapter.notifyDataSetChanged();
                if (users.isEmpty()) {
                    showMessage(R.string.followers_empty);
                }
            }

            @Override
            public void onFailure(Call<List<User>> call, Throwable t) {
                showMessage(R.string.no_connexion);
            }
        });
    }

    private void showMessage(int message) {
        this.emptyText.setText(message);
        this.emptyText.setVisibility(View.VISIBLE);
    }
}
