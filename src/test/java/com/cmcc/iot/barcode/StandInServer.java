package com.cmcc.iot.barcode;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import server.StubServer;

/** Starts the back-end stand-in on a free local port for each test and points the app at it. */
public class StandInServer extends ExternalResource {
    HttpServer server;

    @Override
    protected void before() throws Exception {
        server = StubServer.start(0);
        System.setProperty("barcode.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Override
    protected void after() {
        server.stop(0);
    }
}
