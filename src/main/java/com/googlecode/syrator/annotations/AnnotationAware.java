package com.googlecode.syrator.annotations;

import java.lang.annotation.Annotation;

/**
 * Should be implemented by interceptors and interceptor 
 * providers if annotations required.
 */
public interface AnnotationAware {
    /**
     * Receives the annotation that triggered this interceptor, before it is used.
     */
    void setAnnotation(Annotation a);
}
