/*
 * Holds one lazily created context per thread; getContext creates it, hasContext does not.
 */
package cn.com.duibaboot.ext.autoconfigure.core.rpc;

import java.lang.reflect.Method;

/**
 * Stand-in for the framework's per-thread context of the current remote call.
 */
public class RpcContext {
    private static final ThreadLocal<RpcContext> CONTEXT = new ThreadLocal<>();

    private Method method;
    private String localAddr;
    private String remoteAddr;

    public static RpcContext getContext() {
        if (CONTEXT.get() == null) {
            CONTEXT.set(new RpcContext());
        }
        return CONTEXT.get();
    }

    public static boolean hasContext() {
        return CONTEXT.get() != null;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public String getLocalAddr() {
        return localAddr;
    }

    public void setLocalAddr(String localAddr) {
        this.localAddr = localAddr;
    }

    public String getRemoteAddr() {
        return remoteAddr;
    }

    public void setRemoteAddr(String remoteAddr) {
        this.remoteAddr = remoteAddr;
    }
}
