package cn.com.duibaboot.ext.autoconfigure.cloud.netflix.feign.hystrix;

/**
 * Stand-in for the framework's error decoder; only its name is used, as a logger's.
 */
public class FeignErrorDecoder {
}
