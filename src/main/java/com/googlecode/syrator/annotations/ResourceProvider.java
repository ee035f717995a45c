package com.googlecode.syrator.annotations;

/**
 * This interface used by MetaAnnotation provider to resolve constructor parameters
 * for interceptor object. This results of this method will be passes to constructor
 * and used by interceptor.
 *
 */
public interface ResourceProvider {
	/**
	 * Returns the object for the given name, used as a constructor argument.
	 */
	Object byName(String serviceName);
}
