package cn.com.duibaboot.ext.autoconfigure.limiter;

/**
 * Stand-in for the framework's exception of a call refused by its rate limiter.
 */
public class RateLimiterException extends RuntimeException {
}
