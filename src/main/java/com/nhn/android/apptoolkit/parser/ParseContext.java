package com.nhn.android.apptoolkit.parser;

/**
 * Base of the objects a parser fills: the parser binds the MappedField and CollectionField fields
 * declared by the subclass.
 */
public class ParseContext {
}
