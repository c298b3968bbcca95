/*
 * Holds only the bound path; ObjectBinding.findField compares it with an element name, either
 * exactly or by a "/" + name suffix.
 */
package com.nhn.android.apptoolkit.parser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a field to the value at a path of the document ("/songs/song/title"); a path starting with
 * "/" is matched from the root, any other path against the end of the current path.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MappedField {
    String name();
}
