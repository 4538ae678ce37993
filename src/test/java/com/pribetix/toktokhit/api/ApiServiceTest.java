/*
 * Checks how ApiClient's Retrofit service turns calls into HTTP requests and reads replies, using
 * a MockWebServer started for each test. Each test queues canned replies first, then makes
 * blocking execute() calls, then reads the recorded requests in the order they were sent.
 */
package com.pribetix.toktokhit.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.FacebookSdk;
import com.pribetix.toktokhit.model.ApiResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The request forms that ApiService's comments document, as ApiClient sends them. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private MockWebServer server;
    private ApiService service;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        // Set before getClient, so the client built next points at this test's server.
        System.setProperty("api.url", server.url("/").toString());
        service = ApiClient.getClient().create(ApiService.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void pathValuesLandWhereTheTemplatePutsThem() throws Exception {
        // One reply is queued per call, since each execute() uses up one.
        server.enqueue(new MockResponse().setBody("[]"));
        server.enqueue(new MockResponse().setBody("[]"));
        // Argument order differs from path order: the last argument, 3, becomes the first path
        // value.
        service.getVideosByUser("created", "2", 7, 3).execute();
        // The same order SearchActivity uses: sort order, language, page, query.
        service.searchVideos("views", "1", 4, "ac/dc").execute();
        // takeRequest returns requests in the order they were sent, so this one is
        // getVideosByUser's.
        assertEquals("/video/by/user/3/created/2/7/YOUR_API_KEY/YOUR_APP_KEY/", server.takeRequest().getPath());
        // the "/" of the query stays inside one segment
        assertEquals("/video/by/query/views/1/4/ac%2Fdc/YOUR_API_KEY/YOUR_APP_KEY/", server.takeRequest().getPath());
    }

    @Test
    public void aNullPartIsLeftOutOfTheUpload() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        MultipartBody.Part thumbnail = MultipartBody.Part.createFormData("thumbnail", "t.png",
                RequestBody.create(new byte[]{1, 2}, MediaType.get("image/png")));
        // The video part is null, and every other part and field is given.
        service.uploadVideo(null, thumbnail, "1", "key", "title", "text", "1", "2").execute();
        RecordedRequest request = server.takeRequest();
        // The multipart body is read as text so each part's header can be searched for.
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("name=\"thumbnail\"; filename=\"t.png\""));
        assertTrue(body.contains("name=\"categories\""));
        assertFalse(body.contains("name=\"video\""));
    }

    @Test
    public void repliesAreReadAsTheyCome() throws Exception {
        server.enqueue(new MockResponse().setBody("42"));
        server.enqueue(new MockResponse().setBody("{\"code\":202,\"message\":\"m\"}"));
        // A reply that is a bare number is read as an Integer.
        assertEquals(Integer.valueOf(42), service.addView(5).execute().body());
        ApiResponse response = service.checkVersion(1).execute().body();
        assertEquals(Integer.valueOf(202), response.getCode());
        // no "values" key: the list stays null
        assertNull(response.getValues());
        // takeRequest returns the oldest request, which is addView's, and its id is sent
        // form-encoded.
        assertEquals("id=5", server.takeRequest().getBody().readUtf8());
    }
}
