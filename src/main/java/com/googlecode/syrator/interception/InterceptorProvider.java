/*
 * Supplies the list of interceptors that apply to a reflected method.
 */
package com.googlecode.syrator.interception;

import com.googlecode.syrator.MethodInterceptor;

import java.lang.reflect.Method;
import java.util.List;

public interface InterceptorProvider {

	public List<? extends MethodInterceptor> findInterceptors(Method method);

}
