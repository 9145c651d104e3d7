/*
 * Tests FeignErrorDecoderCustom on hand-built status-500 responses. The decoder reads the body by
 * its content type, JSON or Java serialization, and takes the exception class name, message and
 * code from it. It looks up the called method through the thread's RpcContext. Either package's
 * BizException comes back as this package's BizException inside a HystrixBadRequestException, and
 * IllegalArgumentException is wrapped the same way. A RateLimiterException is wrapped only when
 * the method's @FeignHystrixCommand ignores it, and anything unknown gives Feign's own exception
 * for the status.
 */
package com.synoren.auth.api.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import cn.com.duiba.boot.netflix.feign.hystrix.FeignHystrixCommand;
import cn.com.duibaboot.ext.autoconfigure.core.rpc.RpcContext;
import cn.com.duibaboot.ext.autoconfigure.limiter.RateLimiterException;
import com.netflix.hystrix.exception.HystrixBadRequestException;
import feign.FeignException;
import feign.Request;
import feign.Response;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FeignErrorDecoderCustomTest {

    interface Client {
        void plain();

        @FeignHystrixCommand(ignoreExceptions = RateLimiterException.class)
        void ignoringRateLimit();
    }

    /**
     * RpcContext is per thread and keeps its state between tests on the same thread, so each test
     * resets it to plain() before decoding.
     */
    @BeforeEach
    void callPlain() throws NoSuchMethodException {
        RpcContext.getContext().setMethod(Client.class.getMethod("plain"));
    }

    private static Exception decode(String contentType, byte[] body) {
        // A null content type sends no Content-Type header at all, leaving the decoder no
        // serialization to pick.
        Map<String, Collection<String>> headers = contentType == null
                ? Collections.emptyMap() : Collections.singletonMap("Content-Type", List.of(contentType));
        Request request = Request.create(Request.HttpMethod.POST, "http://127.0.0.1/Client/plain",
                Collections.emptyMap(), null, StandardCharsets.UTF_8, null);
        Response response = Response.builder().status(500).reason("error").request(request)
                .headers(headers).body(body).build();
        return new FeignErrorDecoderCustom().decode("Client#plain()", response);
    }

    private static Exception decodeJson(String exception) {
        // The same three fields AuthServiceStandIn writes: the class name, the message "failed"
        // and the code "42".
        String body = "{\"exception\":\"" + exception + "\",\"message\":\"failed\",\"code\":\"42\"}";
        return decode("application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void assertWrappedBizException(Exception e) {
        // Both layers are checked: the outer HystrixBadRequestException and the BizException
        // inside it, with message and code taken from the body.
        BizException biz = assertInstanceOf(BizException.class, assertInstanceOf(HystrixBadRequestException.class, e).getCause());
        assertEquals("failed", biz.getMessage());
        assertEquals("42", biz.getCode());
    }

    @Test
    void bothBizExceptionsComeBackAsThisPackagesWrapped() {
        assertWrappedBizException(decodeJson(BizException.class.getName()));
        // The framework's own BizException name also comes back as this package's BizException,
        // keeping the code.
        assertWrappedBizException(decodeJson(cn.com.duiba.boot.exception.BizException.class.getName()));
    }

    @Test
    void binarySerializedBodyIsRead() throws IOException {
        Map<String, String> body = new HashMap<>();
        body.put("exception", BizException.class.getName());
        body.put("message", "failed");
        body.put("code", "42");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A Map written with Java serialization and sent under the content type the decoder reads
        // as JDK serialization.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(body);
        }
        assertWrappedBizException(decode("application/x-java-serialized-object", bytes.toByteArray()));
    }

    @Test
    void illegalArgumentAndIgnoredExceptionsAreWrapped() throws NoSuchMethodException {
        assertInstanceOf(HystrixBadRequestException.class, decodeJson(IllegalArgumentException.class.getName()));
        // For plain(), which ignores nothing, a RateLimiterException comes back unwrapped.
        assertInstanceOf(RateLimiterException.class, decodeJson(RateLimiterException.class.getName()));

        // ignoringRateLimit lists RateLimiterException in ignoreExceptions, so the same body now
        // comes back inside a HystrixBadRequestException.
        RpcContext.getContext().setMethod(Client.class.getMethod("ignoringRateLimit"));
        Exception ignored = decodeJson(RateLimiterException.class.getName());
        assertInstanceOf(RateLimiterException.class, assertInstanceOf(HystrixBadRequestException.class, ignored).getCause());
    }

    @Test
    void unknownOrMissingExceptionGivesFeignsOwn() {
        // A class that cannot be loaded, a class the decoder does not map, a body without an
        // exception field, and a response with neither header nor body all give Feign's default
        // InternalServerError for status 500.
        assertEquals(FeignException.InternalServerError.class, decodeJson("com.example.NotOnClasspath").getClass());
        assertEquals(FeignException.InternalServerError.class, decodeJson(IllegalStateException.class.getName()).getClass());
        assertEquals(FeignException.InternalServerError.class,
                decode("application/json", "{\"message\":\"x\"}".getBytes(StandardCharsets.UTF_8)).getClass());
        assertEquals(FeignException.InternalServerError.class, decode(null, null).getClass());
    }
}
