package com.pribetix.toktokhit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.FacebookSdk;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import apistandin.ApiServer;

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
