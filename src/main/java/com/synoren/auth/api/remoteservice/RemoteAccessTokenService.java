/*
 * Remote client interface returning token strings, either for a given openId or a default one;
 * both declare BizException.
 */
package com.synoren.auth.api.remoteservice;

import cn.com.duiba.boot.netflix.feign.AdvancedFeignClient;

import com.synoren.auth.api.exception.BizException;

@AdvancedFeignClient
public interface RemoteAccessTokenService {
    /**
     *<p>根据openId产生token</p>
     */
    String getToken(String openId) throws BizException;

    /**
     *<p>产生默认token</p>
     */
    String getDefaultToken() throws BizException;
}
