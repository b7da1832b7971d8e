package server;

import com.sun.net.httpserver.HttpServer;

/** Part of the back-end stand-in (see StubServer). */
final class ClientServer {

    static void register(HttpServer server) {
    }
}
