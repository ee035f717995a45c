/*
 * Restricts meta-annotation interceptors to classes whose only public constructor takes no
 * arguments, checking this before delegating construction to the parent.
 */
package com.googlecode.syrator.annotations;

import com.googlecode.syrator.MethodInterceptor;
import com.googlecode.syrator.search.SearchClassesProvider;

/**
 * Simple meta annotations interceptor provider. Recommended to use as
 * MetaInterceptor provider. It just create instances of interceptor classes
 * without providing any constructor parameters.
 */
public class SimpleMetaAnnotationsInterceptorProvider extends MetaAnnotationsInterceptorProvider {


	public SimpleMetaAnnotationsInterceptorProvider(SearchClassesProvider searchClassesProvider) {
		super(searchClassesProvider);
	}

	@Override
	protected MethodInterceptor newInterceptorInstance(Class<? extends MethodInterceptor> clazz) {
		// Any count other than one public constructor, or a sole constructor that takes
		// parameters, is rejected with UnsupportedOperationException.
		if (clazz.getConstructors().length == 1)
		{
			if (clazz.getConstructors()[0].getParameterTypes().length != 0)
			{
				throwNoDefaultConstructorEx(clazz);
			}
		}
		else
		{
			throwNoDefaultConstructorEx(clazz);
		}
		return super.newInterceptorInstance(clazz);
	}



	protected ResourceProvider getResourceProvider()
	{
		// With zero parameters the parent never asks for a resource, so this throwing provider is
		// not reached.
		return new ResourceProvider()
			{
				public Object byName(String serviceName) {
					throw new IllegalStateException("You must define constructor by default for interceptor class.");
				}
			};
	}

	private void throwNoDefaultConstructorEx(Class<? extends MethodInterceptor> clazz) {
		throw new UnsupportedOperationException(
				"You must define constructor by default for " +
				"interceptor class: " + clazz);
	}
}
