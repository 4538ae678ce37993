package com.pribetix.toktokhit.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribetix.toktokhit.model.Video;

import java.util.List;

/**
 * A list of videos kept on the device as JSON, local paths included.
 */
public class VideoStore {
    private final SharedPreferences preferences;
    private final String key;

    VideoStore(Context context, String key) {
        this.preferences = context.getSharedPreferences("videos", Context.MODE_PRIVATE);
        this.key = key;
    }

    /** Null when nothing is kept. */
    public List<Video> getAll() {
        return new Gson().fromJson(preferences.getString(key, null), new TypeToken<List<Video>>() { }.getType());
    }

    public void saveAll(List<Video> videos) {
        preferences.edit().putString(key, new Gson().toJson(videos)).apply();
    }
}
