package cn.com.duiba.boot.netflix.feign;

import cn.com.duibaboot.ext.autoconfigure.core.rpc.RpcContext;

import com.alibaba.fastjson.JSON;

import feign.Contract;
import feign.Feign;
import feign.InvocationHandlerFactory;
import feign.MethodMetadata;
import feign.Request;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URI;

/**
 * Stand-in for the framework's client side of @AdvancedFeignClient interfaces: a Feign.Builder that
 * maps each method to POST /<interface simple name>/<method name>, sends its one argument as a JSON
 * body, reads a String answer as it comes, and sets RpcContext for each call. The caller adds its
 * error decoder and targets the interface at the service's URL.
 */
public final class AdvancedFeignBuilder {

    private AdvancedFeignBuilder() {
    }

    public static Feign.Builder builder() {
        return Feign.builder()
                .contract(new Contract.BaseContract() {
                    @Override
                    protected void processAnnotationOnClass(MethodMetadata data, Class<?> type) {
                        data.template().method(Request.HttpMethod.POST)
                                .uri("/" + type.getSimpleName() + "/" + data.method().getName());
                    }

                    @Override
                    protected void processAnnotationOnMethod(MethodMetadata data, Annotation annotation, Method method) {
                    }

                    @Override
                    protected boolean processAnnotationsOnParameter(MethodMetadata data, Annotation[] annotations, int index) {
                        return false;
                    }
                })
                .encoder((body, type, template) -> template.header("Content-Type", "application/json")
                        .body(JSON.toJSONString(body)))
                .invocationHandlerFactory((target, dispatch) -> {
                    InvocationHandler handler = new InvocationHandlerFactory.Default().create(target, dispatch);
                    return (proxy, method, args) -> {
                        RpcContext context = RpcContext.getContext();
                        context.setMethod(method);
                        context.setLocalAddr(InetAddress.getLocalHost().getHostAddress());
                        context.setRemoteAddr(URI.create(target.url()).getAuthority());
                        return handler.invoke(proxy, method, args);
                    };
                });
    }
}
