/*
 * Puts an environment namespace in front of every key before it reaches the shared store. The
 * prefix is built once, when Spring hands over the application context, so no cache call may run
 * before that callback. Reads, writes, loader-backed reads and removals go through the cache
 * client, while increment alone uses the RedisTemplate.
 */
package com.synoren.auth.api.common.redis;

import cn.com.duiba.boot.utils.SpringEnvironmentUtils;
import cn.com.duiba.wolf.cache.AdvancedCacheClient;
import cn.com.duiba.wolf.cache.CacheLoader;

import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Every key gets the prefix "synoren:<env>:" so environments sharing one store stay apart, e.g.
 * "PLATFORM_USER:42" in prod becomes "synoren:prod:PLATFORM_USER:42".
 */
@Component
public class Cache implements ApplicationContextAware{
	/**
	 * Stays null until setApplicationContext runs, and until then any key lookup fails with a
	 * NullPointerException from startsWith.
	 */
	private String keyPrefix;
	@Resource(name="redisTemplate")
	private AdvancedCacheClient advancedCacheClient;
	
	@Autowired
	private RedisTemplate redisTemplate;
	
	@SuppressWarnings("unchecked")
	public <T> T get(String key) {
		return (T) advancedCacheClient.get(getRealKey(key));
	}

	public boolean set(String key, Object value, int expSeconds) {
		return advancedCacheClient.set(getRealKey(key), value, expSeconds, TimeUnit.SECONDS);
	}

	/**
	 * The cast is unchecked, so the caller's T must match the type the loader produced or that was
	 * cached earlier.
	 */
	public <T> T getWithCacheLoader(String key, int expSeconds, boolean isCacheNull, CacheLoader<T> cacheLoader) {
		return (T) advancedCacheClient.getWithCacheLoader(getRealKey(key), expSeconds, TimeUnit.SECONDS, isCacheNull,cacheLoader);
	}

	public <T> T getWithCacheLoader(String key, int expSeconds, CacheLoader<T> cacheLoader) {
		return (T)advancedCacheClient.getWithCacheLoader(getRealKey(key), expSeconds, TimeUnit.SECONDS, cacheLoader);
	}
	

	public boolean remove(String key) {
		return advancedCacheClient.remove(getRealKey(key));
	}

	public boolean remove(String... keys) {
		return advancedCacheClient.remove(getRealKeys(keys));
	}

	private String getRealKey(String key) {

		// Keys that already carry the prefix pass through unchanged, so "synoren:prod:X" is not
		// prefixed a second time.
		if (key.startsWith(keyPrefix)) {
			return key;
		}

		return keyPrefix + key;
	}

	private String[] getRealKeys(String... keys) {
		String[] realKeys = new String[keys.length];

		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];

			if (key.startsWith(keyPrefix)) {
				realKeys[i] = key;
				continue;
			}

			realKeys[i] = keyPrefix + key;
		}

		return realKeys;
	}

	private ApplicationContext applicationContext;
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
		// The environment can only be read once the context is known, and an unknown environment
		// throws here and fails bean creation.
		this.keyPrefix = "synoren:"+getCurrentEnv()+":";
	}
	
	/**
	 * The checks run in order dev, test, pre, prod, and the first match wins.
	 */
	public String getCurrentEnv() {
		if (SpringEnvironmentUtils.isDevEnv(applicationContext)) {
			return "dev";
		} else if (SpringEnvironmentUtils.isTestEnv(applicationContext)) {
			return "test";
		} else if (SpringEnvironmentUtils.isPreEnv(applicationContext)) {
			return "pre";
		} else if (SpringEnvironmentUtils.isProdEnv(applicationContext)) {
			return "prod";
		} else {
			throw new IllegalStateException("没有获取系统环境");
		}
	}
	/**
	 * Bypasses the cache client and returns the counter's new value after adding delta.
	 */
	public Long increment(String key, int delta){
		return redisTemplate.opsForValue().increment(getRealKey(key), delta);
	}
}
