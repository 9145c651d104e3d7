/*
 * Contract for error codes pairing an Integer code with a description.
 */
package com.synoren.auth.api.exception;

public interface ErrorCode {
    Integer getCode();

    String getDesc();
}
