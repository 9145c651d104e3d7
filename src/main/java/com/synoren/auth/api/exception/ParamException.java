/*
 * Unchecked exception carrying only a message; throwException creates and throws it in a single
 * statement.
 */
package com.synoren.auth.api.exception;

// 用于参数校验抛出异常
public class ParamException extends RuntimeException {

    private static final long serialVersionUID = 3146893272779530921L;

    public ParamException(String message){
        super(message);
    }

    public static void throwException(String message){
        throw new ParamException(message);
    }
}
