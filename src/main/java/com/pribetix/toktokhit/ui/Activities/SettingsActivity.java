/*
 * Lets the user pick the language of the video lists from the server's list of languages. The list
 * view's adapter shares the languages field with the network callback, which fills it and marks
 * the stored choice. A tap moves the single mark, saves the tapped id and redraws. Lists that
 * compare the stored language on resume then reload from their first page.
 */
package com.pribetix.toktokhit.ui.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.api.ApiClient;
import com.pribetix.toktokhit.api.ApiService;
import com.pribetix.toktokhit.data.PreferenceStore;
import com.pribetix.toktokhit.model.Language;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The language of the video lists: the chosen language's id is kept as LANGUAGE_DEFAULT.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Backing list of the adapter: rows appear by adding here and then calling
     * notifyDataSetChanged.
     */
    private final List<Language> languages = new ArrayList<Language>();
    private ArrayAdapter<Language> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ((Toolbar) findViewById(R.id.toolbar_settings)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The stock single-choice row is reused, but its text and check mark come from each
        // Language, not from toString or the ListView's own choice state.
        this.adapter = new ArrayAdapter<Language>(this, android.R.layout.simple_list_item_single_choice, this.languages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getLanguage());
                view.setChecked(getItem(position).isSelected());
                return view;
            }
        };
        ListView listView = (ListView) findViewById(R.id.list_view_languages);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every other mark, so exactly one row is checked whatever was selected
                // before.
                for (int i = 0; i < languages.size(); i++) {
                    languages.get(i).setSelected(i == position);
                }
                // Stored as the id's decimal text (id 3 is saved as "3"), the same form compared
                // when the list is loaded again.
                new PreferenceStore(getApplicationContext()).setString("LANGUAGE_DEFAULT", String.valueOf(languages.get(position).getId()));
                adapter.notifyDataSetChanged();
            }
        });

        // Read once, before the request; if the stored value matches no language id, no row starts
        // checked.
        final String chosen = new PreferenceStore(getApplicationContext()).getString("LANGUAGE_DEFAULT");
        ApiClient.getClient().create(ApiService.class).getLanguages().enqueue(new Callback<List<Language>>() {
            @Override
            public void onResponse(Call<List<Language>> call, Response<List<Language>> response) {
                // A reply with an error status gets the same message as a failed connection, and
                // the list stays empty.
                if (!response.isSuccessful()) {
                    Toast.makeText(SettingsActivity.this, R.string.no_connexion, Toast.LENGTH_LONG).show();
                    return;
                }
                for (Language language : response.body()) {
                    language.setSelected(String.valueOf(language.getId()).equals(chosen));
                    languages.add(language);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<Language>> call, Throwable t) {
                Toast.makeText(SettingsActivity.this, R.string.no_connexion, Toast.LENGTH_LONG).show();
            }
        });
    }
}
