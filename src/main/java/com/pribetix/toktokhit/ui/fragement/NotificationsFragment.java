package com.pribetix.toktokhit.ui.fragement;

import com.pribetix.toktokhit.api.ApiService;
import com.pribetix.toktokhit.model.Video;

import java.util.List;

import retrofit2.Call;

/** The home page's "Popular" list: the most viewed videos first. */
public class NotificationsFragment extends MessagesFragment {
    @Override
    protected Call<List<Video>> request(ApiService api, int page, String language) {
        return api.getVideos(page, "views", language);
    }
}
