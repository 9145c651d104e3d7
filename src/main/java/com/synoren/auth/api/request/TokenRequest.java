/*
 * Serializable body of a token-creation call, carrying only the openId to sign; Lombok @Data
 * supplies its accessors.
 */
package com.synoren.auth.api.request;

import lombok.Data;

import java.io.Serializable;

/**
 * 产生token的请求信息
 *
 */
@Data
public class TokenRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * openid
     */
    private String openId;

}
