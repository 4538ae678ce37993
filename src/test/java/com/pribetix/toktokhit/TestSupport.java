package com.pribetix.toktokhit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.FacebookSdk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import apistandin.ApiServer;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Shared steps of the tests: the API stand-in, and waiting for replies. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the API stand-in on a free port and points the app at it. */
    public static ApiServer startServer() {
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        ApiServer server = ApiServer.start(0);
        System.setProperty("api.url", server.baseUrl());
        return server;
    }

    /** Starts a server that answers each request as reply says, and points the app at it. */
    public static MockWebServer startMock(Function<RecordedRequest, MockResponse> reply) throws IOException {
        MockWebServer mock = new MockWebServer();
        mock.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return reply.apply(request);
            }
        });
        mock.start();
        System.setProperty("api.url", mock.url("/").toString());
        return mock;
    }

    /** Ends a pull to refresh on either refresh layout: the pull's animation needs drawing, which the host does not do. */
    public static void pullToRefresh(View pull) {
        try {
            if (pull instanceof SmartRefreshLayout) {
                Field listener = SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
                listener.setAccessible(true);
                ((OnRefreshListener) listener.get(pull)).onRefresh((SmartRefreshLayout) pull);
            } else {
                Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
                listener.setAccessible(true);
                ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds: replies arrive from other threads. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
