/*
 * Collects method interceptors for a reflected method. For each class returned by the search
 * provider, it looks up a method with the same name and parameter types and passes each match to
 * the subclass hook, which appends to one shared result list. If any collected interceptor
 * implements Ordered, the list is then sorted by order value, and interceptors that are not
 * Ordered count as order 0. Collections.sort is stable, so interceptors with equal order keep
 * their discovery order.
 */
package com.googlecode.syrator.interception;

import com.googlecode.syrator.MethodInterceptor;
import com.googlecode.syrator.Ordered;
import com.googlecode.syrator.search.SearchClassesProvider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractInterceptorProvider implements InterceptorProvider {

	protected final Logger logger = LoggerFactory.getLogger(getClass());

	protected final SearchClassesProvider searchClassesProvider;

	public AbstractInterceptorProvider(SearchClassesProvider searchClassesProvider) {
		this.searchClassesProvider = searchClassesProvider;
	}

	protected abstract void proccess(List<MethodInterceptor> result, Class<?> clazz, Method method);

	@Override
	public List<MethodInterceptor> findInterceptors(Method method) {
		List<MethodInterceptor> result = new ArrayList<MethodInterceptor>();
		Set<Class<?>> classes = searchClassesProvider.get(method.getDeclaringClass());
		logger.debug("Search intercptors in {}", classes);
		for (Class<?> clazz : classes) {
			Method m;
			try {
				// getMethod finds only public methods, inherited ones included; a class without a
				// matching public method is skipped instead of ending the search.
				m = clazz.getMethod(method.getName(), method.getParameterTypes());
			} catch (SecurityException e) {
				continue;
			} catch (NoSuchMethodException e) {
				continue;
			}
			proccess(result, clazz, m);
		}
		// When no interceptor is Ordered, sorting is skipped and the list stays in the order
		// classes were visited.
		if (needReorder(result)) {
			logger.debug("Sort interceptors by order");
			reorder(result);
		}
		return result;
	}

	protected boolean needReorder(List<MethodInterceptor> result) {
		for (MethodInterceptor methodInterceptor : result) {
			if (methodInterceptor instanceof Ordered)
				return true;
		}
		return false;
	}

	protected void reorder(List<MethodInterceptor> result) {
		Collections.sort(result, new Comparator<MethodInterceptor>() {
			@Override
			public int compare(MethodInterceptor i1, MethodInterceptor i2) {
				int o1 = getOrder(i1);
				int o2 = getOrder(i2);
				// Compared without subtraction, which overflows for orders far apart.
				return o1 < o2 ? -1 : (o1 == o2 ? 0 : 1);
			}

			private int getOrder(MethodInterceptor i) {
				// Interceptors that are not Ordered default to 0, so an Ordered one with order -1
				// sorts before them and one with order 1 sorts after.
				int o = 0;
				if (i instanceof Ordered)
					o = ((Ordered) i).getOrder();
				return o;
			}
		});
	}

}
