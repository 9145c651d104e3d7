package cn.com.duiba.boot.exception;

import cn.com.duiba.boot.netflix.feign.hystrix.HystrixDisabled;

/**
 * Stand-in for the framework's business exception.
 */
@HystrixDisabled
public class BizException extends RuntimeException {

    public BizException(String message) {
        super(message);
    }
}
