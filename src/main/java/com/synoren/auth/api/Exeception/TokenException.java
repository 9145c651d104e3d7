/*
 * Unchecked exception for token user-info failures, so callers need not declare or catch it.
 */
package com.synoren.auth.api.Exeception;

/**
 * token 用户信息异常
 *
 */
public class TokenException extends RuntimeException {

    public TokenException(String message) {
        super(message);
    }
}
