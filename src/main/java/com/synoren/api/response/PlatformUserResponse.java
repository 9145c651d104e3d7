/*
 * Serializable response for a platform user; it declares no data fields, only a serialization
 * version.
 */
package com.synoren.api.response;

import java.io.Serializable;

/**
 * 平台用户信息
 *
 */
public class PlatformUserResponse implements Serializable {

    private static final long serialVersionUID = 1L;

}
