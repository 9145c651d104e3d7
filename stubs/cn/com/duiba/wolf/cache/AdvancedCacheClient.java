package cn.com.duiba.wolf.cache;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the framework's cache client interface, with the members common/redis/Cache calls.
 */
public interface AdvancedCacheClient {

    Object get(String key);

    boolean set(String key, Object value, int expiry, TimeUnit unit);

    <T> T getWithCacheLoader(String key, int expiry, TimeUnit unit, boolean isCacheNull, CacheLoader<T> loader);

    <T> T getWithCacheLoader(String key, int expiry, TimeUnit unit, CacheLoader<T> loader);

    boolean remove(String key);

    boolean remove(String... keys);
}
