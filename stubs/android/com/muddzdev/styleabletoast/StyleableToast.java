// Stand-in for StyleableToast: shows a plain Toast with the text; the style is not applied (see README).
package com.muddzdev.styleabletoast;

import android.content.Context;
import android.widget.Toast;

public class StyleableToast {
    private final Toast toast;

    private StyleableToast(Toast toast) {
        this.toast = toast;
    }

    public static StyleableToast makeText(Context context, String text, int style) {
        return new StyleableToast(Toast.makeText(context, text, Toast.LENGTH_SHORT));
    }

    public void show() {
        toast.show();
    }
}
