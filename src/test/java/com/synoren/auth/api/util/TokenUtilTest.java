package com.synoren.auth.api.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.synoren.auth.api.enums.StandardCode;
import com.synoren.auth.api.exception.BizException;
import org.junit.jupiter.api.Test;

class TokenUtilTest {

    @Test
    void signedTokenVerifiesToItsOpenId() {
        assertEquals("open-1", TokenUtil.verify(TokenUtil.sign("open-1")).get(TokenUtil.OPEN_ID));
    }

    @Test
    void tamperedTokenFailsWithTokenErrorCode() {
        String[] token = TokenUtil.sign("open-1").split("\\.");
        String otherPayload = TokenUtil.sign("intruder").split("\\.")[1];
        BizException e = assertThrows(BizException.class,
                () -> TokenUtil.verify(token[0] + "." + otherPayload + "." + token[2]));
        assertEquals(StandardCode.AUTH_TOKEN_ERROR.getStrCode(), e.getCode());
    }
}
