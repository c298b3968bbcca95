/*
 * Runtime retention lets ObjectBinding read the annotation by reflection. Its name is matched the
 * same way as a MappedField name, and with the default String itemType the items are plain text.
 */
package com.nhn.android.apptoolkit.parser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a collection field to the repeated elements at path + name; each element becomes an
 * itemType object (or a String) added to the collection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CollectionField {
    String path() default "";

    String name();

    Class<?> itemType() default String.class;
}
