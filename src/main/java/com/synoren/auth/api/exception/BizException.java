/*
 * Runtime exception with an optional string code, plus a helper that digs through a cause chain to
 * recover a BizException or rethrow the original failure.
 */
package com.synoren.auth.api.exception;

import cn.com.duiba.boot.netflix.feign.hystrix.HystrixDisabled;

@HystrixDisabled
public class BizException extends RuntimeException {
    private static final int MAX_DEPTH = 25;
    private static final long serialVersionUID = 3960040295957065211L;
    private String code;

    public BizException(String message) {
        super(message);
    }

    public BizException withCode(String code) {
        this.code = code;
        return this;
    }

    public String getCode() {
        return this.code;
    }

    /**
     * Returns the innermost cause if it is a BizException, else rethrows e; a depth-capped chain
     * yields a placeholder, so it is rethrown too.
     */
    public static BizException getOrPropagate(Throwable e) {
        Throwable finalE = getFinalCause(e);
        if (finalE instanceof BizException) {
            return (BizException) finalE;
        } else {
            throw propagate(e);
        }
    }

    private static Throwable getFinalCause(Throwable e) {
        int i = 0;

        Throwable cause;
        // The depth cap also ends cause cycles. Past MAX_DEPTH steps a placeholder is returned instead.
        for (cause = e; cause.getCause() != null; cause = cause.getCause()) {
            if (i++ >= MAX_DEPTH) {
                return new RuntimeException("Stack too deep to get final cause");
            }
        }

        return cause;
    }

    /**
     * Always throws: unchecked throwables as they are, checked ones wrapped in RuntimeException;
     * the return type lets callers write throw propagate(e).
     */
    private static RuntimeException propagate(Throwable t) {
        if (t instanceof RuntimeException) {
            throw (RuntimeException) t;
        } else if (t instanceof Error) {
            throw (Error) t;
        } else {
            throw new RuntimeException(t);
        }
    }
}
