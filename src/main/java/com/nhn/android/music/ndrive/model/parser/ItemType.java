/*
 * Field-only, runtime-retained annotation that names a class, such as the element class of a list
 * field.
 */
package com.nhn.android.music.ndrive.model.parser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ItemType {
    /**
     * A raw Class type lets any class be given; the annotation above silences the raw-type
     * warning.
     */
    @SuppressWarnings("rawtypes")
    Class value();
}
