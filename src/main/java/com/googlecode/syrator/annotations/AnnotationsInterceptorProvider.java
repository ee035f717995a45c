package com.googlecode.syrator.annotations;

import com.googlecode.syrator.MethodInterceptor;
import com.googlecode.syrator.interception.AbstractInterceptorProvider;
import com.googlecode.syrator.search.SearchClassesProvider;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

/**
 * Provide interceptors based on annotations for methods and classes.
 * You should register a list of annotations which must be tracked 
 * and then if method or class is marked by one of this annotations
 * interceptors will be provided for this method/class.
 *
 */
public abstract class AnnotationsInterceptorProvider extends AbstractInterceptorProvider {

	public AnnotationsInterceptorProvider(SearchClassesProvider searchClassesProvider) {
		super(searchClassesProvider);
	}

	/**
	 * Returns the interceptor for annotation a, whose type is ac.
	 */
	protected abstract MethodInterceptor getInterceptor(Annotation a, Class<? extends Annotation> ac);

	protected abstract Set<Class<? extends Annotation>> getAnnotationsClassSet();

	/**
	 * Class annotations are added before method annotations, so class level interceptors run first
	 * in the chain.
	 */
	@Override
	protected void proccess(List<MethodInterceptor> result, Class<?> clazz, Method method) {
		Set<Class<? extends Annotation>> annotationsClassSet = getAnnotationsClassSet();
		proccessAnnotations(result, clazz, annotationsClassSet);
		proccessAnnotations(result, method, annotationsClassSet);
	}

	private void proccessAnnotations(List<MethodInterceptor> result, AnnotatedElement element, Set<Class<? extends Annotation>> classAnnotationsSet) {
		for (Class<? extends Annotation> ac : classAnnotationsSet) {

			// Only annotations placed directly or inherited on this element are seen; meta
			// annotations are not.
			Annotation a = element.getAnnotation(ac);

			if (a == null) {
				continue;
			}

			logger.info("Find annotation {} for {}. ", a, element);
			
			MethodInterceptor interceptor = getInterceptor(a, ac);

			// Hands the annotation to interceptors that implement AnnotationAware before they are
			// added.
			initializeInterceptor(interceptor, a);

			result.add(interceptor);
		}
	}

	/**
	 * Subclasses may override to set up interceptors in other ways.
	 */
	protected void initializeInterceptor(MethodInterceptor interceptor, Annotation a) {
		if (interceptor instanceof AnnotationAware) {
			((AnnotationAware) interceptor).setAnnotation(a);
		}
	}


}
