/*
 * Maps annotation types to interceptor classes, and for each tracked annotation found on a class
 * or method it creates a fresh interceptor through a no-argument constructor. The mapping is
 * supplied either directly as classes or as class names that are loaded and checked before being
 * stored. Until one is set the map is empty, so no annotation is tracked. An instance implementing
 * AnnotationAware receives the matched annotation.
 */
package com.googlecode.syrator.annotations;

import com.googlecode.syrator.MethodInterceptor;
import com.googlecode.syrator.search.SearchClassesProvider;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultAnnotationsInterceptorProvider extends AnnotationsInterceptorProvider {

	public DefaultAnnotationsInterceptorProvider(SearchClassesProvider searchClassesProvider) {
		super(searchClassesProvider);
	}

	/**
	 * Replaced as a whole by setInterceptors; its key set is the set of tracked annotation types.
	 */
	private Map<Class<? extends Annotation>, Class<? extends MethodInterceptor>> interceptors = Collections.emptyMap();

	@Override
	protected Set<Class<? extends Annotation>> getAnnotationsClassSet() {
		return interceptors.keySet();
	}

	@Override
	protected MethodInterceptor getInterceptor(Annotation a, Class<? extends Annotation> ac) {
		return createInterceptor(a, interceptors.get(ac));
	}

	private MethodInterceptor createInterceptor(Annotation a, Class<? extends MethodInterceptor> interceptorClazz) {

		// Null when ac is not a key of the current map.
		if (interceptorClazz == null) {
			throw new IllegalArgumentException(String.format("No mapping for annotation %s", a));
		}

		MethodInterceptor interceptor = createInterceptorInstance(interceptorClazz);

		if (interceptor instanceof AnnotationAware) {
			((AnnotationAware) interceptor).
					setAnnotation(a);
		}
		return interceptor;
	}

	private MethodInterceptor createInterceptorInstance(Class<? extends MethodInterceptor> interceptorClazz) {

		MethodInterceptor interceptor;
		try {
			// Needs an accessible no-argument constructor; any Exception from instantiation,
			// including one thrown by the constructor, is rethrown wrapped in a RuntimeException
			// naming the class.
			interceptor = interceptorClazz.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(String.format("Can not instantiate interceptor class %s", interceptorClazz), e);
		}
		return interceptor;
	}


	public void setInterceptors(Map<Class<? extends Annotation>, Class<? extends MethodInterceptor>> interceptors) {
		// Keeps the given map itself rather than a copy, so later changes to that map change what
		// is tracked.
		this.interceptors = interceptors;
		if (logger.isInfoEnabled())
			for (Class<? extends Annotation> ac : interceptors.keySet()) {
				logger.info("Register {} anotation to {} interceptor", ac, interceptors.get(ac));
			}
	}

	/**
	 * Loads each key as an annotation type and each value as a MethodInterceptor class with
	 * Class.forName. It fails on the first bad entry with IllegalArgumentException, and nothing is
	 * stored until every entry passes, since setInterceptors runs only after the loop.
	 */
	public void setInterceptorNames(Map<String, String> interceptorNames) {
		Map<Class<? extends Annotation>, Class<? extends MethodInterceptor>> interceptors = new HashMap<Class<? extends Annotation>, Class<? extends MethodInterceptor>>();

		for (String annotationsClassName : interceptorNames.keySet()) {

			Class<?> annotationClass;
			try {
				annotationClass = Class.forName(annotationsClassName);

				if (!annotationClass.isAnnotation()) {
					throw new IllegalArgumentException(String.format("Class must be annotation. %s", annotationsClassName));
				}
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(String.format("Annotation class %s can not be found in classpath", annotationsClassName), e);
			}


			Class<?> interceptorClass;
			try {
				interceptorClass = Class.forName(interceptorNames.get(annotationsClassName));

				if (!MethodInterceptor.class.isAssignableFrom(interceptorClass)) {
					throw new IllegalArgumentException(String.format("Class for annotation %s must be implements %s interface. %s", annotationsClassName, MethodInterceptor.class.getName(), interceptorClass.getName()));
				}
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(String.format("Interceptor class %s can not be found in classpath", interceptorNames.get(annotationsClassName)), e);
			}

			// Raw casts are needed because the type checks above happen at run time, not at
			// compile time.
			interceptors.put((Class) annotationClass, (Class) interceptorClass);
		}

		setInterceptors(interceptors);
	}


}
