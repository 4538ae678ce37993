package com.pribetix.toktokhit.ui.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.api.ApiClient;
import com.pribetix.toktokhit.api.ApiService;
import com.pribetix.toktokhit.data.PreferenceStore;
import com.pribetix.toktokhit.model.ApiResponse;
import com.pribetix.toktokhit.model.NameValue;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the logged-in user's profile (extras id, name, image); the other fields come from the
 * server's user/get reply. On code 200 the session takes the new name and the screen finishes
 * with RESULT_OK.
 */
public class EditActivity extends AppCompatActivity {

    private int userId;
    private EditText nameInput;
    private EditText emailInput;
    private EditText facebookInput;
    private EditText twitterInput;
    private EditText instagramInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        this.userId = getIntent().getIntExtra("id", 0);
        this.nameInput = (EditText) findViewById(R.id.edit_text_edit_name);
        this.emailInput = (EditText) findViewById(R.id.edit_text_edit_email);
        this.facebookInput = (EditText) findViewById(R.id.edit_text_edit_facebook);
        this.twitterInput = (EditText) findViewById(R.id.edit_text_edit_twitter);
        this.instagramInput = (EditText) findViewById(R.id.edit_text_edit_instagram);
        this.nameInput.setText(getIntent().getStringExtra("name"));
        findViewById(R.id.button_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        ApiClient.getClient().create(ApiService.class).getUser(this.userId, this.userId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                for (NameValue value : response.body().getValues()) {
                    if (value.getName().equals("email"))
                        emailInput.setText(value.getValue());
                    if (value.getName().equals("facebook"))
                        facebookInput.setText(value.getValue());
                    if (value.getName().equals("twitter"))
                        twitterInput.setText(value.getValue());
                    if (value.getName().equals("instagram"))
                        instagramInput.setText(value.getValue());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Toast.makeText(EditActivity.this, R.string.no_connexion, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void save() {
        final String name = this.nameInput.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.edit_name_required, Toast.LENGTH_SHORT).show();
            return;
        }
        final PreferenceStore prefs = new PreferenceStore(getApplicationContext());
        ApiClient.getClient().create(ApiService.class).editUser(this.userId, prefs.getString("TOKEN_USER"), name,
                this.emailInput.getText().toString().trim(),
                this.facebookInput.getText().toString().trim(),
                this.twitterInput.getText().toString().trim(),
                this.instagramInput.getText().toString().trim()).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (!response.isSuccessful()) {
                    Toast.makeText(EditActivity.this, R.string.no_connexion, Toast.LENGTH_LONG).show();
                } else if (response.body().getCode().equals(200)) {
                    prefs.setString("NAME_USER", name);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(EditActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Toast.makeText(EditActivity.this, R.string.no_connexion, Toast.LENGTH_LONG).show();
            }
        });
    }
}
