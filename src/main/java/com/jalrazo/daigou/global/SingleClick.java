/*
 * Method annotation kept at runtime for reflective lookup, with a long value that defaults to
 * 1000.
 */
package com.jalrazo.daigou.global;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 单击防抖注解
 */

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SingleClick {
    long value() default 1000L;
}
