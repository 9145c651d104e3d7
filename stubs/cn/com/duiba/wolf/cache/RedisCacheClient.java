/*
 * Cache calls use the template's value operations; a null is stored as NullValue, read back as
 * null, and cached only when isCacheNull is set.
 */
package cn.com.duiba.wolf.cache;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.springframework.cache.support.NullValue;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;

/**
 * Stand-in for the framework's "redisTemplate" bean, which is both a RedisTemplate and an
 * AdvancedCacheClient: the cache calls go to Redis through the template itself. Keys are plain
 * strings; values keep the template's Java serialization.
 */
public class RedisCacheClient extends RedisTemplate<String, Object> implements AdvancedCacheClient {

    public RedisCacheClient(RedisConnectionFactory connectionFactory) {
        setConnectionFactory(connectionFactory);
        setKeySerializer(RedisSerializer.string());
    }

    @Override
    public Object get(String key) {
        Object value = opsForValue().get(key);
        return value instanceof NullValue ? null : value;
    }

    @Override
    public boolean set(String key, Object value, int expiry, TimeUnit unit) {
        opsForValue().set(key, value, expiry, unit);
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getWithCacheLoader(String key, int expiry, TimeUnit unit, boolean isCacheNull, CacheLoader<T> loader) {
        Object value = opsForValue().get(key);
        if (value != null) {
            return value instanceof NullValue ? null : (T) value;
        }
        T loaded = loader.load();
        if (loaded != null || isCacheNull) {
            set(key, loaded == null ? NullValue.INSTANCE : loaded, expiry, unit);
        }
        return loaded;
    }

    @Override
    public <T> T getWithCacheLoader(String key, int expiry, TimeUnit unit, CacheLoader<T> loader) {
        return getWithCacheLoader(key, expiry, unit, false, loader);
    }

    @Override
    public boolean remove(String key) {
        return Boolean.TRUE.equals(delete(key));
    }

    @Override
    public boolean remove(String... keys) {
        Long deleted = delete(Arrays.asList(keys));
        return deleted != null && deleted > 0;
    }
}
