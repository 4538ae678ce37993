/*
 * Checks that a callback from a Retrofit call built by ApiClient runs on the main looper, and that
 * the server's five categories arrive.
 */
package com.pribetix.toktokhit.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.pribetix.toktokhit.StandInTest;
import com.pribetix.toktokhit.TestSupport;
import com.pribetix.toktokhit.model.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest extends StandInTest {
    @Test
    public void categoriesArriveOnTheMainThread() {
        final List<Boolean> onMain = new ArrayList<>();
        final List<Category> categories = new ArrayList<>();
        ApiClient.getClient().create(ApiService.class).getCategories().enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                // Records the thread here so that the check runs after the wait.
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
                categories.addAll(response.body());
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                // A failure counts as off the main thread, so a lost connection fails the
                // assertion below instead of waiting out the ten-second timeout.
                onMain.add(false);
            }
        });
        // Runs the main looper until either callback has run.
        TestSupport.idleUntil(() -> !onMain.isEmpty());
        assertTrue(onMain.get(0));
        assertEquals(5, categories.size());
    }
}
