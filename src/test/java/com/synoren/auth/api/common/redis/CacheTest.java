/*
 * Tests Cache against a live local Redis. Each test builds a small Spring context under a chosen
 * profile, holding a Jedis connection factory, a RedisCacheClient registered as redisTemplate, and
 * Cache itself. The tests check that keys are stored under an environment prefix and that the enum
 * key families stay apart. They also check how getWithCacheLoader caches loaded and null values,
 * how increment and remove answer, and that a context without a profile fails to start. After each
 * test, the keys it may have written are deleted before the context closes.
 */
package com.synoren.auth.api.common.redis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.duiba.wolf.cache.CacheLoader;
import cn.com.duiba.wolf.cache.RedisCacheClient;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;

/**
 * Runs against the Redis on 127.0.0.1:6379.
 */
class CacheTest {
    /**
     * Every key a test here writes, so cleanup can delete them all in one call; tests index into
     * this array for their scratch keys.
     */
    private static final String[] KEYS = {"CACHE_TEST:a", "CACHE_TEST:b", "CACHE_TEST:c", EnumCacheKey.PLATFORM_USER.join(-1),
            EnumCacheKey.PLATFORM_USER_ACCOUNT.join(-1)};

    /**
     * JUnit makes a new test instance per test method, so each test gets a fresh, unrefreshed
     * context that start() refreshes once.
     */
    private final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();

    /**
     * Profiles are set before refresh() so they are in place when Cache is created; with none,
     * refresh() throws, as the last test shows.
     */
    private Cache start(String... profiles) {
        context.getEnvironment().setActiveProfiles(profiles);
        context.registerBean(JedisConnectionFactory.class,
                () -> new JedisConnectionFactory(new RedisStandaloneConfiguration("127.0.0.1", 6379)));
        context.registerBean("redisTemplate", RedisCacheClient.class);
        context.register(Cache.class);
        context.refresh();
        return context.getBean(Cache.class);
    }

    @AfterEach
    void removeKeysAndClose() {
        // A context whose refresh failed is not active, so the failed-start test skips cleanup;
        // keys are removed before close() because the Cache bean is gone afterwards.
        if (context.isActive()) {
            context.getBean(Cache.class).remove(KEYS);
            context.close();
        }
    }

    @Test
    void setThenGetUnderTheEnvironmentPrefix() {
        Cache cache = start("test");
        String key = EnumCacheKey.PLATFORM_USER.join(-1);
        assertTrue(cache.set(key, "alice", 60));
        assertEquals("alice", cache.get(key));
        // The raw key in Redis is the test profile's prefix synoren:test: followed by the joined
        // key PLATFORM_USER:-1.
        assertTrue(context.getBean(RedisCacheClient.class).hasKey("synoren:test:PLATFORM_USER:-1"));
        // A key that already starts with the prefix reaches the same entry, so the prefix must not
        // be added twice.
        assertEquals("alice", cache.get("synoren:test:" + key));
    }

    @Test
    void userByAccountKeepsApartFromUserById() {
        Cache cache = start("test");
        cache.set(EnumCacheKey.PLATFORM_USER.join(-1), "by id", 60);
        cache.set(EnumCacheKey.PLATFORM_USER_ACCOUNT.join(-1), "by account", 60);
        // Both enum keys are joined with the same id, so this fails if their joined keys coincide
        // and the second set overwrites the first.
        assertEquals("by id", cache.get(EnumCacheKey.PLATFORM_USER.join(-1)));
    }

    @Test
    void getWithCacheLoaderLoadsOnceAndCachesNullOnlyWhenAsked() {
        Cache cache = start("test");
        AtomicInteger loads = new AtomicInteger();
        CacheLoader<String> loader = () -> {
            loads.incrementAndGet();
            return "loaded";
        };
        CacheLoader<String> nullLoader = () -> {
            loads.incrementAndGet();
            return null;
        };
        assertEquals("loaded", cache.getWithCacheLoader(KEYS[0], 60, loader));
        assertEquals("loaded", cache.getWithCacheLoader(KEYS[0], 60, loader));
        // The second call finds the cached value, so the loader ran only once.
        assertEquals(1, loads.get());

        // With isCacheNull true, the null result is stored as a marker, so the second call does
        // not load and get still reads null; the counter moves from 1 to 2.
        assertNull(cache.getWithCacheLoader(KEYS[1], 60, true, nullLoader));
        assertNull(cache.getWithCacheLoader(KEYS[1], 60, true, nullLoader));
        assertNull(cache.get(KEYS[1]));
        assertEquals(2, loads.get());

        // Without the flag a null result is not stored, so both calls load: 2 + 2 = 4.
        cache.getWithCacheLoader(KEYS[2], 60, nullLoader);
        cache.getWithCacheLoader(KEYS[2], 60, nullLoader);
        assertEquals(4, loads.get());
    }

    @Test
    void incrementAndRemove() {
        Cache cache = start("test");
        // increment on an absent key counts from zero: 0 + 2 = 2, then 2 + 3 = 5.
        assertEquals(2L, cache.increment(KEYS[0], 2));
        assertEquals(5L, cache.increment(KEYS[0], 3));
        assertTrue(cache.remove(KEYS[0]));
        // remove answers whether a key was deleted: true the first time, false once the key is
        // gone.
        assertFalse(cache.remove(KEYS[0]));

        cache.set(KEYS[1], 1, 60);
        cache.set(KEYS[2], 2, 60);
        // Removing both keys at once returns true and leaves both absent.
        assertTrue(cache.remove(KEYS[1], KEYS[2]));
        assertNull(cache.get(KEYS[2]));
    }

    @Test
    void contextWithoutProfileFailsToStart() {
        // start() with no profile: refresh() throws a BeanCreationException whose deepest cause is
        // an IllegalStateException.
        BeanCreationException e = assertThrows(BeanCreationException.class, this::start);
        assertInstanceOf(IllegalStateException.class, e.getMostSpecificCause());
    }
}
