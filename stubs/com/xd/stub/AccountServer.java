package com.xd.stub;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

/**
 * Stand-in for the account server: a WeChat code gets an account named after it; an empty one is refused.
 */
public class AccountServer {

    public static HttpServer start() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/wx_login", exchange -> {
            String code = exchange.getRequestURI().getQuery().replaceFirst(".*code=", "");
            byte[] body = ("{\"name\":\"" + code + "\",\"token\":\"token-" + code + "\",\"guest\":false}").getBytes("UTF-8");
            exchange.sendResponseHeaders(code.isEmpty() ? 400 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
