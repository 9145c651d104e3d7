/*
 * Tests TokenUtil's JWT round trip: a signed token verifies back to its openId, and a spliced
 * token fails with the AUTH_TOKEN_ERROR code. A token signed outside TokenUtil also verifies when
 * it uses HS384 and the key in the system property synoren.auth.jwt.secret.
 */
package com.synoren.auth.api.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.auth0.jwt.Algorithm;
import com.auth0.jwt.JWTSigner;
import com.auth0.jwt.internal.org.apache.commons.codec.binary.Base64;
import com.synoren.auth.api.enums.StandardCode;
import com.synoren.auth.api.exception.BizException;
import java.util.Collections;
import org.junit.jupiter.api.Test;

class TokenUtilTest {

    @Test
    void signedTokenVerifiesToItsOpenId() {
        assertEquals("open-1", TokenUtil.verify(TokenUtil.sign("open-1")).get(TokenUtil.OPEN_ID));
    }

    @Test
    void tamperedTokenFailsWithTokenErrorCode() {
        String[] token = TokenUtil.sign("open-1").split("\\.");
        // Putting another token's payload between this header and signature keeps the three-part
        // format but breaks the signature.
        String otherPayload = TokenUtil.sign("intruder").split("\\.")[1];
        BizException e = assertThrows(BizException.class,
                () -> TokenUtil.verify(token[0] + "." + otherPayload + "." + token[2]));
        assertEquals(StandardCode.AUTH_TOKEN_ERROR.getStrCode(), e.getCode());
    }

    @Test
    void tokenSignedElsewhereWithTheConfiguredKeyVerifies() {
        // This passes only if TokenUtil verifies HS384 tokens with the Base64-decoded key from
        // that system property, so the property must be set when tests run.
        JWTSigner.Options options = new JWTSigner.Options();
        options.setAlgorithm(Algorithm.HS384);
        String token = new JWTSigner(Base64.decodeBase64(System.getProperty("synoren.auth.jwt.secret")))
                .sign(Collections.singletonMap(TokenUtil.OPEN_ID, "open-2"), options);
        assertEquals("open-2", TokenUtil.verify(token).get(TokenUtil.OPEN_ID));
    }
}
