/*
 * Unchecked exception carrying only a message, with no code or cause.
 */
package com.synoren.auth.api.exception;

public class TokenException extends RuntimeException{

    public TokenException(String message){
        super(message);
    }
}
