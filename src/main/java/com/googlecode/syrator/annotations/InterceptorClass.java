/*
 * Meta-annotation naming the interceptor class for the annotation it marks; the EmptyInterceptor
 * default means none is created.
 */
package com.googlecode.syrator.annotations;

import com.googlecode.syrator.EmptyInterceptor;
import com.googlecode.syrator.MethodInterceptor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InterceptorClass {
	Class<? extends MethodInterceptor> value() default EmptyInterceptor.class;
}
