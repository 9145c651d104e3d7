package com.synoren.auth.api.util;

import com.auth0.jwt.Algorithm;
import com.auth0.jwt.JWTSigner;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.internal.org.apache.commons.codec.binary.Base64;
import com.synoren.auth.api.enums.StandardCode;
import com.synoren.auth.api.exception.BizException;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TokenUtil {

    private static final Logger logger = LoggerFactory.getLogger(TokenUtil.class);

    // The key is Base64 text from the system property synoren.auth.jwt.secret, else the environment
    // variable SYNOREN_AUTH_JWT_SECRET; with neither, the class fails to load.
    private static final String JWT_SECRET = System.getProperty("synoren.auth.jwt.secret", System.getenv("SYNOREN_AUTH_JWT_SECRET"));

    private static final JWTSigner.Options options = new JWTSigner.Options();

    /**
     * Signer and verifier are built from the same key, so only tokens signed with that key verify.
     */
    private static JWTSigner signer = new JWTSigner(Base64.decodeBase64(JWT_SECRET));

    private static JWTVerifier verifier = new JWTVerifier(Base64.decodeBase64(JWT_SECRET));

    // 登录后的用户openId标识
    public static final String OPEN_ID = "o";

    static {
        options.setAlgorithm(Algorithm.HS384);
        // 259200 seconds is 3 days (3 × 24 × 3600) before a token expires.
        options.setExpirySeconds(259200);
    }

    /**
     * <p>根据用户openId产生token</p>
     */
    public static String sign(String openId){
        Map<String, Object> map = new HashMap<>();
        // The openId is stored under the one-letter claim key in OPEN_ID.
        map.put(OPEN_ID, openId);
        return signer.sign(map, options);
    }

    /**
     * <p>验证token并获取登录的用户openId</p>
     */
    public static Map<String, Object> verify(String token){
        Map<String, Object> payload = null;
        try {
            // Any exception from verification, such as a bad signature or expiry, becomes
            // BizException with the token error code.
            payload = verifier.verify(token);
        } catch (Exception e) {
            throw new BizException("token校验失败,请重新登录")
                    .withCode(StandardCode.AUTH_TOKEN_ERROR.getStrCode());
        }
        return payload;
    }

}
