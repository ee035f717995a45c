package com.googlecode.syrator;

/**
 * Interceptor for method invocations.
 */
public interface MethodInterceptor {
	/**
	 * Dummy interceptor. It can be published as constant or could be used
	 * when real interceptor is disabled.
	 */
	MethodInterceptor EMPTY = new EmptyInterceptor();

	/**
	 * Intercept method invocation and perform some additional actions.
	 * This method may modify arguments and modify result of method invocation.
	 *
	 * @param obj the object to which this method is applied
	 * @param args the arguments used for the method call
	 * @param invocation an invocation chain.
	 * @return the result of the call
	 * @throws Throwable exception thrown by method invocation
	 */
	Object proceed(Object obj, Object[] args, Invocation invocation) throws Throwable;

}
