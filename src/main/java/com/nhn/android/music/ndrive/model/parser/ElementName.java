/*
 * Field-only annotation carrying one string, kept at run time so reflection can read it.
 */
package com.nhn.android.music.ndrive.model.parser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ElementName {
    String value();
}
