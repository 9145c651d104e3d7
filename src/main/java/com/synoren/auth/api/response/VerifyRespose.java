/*
 * Serializable result pairing a token's openid with its platform user details; Lombok @Data
 * generates the accessors.
 */
package com.synoren.auth.api.response;

import com.synoren.api.response.PlatformUserResponse;
import lombok.Data;

import java.io.Serializable;

/**
 * 返回token对应的用户信息
 *
 */
@Data
public class VerifyRespose implements Serializable {

    /**
     * A fixed value stops serialization from computing one from the class shape.
     */
    private static final long serialVersionUID = 4820040053701609360L;

    /**
     * openid
     */
    private String openId;
    /**
     * 平台用户信息
     */
    private PlatformUserResponse plateUser;

}
