/*
 * Runs Feign clients of RemoteAccessTokenService and RemoteTokenService against
 * AuthServiceStandIn, with FeignErrorDecoderCustom as the error decoder. It checks that tokens
 * from getToken and createToken verify locally to the openId sent and that verifyRole returns the
 * token's openId. It also checks that a spliced token ends in a BizException with code "403".
 */
package com.synoren.auth.api.remoteservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.com.duiba.boot.netflix.feign.AdvancedFeignBuilder;
import com.synoren.auth.api.exception.BizException;
import com.synoren.auth.api.exception.FeignErrorDecoderCustom;
import com.synoren.auth.api.request.TokenRequest;
import com.synoren.auth.api.request.VerifyRequest;
import com.synoren.auth.api.util.TokenUtil;
import com.synoren.auth.standin.AuthServiceStandIn;
import java.io.IOException;
import org.junit.jupiter.api.Test;

class RemoteServiceTest {

    @Test
    void clientsGetAndVerifyTokensAndABadTokenComesBackAs403() throws IOException {
        try (AuthServiceStandIn service = new AuthServiceStandIn()) {
            RemoteAccessTokenService accessTokens = AdvancedFeignBuilder.builder()
                    .errorDecoder(new FeignErrorDecoderCustom()).target(RemoteAccessTokenService.class, service.url());
            RemoteTokenService tokens = AdvancedFeignBuilder.builder()
                    .errorDecoder(new FeignErrorDecoderCustom()).target(RemoteTokenService.class, service.url());

            String token = accessTokens.getToken("open-1");
            assertEquals("open-1", TokenUtil.verify(token).get(TokenUtil.OPEN_ID));
            TokenRequest tokenRequest = new TokenRequest();
            tokenRequest.setOpenId("open-2");
            assertEquals("open-2", TokenUtil.verify(tokens.createToken(tokenRequest)).get(TokenUtil.OPEN_ID));

            VerifyRequest verifyRequest = new VerifyRequest();
            verifyRequest.setToken(token);
            assertEquals("open-1", tokens.verifyRole(verifyRequest));

            // The spliced token keeps this token's header and signature but takes the default
            // token's payload, so the signature no longer matches and the service's verification
            // throws.
            String[] parts = token.split("\\.");
            verifyRequest.setToken(parts[0] + "." + accessTokens.getDefaultToken().split("\\.")[1] + "." + parts[2]);
            RuntimeException e = assertThrows(RuntimeException.class, () -> tokens.verifyRole(verifyRequest));
            // getOrPropagate pulls the BizException out of the client's exception; its code is the
            // one the service put in the error body.
            assertEquals("403", BizException.getOrPropagate(e).getCode());
        }
    }
}
