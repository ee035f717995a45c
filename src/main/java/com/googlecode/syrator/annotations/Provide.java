package com.googlecode.syrator.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * You must annotate all constructor parameters for
 * interceptor class placed as value for InterceptorClass annotation.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Provide {
	/**
	 * Name passed to ResourceProvider.byName to get the parameter value.
	 */
	String value();
}
