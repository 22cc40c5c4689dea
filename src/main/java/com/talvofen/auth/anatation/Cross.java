/*
 * Runtime-visible marker that AuthAspect looks for on a controller method or its class to skip the
 * session login check.
 */
package com.talvofen.auth.anatation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 当前方法不参与认证
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Cross {

    boolean value() default true;
}
