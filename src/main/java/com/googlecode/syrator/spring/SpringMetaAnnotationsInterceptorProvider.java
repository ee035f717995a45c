/*
 * Supplies MetaAnnotationsInterceptorProvider with a ResourceProvider that looks services up by
 * bean name in the Spring ApplicationContext it is given.
 */
package com.googlecode.syrator.spring;

import com.googlecode.syrator.annotations.MetaAnnotationsInterceptorProvider;
import com.googlecode.syrator.annotations.ResourceProvider;
import com.googlecode.syrator.search.SearchClassesProvider;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SpringMetaAnnotationsInterceptorProvider extends MetaAnnotationsInterceptorProvider implements
		ApplicationContextAware {

	private ApplicationContext applicationContext;

	/**
	 * The context field is read on each lookup, so byName works only after Spring has called
	 * setApplicationContext; a lookup made earlier finds the field still null.
	 */
	private ResourceProvider resourceProvider = new ResourceProvider() {

		@Override
		public Object byName(String serviceName) {
			// getBean throws a BeansException when no bean has the given name.
			return applicationContext.getBean(serviceName);
		}

	};

	public SpringMetaAnnotationsInterceptorProvider(SearchClassesProvider searchClassesProvider) {
		super(searchClassesProvider);
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

	@Override
	protected ResourceProvider getResourceProvider() {
		return resourceProvider;
	}

}
