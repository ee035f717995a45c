/*
 * Turns beans into proxies when needed, with a class-name filter and a per-instance invocations
 * setting.
 */
package com.googlecode.syrator.proxy;

public interface ProxyCreator {

	public Object createProxyIfNeed(Object bean);

	public void setFilter(String filter);

	public String getFilter();

	public boolean isInvocationsPerInstance();

	public void setInvocationsPerInstance(boolean invocationsPerInstance);

}
