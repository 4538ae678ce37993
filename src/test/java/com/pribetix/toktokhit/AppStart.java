/*
 * Runs the app's launcher screen against a local ApiServer and records what it displays. It starts
 * the server, builds MainActivity through its full lifecycle, and drives the main looper long
 * enough for replies to land. It then walks the window's view tree into text that is both saved
 * and printed.
 */
package com.pribetix.toktokhit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribetix.toktokhit.ui.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import apistandin.ApiServer;

/**
 * The README's start command (not part of `mvn test`): starts the API stand-in on the port of
 * the app's api_url setting, launches MainActivity under Robolectric as the launcher would, and
 * prints the views the first screen shows (also written to target/start-screen.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(8080);
        try {
            // setup() runs create, start and resume, as a real launch would.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // At least two seconds of idling: replies arrive on other threads and are delivered
            // only when the main looper runs.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            StringBuilder dump = new StringBuilder();
            dump(activity.getWindow().getDecorView(), "", dump);
            File file = new File("target/start-screen.txt");
            Files.write(file.toPath(), dump.toString().getBytes(StandardCharsets.UTF_8));
            System.out.println("=== MainActivity, first screen (API stand-in at " + server.baseUrl() + ") ===");
            System.out.print(dump);
            System.out.println("=== view dump written to " + file.getAbsolutePath() + " ===");
        } finally {
            // Stopped even when launching or writing fails, so the port is freed.
            server.stop();
        }
    }

    private static void dump(View view, String indent, StringBuilder out) {
        // A hidden view skips its whole subtree; isShown also covers views whose ancestors are
        // hidden.
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
            return;
        }
        // A view with no id (getId() is -1 when unset) prints only its class and text.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView && ((TextView) view).getText().length() > 0
                ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Each level indents two more spaces, so a child of the root starts with two spaces.
        out.append(indent).append(view.getClass().getSimpleName()).append(id).append(text).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
