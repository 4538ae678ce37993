// Stand-in for the native-ad placement library (known here only by this name): it fills an ad
// slot of the list with the layout it was given and shows no ad (see README).
package d.i.a.a;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class c_2 {
    private final Activity activity;
    private final int layout;

    private c_2(Activity activity, int layout) {
        this.activity = activity;
        this.layout = layout;
    }

    /** The view for one ad slot of a list: the given layout, with no ad in it. */
    public View adView(ViewGroup parent) {
        return LayoutInflater.from(activity).inflate(layout, parent, false);
    }

    public static class g_2 {
        private final Activity activity;
        private int layout;

        public g_2(Activity activity) {
            this.activity = activity;
        }

        public g_2 b(RecyclerView recyclerView) {
            return this;
        }

        public g_2 c(int layout) {
            this.layout = layout;
            return this;
        }

        public c_2 a() {
            return new c_2(activity, layout);
        }
    }
}
