package com.pribetix.toktokhit.data;

import android.content.Context;

/** The videos downloaded to the app's files, with their local paths. */
public class DownloadsStore extends VideoStore {
    public DownloadsStore(Context context) {
        super(context, "downloads");
    }
}
