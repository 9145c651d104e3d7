/*
 * Routes each POST by path to TokenUtil: getToken and createToken sign the given openId,
 * getDefaultToken signs "default", and verifyRole returns the verified openId. Any
 * RuntimeException, including one for an unknown path, becomes status 500 with a JSON error body.
 * The body includes the code when the exception is a BizException.
 */
package com.synoren.auth.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.synoren.auth.api.exception.BizException;
import com.synoren.auth.api.request.TokenRequest;
import com.synoren.auth.api.request.VerifyRequest;
import com.synoren.auth.api.util.TokenUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Plain stand-in of the auth service "synoren-auth": an HTTP server on 127.0.0.1 at a free port that
 * answers the calls of remoteservice/ through TokenUtil. A call that throws is answered with status
 * 500 and the JSON body {"exception", "message", "code"} that FeignErrorDecoderCustom reads.
 */
public class AuthServiceStandIn implements AutoCloseable {

    public static final String DEFAULT_OPEN_ID = "default";

    private final HttpServer server;

    public AuthServiceStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), body);
        } catch (RuntimeException e) {
            status = 500;
            JSONObject error = new JSONObject();
            error.put("exception", e.getClass().getName());
            error.put("message", e.getMessage());
            if (e instanceof BizException) {
                error.put("code", ((BizException) e).getCode());
            }
            answer = error.toJSONString();
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String answer(String path, String body) {
        switch (path) {
            case "/RemoteAccessTokenService/getToken":
                return TokenUtil.sign(JSON.parseObject(body, String.class));
            case "/RemoteAccessTokenService/getDefaultToken":
                return TokenUtil.sign(DEFAULT_OPEN_ID);
            case "/RemoteTokenService/createToken":
                return TokenUtil.sign(JSON.parseObject(body, TokenRequest.class).getOpenId());
            case "/RemoteTokenService/verifyRole":
                return (String) TokenUtil.verify(JSON.parseObject(body, VerifyRequest.class).getToken()).get(TokenUtil.OPEN_ID);
            default:
                throw new IllegalArgumentException("no such call: " + path);
        }
    }
}
