/*
 * Serializable body of a verifyRole call, carrying only the token to check; Lombok @Data supplies
 * its accessors.
 */
package com.synoren.auth.api.request;

import lombok.Data;

import java.io.Serializable;

/**
 * 验证角色的请求信息
 *
 */
@Data
public class VerifyRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * token
     */
    private String token;

}
