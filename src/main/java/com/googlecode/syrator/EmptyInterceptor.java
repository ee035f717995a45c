package com.googlecode.syrator;

/**
 * Empty interceptor. Will skip all intercepting and directly invoke target method.
 * This interceptor is singleton and available via MethodInterceptor.EMPTY.
 *
 * @see com.googlecode.syrator.MethodInterceptor#EMPTY
 */
public final class EmptyInterceptor implements MethodInterceptor {

	/**
	 * Passes obj and args unchanged to the rest of the chain.
	 */
	public Object proceed(Object obj, Object[] args, Invocation invocation) throws Throwable {
		return invocation.proceed(obj, args);
	}

}
