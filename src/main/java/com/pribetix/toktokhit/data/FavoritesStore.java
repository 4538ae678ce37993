package com.pribetix.toktokhit.data;

import android.content.Context;

/** The videos the user marked as favourites. */
public class FavoritesStore extends VideoStore {
    public FavoritesStore(Context context) {
        super(context, "favorites");
    }
}
