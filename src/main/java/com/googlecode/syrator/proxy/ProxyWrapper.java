/*
 * Wraps a bean so its calls are dispatched through the given invocation map.
 */
package com.googlecode.syrator.proxy;

import com.googlecode.syrator.Invocation;
import com.googlecode.syrator.utils.MethodSignature;

import java.util.Map;

public interface ProxyWrapper {

	public Object wrap(Map<MethodSignature, Invocation> invocations, Object bean);

}
