package cn.com.duibaboot.ext.autoconfigure.cloud.netflix.feign.hystrix;

import feign.FeignException;

/**
 * Stand-in for the framework's exception of a failed Feign call.
 */
public class FeignClientException extends FeignException {

    public FeignClientException(int status, String message) {
        super(status, message);
    }
}
