/*
 * Runs the library's client side end to end in two parts. First it starts AuthServiceStandIn and
 * builds Feign clients for RemoteAccessTokenService and RemoteTokenService with
 * FeignErrorDecoderCustom as their error decoder. It fetches and creates tokens, checks each with
 * TokenUtil.verify, and shows a tampered token failing with a BizException code. Then it builds a
 * Spring context with the dev profile, a Jedis factory for the local Redis and a RedisCacheClient
 * named redisTemplate. It drives Cache through set, get, getWithCacheLoader, increment and remove,
 * printing each result.
 */
package com.synoren.auth.api;

import cn.com.duiba.boot.netflix.feign.AdvancedFeignBuilder;
import cn.com.duiba.wolf.cache.RedisCacheClient;
import com.synoren.auth.api.common.redis.Cache;
import com.synoren.auth.api.common.redis.EnumCacheKey;
import com.synoren.auth.api.exception.BizException;
import com.synoren.auth.api.exception.FeignErrorDecoderCustom;
import com.synoren.auth.api.remoteservice.RemoteAccessTokenService;
import com.synoren.auth.api.remoteservice.RemoteTokenService;
import com.synoren.auth.api.request.TokenRequest;
import com.synoren.auth.api.request.VerifyRequest;
import com.synoren.auth.api.util.TokenUtil;
import com.synoren.auth.standin.AuthServiceStandIn;
import java.io.IOException;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;

/**
 * The README's example: a caller's use of the library, against the stand-in auth service and the
 * Redis on 127.0.0.1:6379. Run with: mvn -B -q test-compile exec:java
 */
public class Example {

    public static void main(String[] args) throws IOException {
        // Closing the service stops its HTTP server; it listens on a free port, so the clients
        // must take their address from service.url().
        try (AuthServiceStandIn service = new AuthServiceStandIn()) {
            // FeignErrorDecoderCustom turns the service's status-500 JSON error into an exception
            // that carries a BizException, which the catch below digs out.
            RemoteAccessTokenService accessTokens = AdvancedFeignBuilder.builder()
                    .errorDecoder(new FeignErrorDecoderCustom()).target(RemoteAccessTokenService.class, service.url());
            RemoteTokenService tokens = AdvancedFeignBuilder.builder()
                    .errorDecoder(new FeignErrorDecoderCustom()).target(RemoteTokenService.class, service.url());

            for (String openId : new String[] {"alice", "bob"}) {
                // getToken returns a signed JWT; verifying it locally recovers the openId it was
                // issued for, e.g. alice for the first pass.
                String token = accessTokens.getToken(openId);
                System.out.println("getToken(" + openId + ") verifies to " + TokenUtil.verify(token).get(TokenUtil.OPEN_ID));
            }
            // The service signs getDefaultToken with the fixed open id "default", so this prints
            // default.
            String defaultToken = accessTokens.getDefaultToken();
            System.out.println("getDefaultToken() verifies to " + TokenUtil.verify(defaultToken).get(TokenUtil.OPEN_ID));
            TokenRequest tokenRequest = new TokenRequest();
            tokenRequest.setOpenId("carol");
            String token = tokens.createToken(tokenRequest);
            System.out.println("createToken(carol) verifies to " + TokenUtil.verify(token).get(TokenUtil.OPEN_ID));

            VerifyRequest verifyRequest = new VerifyRequest();
            verifyRequest.setToken(token);
            System.out.println("verifyRole(carol's token) gives " + tokens.verifyRole(verifyRequest));
            // Keeps the header and payload up to and including the last dot and swaps the
            // signature for other text, so the service's verification throws and the call fails.
            verifyRequest.setToken(token.substring(0, token.lastIndexOf('.') + 1) + "tampered");
            try {
                tokens.verifyRole(verifyRequest);
            } catch (RuntimeException e) {
                // getOrPropagate walks the cause chain to the BizException behind the client's
                // wrapping; its code is the one the service put in the error body.
                System.out.println("verifyRole(tampered token) fails with code " + BizException.getOrPropagate(e).getCode());
            }
        }

        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
            // A profile must be active: a context without one fails to start (see CacheTest), and
            // with dev the Redis keys get the prefix synoren:dev:, as the keys lookup below shows.
            context.getEnvironment().setActiveProfiles("dev");
            context.registerBean(JedisConnectionFactory.class,
                    () -> new JedisConnectionFactory(new RedisStandaloneConfiguration("127.0.0.1", 6379)));
            // RedisCacheClient is both a RedisTemplate and a cache client, so the raw keys lookup
            // below goes through this same bean.
            context.registerBean("redisTemplate", RedisCacheClient.class);
            context.register(Cache.class);
            // refresh() comes after all registrations and creates the beans, so getBean works only
            // after it.
            context.refresh();
            Cache cache = context.getBean(Cache.class);

            // join builds the key from the enum and the id 42; the stored Redis key additionally
            // carries the environment prefix.
            String user = EnumCacheKey.PLATFORM_USER.join(42);
            cache.set(user, "alice", EnumCacheKey.PLATFORM_USER.getExpireSecond());
            System.out.println("get(" + user + ") = " + cache.get(user)
                    + ", stored under " + context.getBean(RedisCacheClient.class).keys("synoren:dev:" + user));
            String openId = EnumCacheKey.PLATFORM_USER_OPENID.join("alice");
            // The loader runs only when the key is absent, so on a fresh Redis this prints 42 and
            // the following get finds the stored "42".
            Object loaded = cache.getWithCacheLoader(openId, 60, () -> "42");
            System.out.println("getWithCacheLoader(" + openId + ") = " + loaded + ", then get = " + cache.get(openId));
            String counter = EnumCacheKey.SNOW_FLAKE_WORKER_ID.join();
            // On a counter that does not exist yet, increment counts from zero, so the two calls
            // print 1 and 2.
            System.out.println("increment(" + counter + ") twice: " + cache.increment(counter, 1) + ", " + cache.increment(counter, 1));
            // All three keys go in one call, so the next run starts with the counter and the
            // loader's key absent again.
            System.out.println("remove(...) = " + cache.remove(user, openId, counter) + ", then get = " + cache.get(user));
        }
    }
}
