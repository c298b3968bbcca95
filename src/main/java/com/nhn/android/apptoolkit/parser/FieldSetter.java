/*
 * Two entry points share one converter. setField takes text, which is what ObjectBinding passes
 * from element content; setFieldLenient accepts any value through its toString form. Both assign
 * through reflection, so the field must already be accessible, and both let conversion errors such
 * as NumberFormatException reach the caller.
 */
package com.nhn.android.apptoolkit.parser;

import java.lang.reflect.Field;

/**
 * Sets a parsed value on a field, converting it to the field's type.
 */
public class FieldSetter {
    /**
     * Sets a value of the field's type, or a String converted to a primitive, wrapper or String
     * field. Anything else throws IllegalArgumentException.
     */
    public static void setField(Field field, Object target, Object value) throws Exception {
        Class<?> type = field.getType();
        // A value already of the field's type is set as is, and null clears an object field.
        if (value == null || type.isInstance(value)) {
            // Null on a primitive field leaves it unchanged rather than failing in Field.set.
            if (value == null && type.isPrimitive()) {
                return;
            }
            field.set(target, value);
            return;
        }
        if (!(value instanceof String)) {
            throw new IllegalArgumentException("Cannot set " + value.getClass().getName() + " to " + field.getName());
        }
        // The text is trimmed first, so " 42 " sets an int field to 42.
        field.set(target, convert(type, ((String) value).trim()));
    }

    /**
     * Like setField, but takes any value through its text form (numbers into String fields,
     * "12" into int fields, 1.0 into int fields); a JSON null leaves the field unchanged.
     */
    public static void setFieldLenient(Field field, Object target, Object value) throws Exception {
        // JSONObject.NULL is the JSON null marker and is treated like a missing value.
        if (value == null || value == org.json.JSONObject.NULL) {
            return;
        }
        Class<?> type = field.getType();
        if (type.isInstance(value)) {
            field.set(target, value);
            return;
        }
        String text = value.toString().trim();
        // A fractional number bound for an integer field is cut to its long value, e.g. 1.0 gives
        // "1" and 2.9 gives "2". Integer.valueOf then parses it, so a value beyond the int range
        // throws.
        if (value instanceof Number && isInteger(type) && text.indexOf('.') >= 0) {
            text = String.valueOf(((Number) value).longValue());
        }
        field.set(target, convert(type, text));
    }

    private static boolean isInteger(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class;
    }

    /**
     * Strings pass through unchanged for String, Object and CharSequence fields. Numbers use the
     * wrapper's valueOf, which throws NumberFormatException on text such as "abc" or "".
     */
    static Object convert(Class<?> type, String text) {
        if (type == String.class || type == Object.class || type == CharSequence.class) {
            return text;
        } else if (type == int.class || type == Integer.class) {
            return Integer.valueOf(text);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(text);
        } else if (type == boolean.class || type == Boolean.class) {
            // Never fails: only "1", "true" or "Y" give true, with the words in any case;
            // everything else, including "0" and "yes", gives false.
            return Boolean.valueOf(text.equals("1") || text.equalsIgnoreCase("true") || text.equalsIgnoreCase("Y"));
        } else if (type == float.class || type == Float.class) {
            return Float.valueOf(text);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(text);
        } else if (type == short.class || type == Short.class) {
            return Short.valueOf(text);
        } else if (type == byte.class || type == Byte.class) {
            return Byte.valueOf(text);
        } else if ((type == char.class || type == Character.class) && text.length() > 0) {
            return Character.valueOf(text.charAt(0));
        }
        throw new IllegalArgumentException("Cannot convert \"" + text + "\" to " + type.getName());
    }
}
