/*
 * Scans a method's own annotations for those whose type carries InterceptorClass, and builds one
 * interceptor per such annotation in the order getAnnotations returns them. Annotations whose
 * InterceptorClass names EmptyInterceptor are skipped. Each interceptor is built through its
 * class's single public constructor, with every argument looked up by its Provide name from the
 * resource provider a subclass supplies. AnnotationAware interceptors are handed the annotation
 * that triggered them.
 */
package com.googlecode.syrator.annotations;

import com.googlecode.syrator.EmptyInterceptor;
import com.googlecode.syrator.MethodInterceptor;
import com.googlecode.syrator.interception.AbstractInterceptorProvider;
import com.googlecode.syrator.search.SearchClassesProvider;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Provides interceptors based on annotations, but this 
 * annotations should be marked with InterceptorClass annnotation
 * which specify what interceptor class will be used for calling
 * matched method.
 * 
 */
public abstract class MetaAnnotationsInterceptorProvider extends AbstractInterceptorProvider {

	public MetaAnnotationsInterceptorProvider(SearchClassesProvider searchClassesProvider) {
		super(searchClassesProvider);
	}
	
	protected abstract ResourceProvider getResourceProvider();
	
	@Override
	protected void proccess(List<MethodInterceptor> result,
			Class<?> clazz, Method method) {
		// Only annotations on the method itself are inspected here.
		for (Annotation a : method.getAnnotations()) {
			InterceptorClass ica = a.annotationType().getAnnotation(InterceptorClass.class);

            if (ica != null) {
                Class<? extends MethodInterceptor> iClass = ica.value();
                if (!EmptyInterceptor.class.equals(iClass)) {
                    MethodInterceptor interceptor = newInterceptorInstance(iClass);
                    result.add(interceptor);
                    if (interceptor instanceof AnnotationAware) {
                        ((AnnotationAware) interceptor).setAnnotation(a);
                    }
                }
            }


		}
		
	}
	
	protected MethodInterceptor newInterceptorInstance(Class<? extends MethodInterceptor> clazz) {
		Constructor<?>[] constructors = clazz.getConstructors();
		
        // Zero or several public constructors are rejected, so the constructor to call is never
        // ambiguous.
        if (constructors.length != 1) {
        	throw new UnsupportedOperationException(
					"You must provide only one constructor for " +
					"interceptor class managed by interceptor annotation. Interceptor class :" + clazz);
		}
        
        Constructor<?> c = constructors[0];
        
        int length = c.getParameterTypes().length; 
        
        Object[] params = new Object[length];
        
        // Every parameter must carry Provide; e.g. a constructor taking (@Provide("a") X,
        // @Provide("b") Y) is called with byName("a") and byName("b") in that order.
        for (int i =0; i< length; i++) {
        	Provide provide = null;
        	for (Annotation a: c.getParameterAnnotations()[i]) {
        		if (a.annotationType().equals(Provide.class)) {
        			provide = (Provide) a;
        		}
        	}
        	
        	if (provide == null) {
        			throw new UnsupportedOperationException(
        					"You must add @Provide annotation for " + 
        				"all constructor parameters for interceptor class managed by interceptor annotation. Interceptor class :" + clazz);
        	}
        	
        	// getResourceProvider is called anew for each parameter.
        	params[i] = this.getResourceProvider().byName(provide.value());
        }
        

        try {
            // Reflection or constructor failures are rethrown wrapped in a RuntimeException.
            return (MethodInterceptor) c.newInstance(params);
        } catch (Exception e) {
        	throw new RuntimeException(e);
        }
	}

}
