/*
 * Returns one fixed interceptor list for every method that AopUtils.canProxied accepts, and an
 * empty list for any other method.
 */
package com.googlecode.syrator.interception;

import com.googlecode.syrator.MethodInterceptor;
import com.googlecode.syrator.utils.AopUtils;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public class StaticInterceptorProvider implements InterceptorProvider {

	private final List<? extends MethodInterceptor> interceptors;

	public StaticInterceptorProvider(List<? extends MethodInterceptor> interceptors) {
		this.interceptors = interceptors;
	}

	@Override
	public List<? extends MethodInterceptor> findInterceptors(Method method) {
		if (!AopUtils.canProxied(method))
			return Collections.emptyList();
		// The constructor's list instance is returned as is, so later changes to it show up in
		// later results.
		return interceptors;
	}

}
