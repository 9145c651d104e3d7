/*
 * Remote client interface that checks a role from a VerifyRequest and issues a token from a
 * TokenRequest, each returning a String and declaring BizException.
 */
package com.synoren.auth.api.remoteservice;

import cn.com.duiba.boot.netflix.feign.AdvancedFeignClient;

import com.synoren.auth.api.exception.BizException;
import com.synoren.auth.api.request.TokenRequest;
import com.synoren.auth.api.request.VerifyRequest;

@AdvancedFeignClient
public interface RemoteTokenService {

    /**
     * 验证是否具有角色
     */
    String verifyRole(VerifyRequest verifyRequest) throws BizException;

    /**
     * 根据请求信息产生token
     */
    String createToken(TokenRequest tokenRequest) throws BizException;
}
