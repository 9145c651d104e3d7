/*
 * Each constant holds a key template, a description and an expiry in seconds, and join fills the
 * template's %s placeholders through String.format.
 */
package com.synoren.auth.api.common.redis;

public enum EnumCacheKey {

	PLATFORM_USER("PLATFORM_USER:%s","平台用户，参数为userId"),
	PLATFORM_USER_OPENID("PLATFORM_USER_OPENID:%s","平台用户的openId，参数为openId"),
	PLATFORM_USER_ACCOUNT("PLATFORM_USER_ACCOUNT:%s","平台用户，参数为account"),
	WX_SUB_TOKEN("WX_SUB_TOKEN","微信公众号AccessToken"),
	SNOW_FLAKE_WORKER_ID("SNOW_FLAKE_WORKER_ID","雪花算法ID生成器");
	private String key;
	private int expireSecond;
	private String desc;

	private EnumCacheKey(String key, String desc) {
		this.key = key;
		this.desc = desc;
		// Every constant listed uses this constructor, so each expires after 7200 seconds (two
		// hours).
		expireSecond = 7200;
	}

	private EnumCacheKey(String key, int expireSecond, String desc) {
		this.key = key;
		this.expireSecond = expireSecond;
		this.desc = desc;
	}

	/**
	 * PLATFORM_USER.join(42) gives "PLATFORM_USER:42", and templates without %s ignore any extra
	 * arguments.
	 */
	public String join(Object... args) {
		return String.format(key, args);
	}

	public String getKey() {
		return key;
	}

	public int getExpireSecond() {
		return expireSecond;
	}

	public String getDesc() {
		return desc;
	}

}
