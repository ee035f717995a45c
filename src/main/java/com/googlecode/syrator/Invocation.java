/*
 * Single call step taking a target object and arguments, returning a result.
 */
package com.googlecode.syrator;

public interface Invocation {
	Object proceed(Object obj, Object[] args) throws Throwable;
}
