package com.pribetix.toktokhit;

import android.content.Context;
import android.view.View;

// SKELETON (to be written for issue 4)
public class PhotoPopup {
    public PhotoPopup(Context context, int layout, View anchor, String imageUrl, Object unused) {
    }
}
