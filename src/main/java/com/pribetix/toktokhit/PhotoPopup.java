package com.pribetix.toktokhit;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Shows an image full size in a popup window over the anchor's window; a tap closes it. The
 * layout must hold an ImageView with the id photoview_popup_full. As elsewhere, an empty image
 * URL shows the logo_w drawable.
 */
public class PhotoPopup {

    public PhotoPopup(Context context, int layout, View anchor, String imageUrl, PopupWindow.OnDismissListener onDismiss) {
        View view = LayoutInflater.from(context).inflate(layout, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // null means nobody needs to hear of the close
        popupWindow.setOnDismissListener(onDismiss);

        ImageView imageView = (ImageView) view.findViewById(R.id.photoview_popup_full);
        RequestCreator requestCreator;
        if (!imageUrl.isEmpty()) {
            requestCreator = Picasso.with(context).load(imageUrl);
        } else {
            requestCreator = Picasso.with(context).load(R.drawable.logo_w);
        }
        requestCreator.error(R.drawable.logo_w).placeholder(R.drawable.profile).into(imageView);

        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        };
        // both, as a zooming image view takes the taps that land on it
        view.setOnClickListener(close);
        imageView.setOnClickListener(close);
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
