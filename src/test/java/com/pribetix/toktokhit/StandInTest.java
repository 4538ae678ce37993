package com.pribetix.toktokhit;

import org.junit.After;
import org.junit.Before;

import apistandin.ApiServer;

/** A test that runs against its own API stand-in, started before each test and stopped after. */
public abstract class StandInTest {
    protected ApiServer server;

    @Before
    public void startStandIn() {
        server = TestSupport.startServer();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }
}
