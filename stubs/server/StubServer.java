package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the app's back-end server, which can't be had here: the client operations under
 * /clientServer (ClientServer) and the code-life group-buy pages under /GroupBuy (GroupBuyPages),
 * served on this machine only. The app reaches it when the system property barcode.server holds
 * its address (BarcodeUtils.serverUrl).
 */
public final class StubServer {

    private StubServer() {
    }

    /** Starts the server on the loopback address; port 0 takes a free port. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ClientServer.register(server);
        GroupBuyPages.register(server);
        server.start();
        return server;
    }

    /** The verify code last sent to this mobile number (the stand-in sends no SMS), or null. */
    public static String verifyCode(String mobile) {
        synchronized (ClientServer.class) {
            String[] issued = ClientServer.verifyCodes.get(mobile);
            return issued == null ? null : issued[0];
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("barcode.server=http://127.0.0.1:" + server.getAddress().getPort());
    }
}
