/*
 * Decides for each bean whether to wrap it in a proxy. The bean's class name is first checked
 * against an optional glob filter. The per-class invocation map is then looked up, and the bean
 * goes to the ProxyWrapper only when that map differs from InvocationsCreator.NULL_INVOCATIONS.
 * The filter results and the invocation maps are held in per-class caches. The filter cache is
 * reset whenever the filter changes, and setInvocationsPerInstance passes its flag to the
 * invocation cache's setDisabled.
 */
package com.googlecode.syrator.proxy;

import com.googlecode.syrator.Invocation;
import com.googlecode.syrator.InvocationsCreator;
import com.googlecode.syrator.cache.Cache;
import com.googlecode.syrator.cache.Creator;
import com.googlecode.syrator.interception.InterceptorProvider;
import com.googlecode.syrator.match.GlobPatternMatcher;
import com.googlecode.syrator.utils.MethodSignature;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultProxyCreator implements ProxyCreator {

	/**
	 * Matches every class name and is used whenever no filter is set.
	 */
	protected static final GlobPatternMatcher ALL_MATCH = new GlobPatternMatcher("*");

	protected final Logger logger = LoggerFactory.getLogger(getClass());

	private Cache<Class<?>, Map<MethodSignature, Invocation>> invocationsCache;
	private boolean invocationsPerInstance;
	private String filter;

	private final Cache<Class<?>, Boolean> filterCache;
	private GlobPatternMatcher patternMatcher = ALL_MATCH;
	private final ProxyWrapper proxyWrapper;

	public DefaultProxyCreator(InterceptorProvider provider) {
		// Without an explicit wrapper, beans are wrapped as JDK interface proxies.
		this(provider, new JdkProxyWrapper());
	}

	public DefaultProxyCreator(InterceptorProvider provider, ProxyWrapper proxyWrapper) {
		this.proxyWrapper = proxyWrapper;
		InvocationsCreator creator = new InvocationsCreator(provider);
		invocationsCache = new Cache<Class<?>, Map<MethodSignature, Invocation>>(creator);
		filterCache = new Cache<Class<?>, Boolean>(new FilterCheckCreator());

		// Going through the setter keeps the cache's disabled state and the flag in agreement from
		// the start.
		setInvocationsPerInstance(false);
	}

	@Override
	public Object createProxyIfNeed(Object bean) {
		Class<?> clazz = bean.getClass();
		if (!filterCheck(clazz)) {
			logger.debug("Class was filtred. Proxy not needed. [{}]", clazz);
			return bean;
		}
		Map<MethodSignature, Invocation> invocations = findInvocations(clazz);
		// A class for which the creator produced NULL_INVOCATIONS gets its bean back unwrapped.
		if (!invocations.equals(InvocationsCreator.NULL_INVOCATIONS)) {
			bean = proxyWrapper.wrap(invocations, bean);
		}
		return bean;
	}

	private boolean filterCheck(Class<?> clazz) {
		// With no filter the cache is bypassed, so every class passes.
		if (filter == null)
			return true;
		return filterCache.get(clazz);
	}

	private Map<MethodSignature, Invocation> findInvocations(Class<?> clazz) {
		return invocationsCache.get(clazz);
	}

	@Override
	public void setInvocationsPerInstance(boolean invocationsPerInstance) {
		invocationsCache.setDisabled(invocationsPerInstance);
		this.invocationsPerInstance = invocationsPerInstance;
	}

	@Override
	public boolean isInvocationsPerInstance() {
		return invocationsPerInstance;
	}

	@Override
	public void setFilter(String filter) {
		this.filter = filter;
		if (filter != null)
			patternMatcher = new GlobPatternMatcher(filter);
		else
			patternMatcher = ALL_MATCH;
		// Cached results came from the old pattern; without this reset, classes already checked
		// would keep their old answer after the filter changes.
		filterCache.reset();
	}

	@Override
	public String getFilter() {
		return filter;
	}

	class FilterCheckCreator implements Creator<Class<?>, Boolean> {

		@Override
		public Boolean create(Class<?> clazz) {
			// Reads patternMatcher at the moment an entry is created, which is why setFilter
			// replaces the matcher before it resets the cache.
			return patternMatcher.matches(clazz.getName());
		}

	}
}
