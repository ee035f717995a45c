/*
 * Decides which methods may be proxied, and dispatches each proxied call either to an interceptor
 * chain or straight to the target. invokeProxyMethod looks up the chain in a map keyed by
 * MethodSignature. When no chain exists, invokeTarget calls the method by reflection and rethrows
 * the target's own exception.
 */
package com.googlecode.syrator.utils;

import com.googlecode.syrator.Invocation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AopUtils {


    private static final Logger logger = LoggerFactory.getLogger(AopUtils.class);

    /**
     * Only public instance methods that Object does not declare, and that are not named finalize,
     * qualify. For example, a toString overridden in a subclass still qualifies, because its
     * declaring class is the subclass rather than Object.
     */
    public static boolean canProxied(Method method) {
        return Modifier.isPublic(method.getModifiers()) &&
                !Modifier.isStatic(method.getModifiers()) &&
                //Do not proxied finalize method;
                !method.getName().equals("finalize") &&
                //Do not proxied Object class methods
                !fromObject(method);
    }

    public static boolean fromObject(Method method) {
        return method.getDeclaringClass().equals(Object.class);
    }

    public static Object invokeProxyMethod(Method method, Object[] args,
                                           Map<MethodSignature, Invocation> invocations, Object target) throws Throwable {
        logger.debug("Invoke method {}", method);
        // The key holds only the name and parameter types, so a method and its override with the
        // same parameters find the same chain.
        Invocation invocation = invocations.get(new MethodSignature(method));
        if (invocation == null) {
            logger.debug("No interceptors invocation chain. Invoke target method");
            return invokeTarget(method, target, args);
        } else {
            logger.debug("Invoke interceptors invocation chain. {}", invocation);
            return invocation.proceed(target, args);
        }
    }

    /**
     * Reflective call; a failure in the target is unwrapped from InvocationTargetException, so
     * interceptors and callers see the original.
     */
    public static Object invokeTarget(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
