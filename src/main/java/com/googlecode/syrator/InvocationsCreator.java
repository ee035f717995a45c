/*
 * Builds, for a class, a map from each proxiable public method's signature to the head of its
 * interceptor chain. For every method AopUtils accepts, the provider's interceptors are wrapped in
 * ChainInvocation links in list order. Each link's next points to the following link, and the last
 * points to a link that invokes the target method. Methods with no interceptors get no entry in
 * the map.
 */
package com.googlecode.syrator;

import com.googlecode.syrator.cache.Creator;
import com.googlecode.syrator.interception.InterceptorProvider;
import com.googlecode.syrator.utils.AopUtils;
import com.googlecode.syrator.utils.MethodSignature;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InvocationsCreator implements Creator<Class<?>, Map<MethodSignature, Invocation>> {
	private static Logger logger = LoggerFactory.getLogger(InvocationsCreator.class);
	/**
	 * Shared empty, immutable result returned when no method of a class has interceptors.
	 */
	public static final Map<MethodSignature, Invocation> NULL_INVOCATIONS = Collections.emptyMap();

	private final InterceptorProvider provider;

	public InvocationsCreator(InterceptorProvider provider) {
		this.provider = provider;
	}


	public Map<MethodSignature, Invocation> create(Class<?> clazz) {
		Map<MethodSignature, Invocation> invocations = new HashMap<MethodSignature, Invocation>();

		for (final Method method : clazz.getMethods())
			if (AopUtils.canProxied(method)) {
				logger.debug("Try find method interceptors for method {}", method);

				List<? extends MethodInterceptor> methodInterceptors = provider.findInterceptors(method);
				int length = methodInterceptors.size();

				logger.debug("Find count interceptors : {}", length);

				// Last link of every chain; exceptions from the target reach interceptors unwrapped.
				Invocation targetInvocation = new Invocation() {
					public Object proceed(Object obj, Object[] args) throws Throwable {
						return AopUtils.invokeTarget(method, obj, args);
					}
				};

				// With zero interceptors nothing is chained and the method gets no map entry.
				if (length!= 0) {
					logger.debug("Create chain invocations");
					Invocation firstInvocation = null;

					ChainInvocation lastInvocation = null;

					for (int i = 0; i < length; ++i) {
						final MethodInterceptor interceptor = methodInterceptors.get(i);


						boolean first = lastInvocation == null;


						// getNext() is read at call time, so setting the next link after
						// construction works; e.g. with interceptors A and B, A receives B's link
						// as its invocation and B receives the target link.
						ChainInvocation invocation = new ChainInvocation() {
							public Object proceed(Object obj, Object[] args) throws Throwable {
								return interceptor.proceed(obj, args, getNext());
							}
						};

						if (first) {
							firstInvocation = invocation;
						} else {
							lastInvocation.setNext(invocation);
						}
						lastInvocation = invocation;
					}

					// Closes the chain so the last interceptor's invocation reaches the real
					// method.
					lastInvocation.setNext(targetInvocation);

					invocations.put(new MethodSignature(method), firstInvocation);
				}
			}

		// Returns the shared empty map when nothing was chained, otherwise a read-only view of the
		// built map.
		if (invocations.isEmpty()) {
			return NULL_INVOCATIONS;
		} else {
			return Collections.unmodifiableMap(invocations);
		}
	}


}
