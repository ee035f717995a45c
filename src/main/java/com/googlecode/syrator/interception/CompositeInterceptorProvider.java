/*
 * Concatenates the interceptors from each delegate provider, in delegate order, into a new list on
 * every call; it neither reorders nor removes duplicates across delegates.
 */
package com.googlecode.syrator.interception;

import com.googlecode.syrator.MethodInterceptor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CompositeInterceptorProvider implements InterceptorProvider {

	private final List<? extends InterceptorProvider> delegates;

	public CompositeInterceptorProvider(List<? extends InterceptorProvider> delegates) {
		this.delegates = delegates;
	}

	@Override
	public List<MethodInterceptor> findInterceptors(Method method) {
		List<MethodInterceptor> result = new ArrayList<MethodInterceptor>();
		// An empty delegate list yields an empty result.
		for (InterceptorProvider delegat : delegates) {
			result.addAll(delegat.findInterceptors(method));
		}
		return result;
	}

}
