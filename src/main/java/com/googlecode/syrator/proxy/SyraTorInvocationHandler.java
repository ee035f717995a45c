/*
 * Forwards every call made on a JDK proxy to AopUtils.invokeProxyMethod, together with the
 * invocation map and target it was built with.
 */
package com.googlecode.syrator.proxy;

import com.googlecode.syrator.Invocation;
import com.googlecode.syrator.utils.AopUtils;
import com.googlecode.syrator.utils.MethodSignature;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

public class SyraTorInvocationHandler implements InvocationHandler {

	private final Map<MethodSignature, Invocation> invocations;
	private final Object target;

	public SyraTorInvocationHandler(Map<MethodSignature, Invocation> invocations, Object target) {
		this.invocations = invocations;
		this.target = target;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// The proxy argument itself is not passed on; only the stored target is.
		return AopUtils.invokeProxyMethod(method, args, invocations, target);
	}

}
