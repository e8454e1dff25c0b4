/*
 * Stand-in for the game's config server, which is not rebuilt here. On the host and port of the
 * address it is given, GET /api/v1/sdk/cfgs/?cc=N answers, for the app type it was started with, the
 * MessagePack map {"d": {"user_agreement": ..., "privacy_policy": ...}} with the links it was given;
 * another app type gets 404.
 */
package configserver;

import com.sun.net.httpserver.HttpServer;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;

public class ConfigServer {

    public static HttpServer start(String address, final int appType, final String userAgreement,
                                   final String privacyPolicy) throws IOException {
        URL url = new URL(address);
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/api/v1/sdk/cfgs/", exchange -> {
            if (!("cc=" + appType).equals(exchange.getRequestURI().getQuery())) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
            packer.packMapHeader(1).packString("d").packMapHeader(2)
                    .packString("user_agreement").packString(userAgreement)
                    .packString("privacy_policy").packString(privacyPolicy);
            byte[] body = packer.toByteArray();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
