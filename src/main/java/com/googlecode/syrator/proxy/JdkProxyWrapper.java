/*
 * Wraps a bean in a JDK dynamic proxy that implements every interface declared by its class and
 * its superclasses, and routes calls through SyraTorInvocationHandler with the given invocation
 * map. A bean whose class hierarchy declares no interface is returned unchanged, because a JDK
 * proxy needs at least one interface.
 */
package com.googlecode.syrator.proxy;

import com.googlecode.syrator.Invocation;
import com.googlecode.syrator.utils.MethodSignature;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JdkProxyWrapper implements ProxyWrapper {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Override
	public Object wrap(Map<MethodSignature, Invocation> invocations, Object bean) {
		Class<?> clazz = bean.getClass();
		Class<?>[] inerfaces = findAllInerfaces(clazz);
		if (inerfaces.length == 0) {
			logger.debug("Can't try create proxy for {}. Need interface.", bean);
			return bean;
		}

		InvocationHandler h = new SyraTorInvocationHandler(invocations, bean);
		// The proxy can be cast only to those interfaces, never to the bean's own class.
		bean = Proxy.newProxyInstance(clazz.getClassLoader(), inerfaces, h);
		logger.debug("Wrap object proxy");
		return bean;
	}

	private Class<?>[] findAllInerfaces(Class<?> clazz) {
		Set<Class<?>> interfaces = new HashSet<Class<?>>();
		// The set keeps one copy of an interface declared by both a class and its superclass,
		// which Proxy.newProxyInstance would otherwise reject as a duplicate.
		while (clazz != null) {
			interfaces.addAll(Arrays.asList(clazz.getInterfaces()));
			clazz = clazz.getSuperclass();
		}
		return interfaces.toArray(new Class[0]);
	}

}
