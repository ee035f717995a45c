/*
 * Hooks DefaultProxyCreator into the Spring bean lifecycle and swaps each bean for its proxy, when
 * one is needed, before initialization callbacks run.
 */
package com.googlecode.syrator.spring;

import com.googlecode.syrator.interception.InterceptorProvider;
import com.googlecode.syrator.proxy.DefaultProxyCreator;
import com.googlecode.syrator.proxy.ProxyWrapper;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;

public class ProxyCreatorProcessor extends DefaultProxyCreator implements BeanPostProcessor {

	public ProxyCreatorProcessor(InterceptorProvider provider) {
		super(provider);
	}

	public ProxyCreatorProcessor(InterceptorProvider provider, ProxyWrapper proxyWrapper) {
		super(provider, proxyWrapper);
	}

	@Override
	public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
		logger.debug("Try create proxy for {} bean if need", beanName);
		// Because the proxy is returned here, initialization callbacks and later post-processors
		// receive the proxy instead of the raw bean.
		return createProxyIfNeed(bean);
	}

	@Override
	public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
		// Nothing happens after initialization; the bean passes through unchanged.
		return bean;
	}

}
