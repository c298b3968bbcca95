/*
 * Holds what a parser needs to fill one bound field: the matcher that decides where it applies,
 * the item object being filled, and, for repeated elements, the collection that gathers finished
 * items. A parser calls initFields when an item starts, setFieldByName or setAnnotatedField for
 * its values, and finishObject when it ends. Values arriving while no item exists are dropped,
 * except text items of a String collection.
 */
package com.nhn.android.apptoolkit.parser;

import java.lang.reflect.Field;
import java.util.AbstractCollection;
import java.util.Collection;

/**
 * Binds a path to a field of the context. For a collection binding, instance is the item being
 * filled and collection the list it goes into; items of type String are added as text.
 */
public class ObjectBinding {
    /** initFields mode: the new item is added to the collection at once (JSON). */
    public static final int ADD_ON_INIT = 1;

    public PathMatcher matcher;
    public Field field;
    public Object instance;
    public boolean addToCollection;
    public Class<?> type;
    public AbstractCollection<Object> collection;
    /** The current item is already in the collection. */
    private boolean added = false;

    public ObjectBinding(PathMatcher matcher, Field field) {
        this.matcher = matcher;
        this.field = field;
    }

    /**
     * Starts a new item. With mode ADD_ON_INIT it is added to the collection now, otherwise at
     * finishObject. A single object binding (no collection) keeps filling its own instance.
     */
    public void initFields(int mode) {
        // String or untyped bindings build no object; their text is added directly in
        // setFieldByName.
        if (type == null || type == String.class) {
            instance = null;
            return;
        }
        // A single-object binding keeps its first instance, so repeated starts fill the same
        // object instead of replacing it.
        if (collection == null && instance != null) {
            return;
        }
        try {
            // The type needs an accessible no-arg constructor. If creating it fails, the item
            // stays null and its values are dropped until the next start.
            instance = type.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            instance = null;
            return;
        }
        // Adding at once makes the collection order follow the element starts; the flag stops
        // finishObject from adding the item a second time.
        if (mode == ADD_ON_INIT && collection != null) {
            collection.add(instance);
            added = true;
        } else {
            added = false;
        }
    }

    /**
     * Ends the current item: adds it to the collection unless initFields already did.
     */
    public void finishObject() {
        // Without the added check, an ADD_ON_INIT item would appear in the collection twice.
        if (instance != null && collection != null && !added) {
            collection.add(instance);
        }
        // Clearing the instance means a single-object binding builds a new one at the next
        // initFields.
        instance = null;
        added = false;
    }

    /**
     * Sets the item field bound to name (by MappedField name or field name), converting leniently.
     */
    public void setAnnotatedField(String name, Object value) {
        if (instance == null) {
            return;
        }
        Field target = findField(name);
        if (target == null) {
            return;
        }
        try {
            // Lenient conversion suits typed JSON values, such as a number bound for a String
            // field. A failed conversion is printed and the field is left as it was.
            FieldSetter.setFieldLenient(target, instance, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the item field named name from text; for a String collection the text is the item.
     */
    public void setFieldByName(String name, String text) {
        if (instance == null) {
            if (type == String.class && collection != null) {
                collection.add(text);
            }
            return;
        }
        Field target = findField(name);
        if (target == null) {
            return;
        }
        try {
            // Strict conversion from text; a value that does not parse is printed and skipped.
            FieldSetter.setField(target, instance, text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value of the item field bound to name; an unset collection field gets a new
     * collection of its declared type.
     */
    public Object getValue(String name) throws Exception {
        Field target = findField(name);
        if (target == null) {
            throw new NoSuchFieldException(name);
        }
        // findField returned a field, so instance is not null here.
        Object value = target.get(instance);
        if (value == null && Collection.class.isAssignableFrom(target.getType())) {
            // The declared type must be a concrete class with a no-arg constructor; an interface
            // type such as List makes newInstance throw out of this method.
            value = target.getType().newInstance();
            target.set(instance, value);
        }
        return value;
    }

    Field findField(String name) {
        // Null when there is no item or no name, which callers treat as nothing to set.
        if (instance == null || name == null) {
            return null;
        }
        // A field whose annotation matches wins at once. A field that merely has the name is kept
        // only as a fallback, so an annotated match declared later still takes precedence.
        Field byName = null;
        // Only fields declared on the item's own class are searched, not those of its
        // superclasses.
        for (Field f : instance.getClass().getDeclaredFields()) {
            MappedField mapped = f.getAnnotation(MappedField.class);
            CollectionField col = f.getAnnotation(CollectionField.class);
            String bound = mapped != null ? mapped.name() : (col != null ? col.name() : null);
            // E.g. a field annotated "/songs/song/title" matches the name "title" as well as the
            // full path.
            if (bound != null && (bound.equals(name) || bound.endsWith("/" + name))) {
                f.setAccessible(true);
                return f;
            }
            if (byName == null && f.getName().equals(name)) {
                byName = f;
            }
        }
        if (byName != null) {
            // Made accessible here so that FieldSetter can write private fields.
            byName.setAccessible(true);
        }
        return byName;
    }
}
