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
 * Logs in, or signs up a username not yet taken, through registerUser. On code 200 the reply's
 * values become the session and the screen finishes with RESULT_OK.
 */
public class LoginActivity extends AppCompatActivity {

    // reply value names and the session keys they are kept under, pair by pair
    private static final String[] VALUE_NAMES = {"id", "name", "username", "type", "image", "salt", "token"};
    private static final String[] SESSION_KEYS = {"ID_USER", "NAME_USER", "USERN_USER", "TYPE_USER", "IMAGE_USER", "SALT_USER", "TOKEN_USER"};

    private EditText nameInput;
    private EditText usernameInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.nameInput = (EditText) findViewById(R.id.edit_text_login_name);
        this.usernameInput = (EditText) findViewById(R.id.edit_text_login_username);
        this.passwordInput = (EditText) findViewById(R.id.edit_text_login_password);
        findViewById(R.id.button_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    private void login() {
        String name = this.nameInput.getText().toString().trim();
        String username = this.usernameInput.getText().toString().trim();
        String password = this.passwordInput.getText().toString();
        if (name.isEmpty() || username.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, R.string.login_fields_required, Toast.LENGTH_SHORT).show();
            return;
        }
        ApiClient.getClient().create(ApiService.class).registerUser(name, username, password, "email", "").enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (!response.isSuccessful()) {
                    Toast.makeText(LoginActivity.this, R.string.no_connexion, Toast.LENGTH_LONG).show();
                } else if (response.body().getCode().equals(200)) {
                    saveSession(response.body());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Toast.makeText(LoginActivity.this, R.string.no_connexion, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void saveSession(ApiResponse reply) {
        PreferenceStore prefs = new PreferenceStore(getApplicationContext());
        for (NameValue value : reply.getValues()) {
            for (int i = 0; i < VALUE_NAMES.length; i++) {
                if (VALUE_NAMES[i].equals(value.getName())) {
                    prefs.setString(SESSION_KEYS[i], value.getValue());
                }
            }
        }
        prefs.setString("LOGGED", "TRUE");
    }
}
