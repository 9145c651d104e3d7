/*
 * Turns error responses of Feign remote calls into local exceptions. decodeInner reads the body as
 * JSON through getBodyString, loads the class named under "exception", and maps it to a
 * BizException with the remote message and code, a RateLimiterException, or a FeignClientException
 * from genFeignException. IllegalArgumentException, HystrixDisabled types and classes in the
 * called method's FeignHystrixCommand ignoreExceptions are then wrapped in
 * HystrixBadRequestException; the method is read from the current RpcContext.
 */
package com.synoren.auth.api.exception;

import cn.com.duiba.boot.netflix.feign.hystrix.FeignHystrixCommand;
import cn.com.duiba.boot.netflix.feign.hystrix.HystrixDisabled;
import cn.com.duibaboot.ext.autoconfigure.cloud.netflix.feign.DuibaFeignProperties;
import cn.com.duibaboot.ext.autoconfigure.cloud.netflix.feign.hystrix.FeignClientException;
import cn.com.duibaboot.ext.autoconfigure.cloud.netflix.feign.hystrix.FeignErrorDecoder;
import cn.com.duibaboot.ext.autoconfigure.core.rpc.RpcContext;
import cn.com.duibaboot.ext.autoconfigure.limiter.RateLimiterException;

import com.alibaba.fastjson.JSONObject;
import com.netflix.hystrix.exception.HystrixBadRequestException;

import feign.FeignException;
import feign.Response;
import feign.Util;
import feign.codec.ErrorDecoder;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FeignErrorDecoderCustom implements ErrorDecoder {
    private static final Logger logger = LoggerFactory.getLogger(FeignErrorDecoder.class);
    /**
     * Stock Feign decoder, applied to any FeignException result.
     */
    private final ErrorDecoder.Default defaultErrorDecoder = new ErrorDecoder.Default();

    public Exception decode(String methodKey, Response response) {
        Exception ret;
        try {
            ret = this.decodeInner(methodKey, response);
        } catch (IOException ignored) {
            // An unreadable body still yields a status-based exception, without content.
            ret = this.genFeignException(response.status(), methodKey, null);
        }

        // Any FeignException result is replaced by the default decoder's output for the same
        // response; other results pass through unchanged.
        return ret instanceof FeignException ? this.defaultErrorDecoder.decode(methodKey, response) : ret;
    }

    private Exception decodeInner(String methodKey, Response response) throws IOException {
        Exception ret;
        if (response.body() != null) {
            JSONObject body = this.getBodyString(response);
            String exceptionClassStr = body.getString("exception");
            // A missing name, or a class not on this classpath, gives null and falls to the
            // FeignClientException branch below.
            Class<?> exceptionClass = this.tryGetExceptionClass(exceptionClassStr);
            if (exceptionClass != null) {
                // The framework's BizException and this package's both become this package's type,
                // rebuilt from the body's message and code.
                if (cn.com.duiba.boot.exception.BizException.class.isAssignableFrom(exceptionClass)) {
                    ret = new BizException(body.getString("message")).withCode(body.getString("code"));
                } else if (BizException.class.isAssignableFrom(exceptionClass)) {
                    ret = new BizException(body.getString("message")).withCode(body.getString("code"));
                } else if (RateLimiterException.class.isAssignableFrom(exceptionClass)) {
                    // The body's message is not carried into the new RateLimiterException.
                    ret = new RateLimiterException();
                } else {
                    ret = this.genFeignException(response.status(), methodKey, body.toJSONString());
                }

                // Hystrix neither counts HystrixBadRequestException as a failure nor runs fallback
                // for it, so these errors do not trip the circuit breaker; the decoded exception
                // stays as its cause.
                if (IllegalArgumentException.class.isAssignableFrom(exceptionClass) || exceptionClass.isAnnotationPresent(HystrixDisabled.class) || this.isInMethodIgnoreExceptions(RpcContext.getContext().getMethod(), exceptionClass)) {
                    ret = new HystrixBadRequestException(ret.getMessage(), ret);
                }

                if (RejectedExecutionException.class.isAssignableFrom(exceptionClass)) {
                }
            } else {
                ret = this.genFeignException(response.status(), methodKey, body.toJSONString());
            }
        } else {
            // Without a body only the status and method key reach the message.
            ret = this.genFeignException(response.status(), methodKey, null);
        }

        return ret;
    }

    private Class tryGetExceptionClass(String exceptionClassStr) {
        Class<?> exceptionClass = null;
        if (exceptionClassStr != null) {
            try {
                exceptionClass = Class.forName(exceptionClassStr);
            } catch (ClassNotFoundException ignored) {
            }
        }

        return exceptionClass;
    }

    /**
     * A serialization type other than JSON deserializes the raw bytes, parsing a String result as
     * JSON and converting any other object with toJSON; JSON or an unrecognized type is read as
     * text and parsed.
     */
    private JSONObject getBodyString(Response response) throws IOException {
        String contentType = null;
        // Headers are looked up by lower-case name and only the first value is used.
        Collection<String> coll = response.headers().get("Content-Type".toLowerCase());
        if (coll != null && !coll.isEmpty()) {
            contentType = coll.iterator().next();
        }

        JSONObject body;
        DuibaFeignProperties.DuibaFeignSerialization stype = DuibaFeignProperties.DuibaFeignSerialization.contentTypeOf(contentType);
        if (stype != null && stype != DuibaFeignProperties.DuibaFeignSerialization.JSON) {
            byte[] bs = IOUtils.toByteArray(response.body().asInputStream());
            Object obj = stype.deserialize(bs);
            if (obj instanceof String) {
                body = JSONObject.parseObject((String) obj);
            } else {
                body = (JSONObject) JSONObject.toJSON(obj);
            }
        } else {
            body = JSONObject.parseObject(Util.toString(response.body().asReader()));
        }

        return body;
    }

    /**
     * The method's own FeignHystrixCommand is checked, then its declaring type's; a listed class
     * matches the exception class or any subclass, so IllegalStateException.class covers its
     * subclasses.
     */
    private boolean isInMethodIgnoreExceptions(Method method, Class exceptionClass) {
        FeignHystrixCommand commandOfMethod = method.getAnnotation(FeignHystrixCommand.class);
        FeignHystrixCommand commandOfClass = method.getDeclaringClass().getAnnotation(FeignHystrixCommand.class);
        return this.isInIgnoreExceptions(commandOfMethod, exceptionClass) || this.isInIgnoreExceptions(commandOfClass, exceptionClass);
    }

    private boolean isInIgnoreExceptions(FeignHystrixCommand command, Class exceptionClass) {
        if (command != null) {
            Class[] classes = command.ignoreExceptions();
            if (classes != null) {
                for (Class clazz : classes) {
                    if (clazz.isAssignableFrom(exceptionClass)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private <T> T firstOrNull(Map<String, Collection<T>> map, String key) {
        return map.containsKey(key) && !map.get(key).isEmpty() ? map.get(key).iterator().next() : null;
    }

    /**
     * Yields messages such as "(local -> remote)status 500 reading Svc#call(); content:\n..."; the
     * address part needs an RpcContext, and a null body prints as "null".
     */
    private FeignClientException genFeignException(int status, String methodKey, String responseBody) {
        StringBuilder sb = new StringBuilder();
        if (RpcContext.hasContext()) {
            RpcContext rc = RpcContext.getContext();
            sb.append("(").append(rc.getLocalAddr()).append(" -> ").append(rc.getRemoteAddr()).append(")");
        }

        sb.append(String.format("status %s reading %s", status, methodKey));
        sb.append("; content:\n").append(responseBody);
        return new FeignClientException(status, sb.toString());
    }

    /**
     * Reads an HTTP Retry-After value: digits are seconds from now, so "120" gives now plus 120000
     * ms; other text is parsed as an RFC 822 GMT date, and a value that fails to parse gives null.
     */
    static class RetryAfterDecoder {
        static final DateFormat RFC822_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        private final DateFormat rfc822Format;

        RetryAfterDecoder() {
            this(RFC822_FORMAT);
        }

        RetryAfterDecoder(DateFormat rfc822Format) {
            this.rfc822Format = Util.checkNotNull(rfc822Format, "rfc822Format");
        }

        /**
         * A method so a subclass can supply another clock.
         */
        protected long currentTimeMillis() {
            return System.currentTimeMillis();
        }

        public Date apply(String retryAfter) {
            if (retryAfter == null) {
                return null;
            } else {
                if (retryAfter.matches("^[0-9]+$")) {
                    long deltaMillis = TimeUnit.SECONDS.toMillis(Long.parseLong(retryAfter));
                    return new Date(this.currentTimeMillis() + deltaMillis);
                } else {
                    // SimpleDateFormat is not thread-safe and the default instance is shared
                    // static state, so parsing locks on it.
                    synchronized (this.rfc822Format) {
                        try {
                            return this.rfc822Format.parse(retryAfter);
                        } catch (ParseException ignored) {
                            return null;
                        }
                    }
                }
            }
        }
    }
}
