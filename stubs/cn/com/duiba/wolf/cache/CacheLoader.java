package cn.com.duiba.wolf.cache;

/**
 * Stand-in for the framework's loader of a value missing from the cache.
 */
public interface CacheLoader<T> {
    T load();
}
