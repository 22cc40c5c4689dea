/*
 * Runtime-visible marker for types or methods, with a boolean value that is true unless set.
 */
package com.talvofen.auth.anatation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Authorize {
    boolean value() default true;
}
