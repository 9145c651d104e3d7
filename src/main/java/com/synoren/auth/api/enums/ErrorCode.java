package com.synoren.auth.api.enums;

/**
 * 错误码枚举的标识接口
 *
 */
public interface ErrorCode {
    /**
     * 获得错误码
     *
     * @return 错误码
     */
    Integer getCode();
    /**
     * 获得错误提示
     *
     * @return 错误提示
     */
    String getDesc();
}
