/*
 * Placed on a configuration class, its Import meta-annotation registers AuthAspect as a bean,
 * which switches on the session login check; cls and value are optional.
 */
package com.talvofen.auth.anatation;

import com.talvofen.auth.AuthAspect;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 开启权限认证
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import(AuthAspect.class)
public @interface EnableAuth {

    Class<?> cls() default void.class;
    String value() default "";
}
