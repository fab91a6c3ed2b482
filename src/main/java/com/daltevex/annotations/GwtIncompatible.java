/*
 * A class-retained annotation for types, methods, constructors and fields. Its optional text value
 * defaults to empty, so a bare @GwtIncompatible compiles.
 */
package com.daltevex.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks code that a GWT (JavaScript) build leaves out.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD})
public @interface GwtIncompatible {
    String value() default "";
}
