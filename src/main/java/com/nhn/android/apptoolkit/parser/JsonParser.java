/*
 * Fills annotated fields of a ParseContext from a JSON document by reflection. setContext must run
 * first: it turns each MappedField field into a pending binding and each CollectionField field
 * into a completed binding, creating the target collection or object up front. parse reads the
 * whole stream, builds a JSONObject and walks it with parseValue, which keeps the chain of open
 * object keys in keyPath. Entering and leaving a key calls beginRoot and endRoot, which set or
 * clear lastBinding for a matching collection binding. Scalar values go either to that binding or,
 * through assignValue, to the first pending field whose path matches.
 */
package com.nhn.android.apptoolkit.parser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.AbstractCollection;
import java.util.Enumeration;
import java.util.Iterator;

import com.nhn.android.log.NLog;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JsonParser는 JSON파서를 구현한 것이다. BaseParser를 상속받아 parse를 구현한다.
 * 어노테이션 기반으로 동작한다.
 */
public class JsonParser extends BaseParser {
    /**
     * Number of keys currently pushed on keyPath, which is also the slot where the next key goes.
     */
    int depth = 0;
    /**
     * Open object keys from the root down; only slots below depth are filled, so at most 32 nested
     * keys fit.
     */
    String[] keyPath = new String[32];
    public JsonParser(ParserListener listener) {
        super(listener);
    }

    /**
     * setContext : 객체에서 어노테이션을 분석한다. 객체를 등록하는 기본 구현이다.
     * @param context ParseContext
     * @return 항상 true
     */
    @Override
    public boolean setContext(ParseContext context) {
        this.context = context;

        // Only fields declared directly on the context's own class are scanned, so inherited
        // fields are not bound.
        Field[] fields = context.getClass().getDeclaredFields();
        for(Field field: fields) {
                MappedField mappedField = field.getAnnotation(MappedField.class);
                // A field that has MappedField is handled only as a scalar binding, even if it
                // also has CollectionField.
                if(mappedField != null) {
                        String path = mappedField.name();
                        String key = mappedField.name();
                        field.setAccessible(true);
                        if(path.startsWith("*/")) {
                                PathMatcher matcher = new PathMatcher(path.substring(1));
                                ObjectBinding binding = new ObjectBinding(matcher, field);
                                allBindings.add(binding);
                                continue;
                        }

                        PathMatcher matcher = new PathMatcher(key);
                        ObjectBinding binding = new ObjectBinding(matcher, field);
                        pendingBindings.add(binding);
                        continue;
                }

            CollectionField colField = field.getAnnotation(CollectionField.class);
            if(colField != null) {
                String path = colField.path();
                String key = colField.name();
                // Example: path "data" with name "items" yields the matcher path "data/items".
                if(key != null) {
                    path += "/" + key;
                }

                Class<?> type = colField.itemType();
                ObjectBinding binding;
                field.setAccessible(true);

                binding = new ObjectBinding(new PathMatcher(path), field);
                try {
                    // When the field's type is the item type itself, one new instance is bound
                    // instead of a collection, and items are written into it.
                    if(field.getType() == type) {
                        Object newObj = type.newInstance();
                        field.set(context, newObj);
                        binding.instance = newObj;
                        binding.addToCollection = true;
                        binding.type = type;
                        completedBindings.add(binding);
                    } else {
                        // Otherwise the field's declared type is instantiated, so it must be a
                        // concrete collection class with a no-argument constructor.
                        AbstractCollection<Object> lst = (AbstractCollection<Object>)field.getType().newInstance();
                        boolean isCol = (lst instanceof AbstractCollection<?>);

                        field.set(context, lst);
                        binding.collection = lst;
                        // String items are added to the collection directly in parseValue, while
                        // other item types are built through initFields and setAnnotatedField.
                        if(type == String.class) {
                            binding.addToCollection = false;
                        } else {
                            binding.addToCollection = true;
                            binding.type = type;
                        }
                        completedBindings.add(binding);
                    }

                } catch (Exception e) {
                    // A failed instantiation leaves the field untouched and registers no binding
                    // for it.
                    e.printStackTrace();
                }
            }
          }
        return true;
    }

    @Override
    public int parse(InputStream in) {
        try {
            // The stream is read until end of input; an empty stream parses nothing and returns 0.
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // The whole text is buffered in memory because JSONObject needs it all at once.
            byte[] chunk = new byte[4096];
            int n;
            while((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            if(buf.size() <= 0) {
                return 0;
            }

            // The root must be a JSON object; a top-level array or malformed text throws, is
            // printed, and the method still returns 0.
            byte[] data = buf.toByteArray();
            // The text is decoded with the platform default charset.
            parseValue("", 0, new JSONObject(new String(data)));
        } catch(Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Empty names are not pushed. The result is beginRoot's match flag, which the callers here
     * ignore.
     */
    boolean pushKey(String name) {
        if(name.length() > 0) {
            keyPath[depth] = name;
            depth++;

            return beginRoot(name);
        }
        return false;
    }

    void popKey(String name) {
        if(name.length() > 0) {
            // endRoot runs before depth drops, so the matcher still sees the path that includes
            // the closing key.
            endRoot(name);
            depth--;
            keyPath[depth] = null;
        }
    }

    /*
    타입(0: 오브젝트, 1: 배열, 그 외: 값), 키, 값
    하위 오브젝트나 배열은 호출전에 키를 푸쉬하고 호출후에 팝함
    값타입인 경우 해당 패스가 사용자 등록 객체에 해당하면 처리후 제거
     */
    boolean parseValue(String key, int typeId, Object value) {
        if(this.valid) {
            return false;
        }

        try {
            if(typeId == 1) {
                // Clearing first makes the array replace, rather than append to, whatever the
                // bound collection held.
                if( lastBinding != null && lastBinding.collection != null) {
                    lastBinding.collection.clear();
                }

                JSONArray array = (JSONArray)value;
                for(int ai = 0; ai < array.length(); ai++) {
                    Object obj = array.get(ai);
                    if(obj instanceof JSONObject) {
                        // Each object element starts a new item on the active binding before its
                        // fields are read.
                        if(lastBinding != null && lastBinding.addToCollection) {
                            lastBinding.initFields(1);
                        }

                        // Array elements have no key, so nothing is pushed and keyPath still ends
                        // with the array's name.
                        parseValue("", 0, obj);
                        continue;
                    } else if(obj instanceof JSONArray) {
                        parseValue("", 0, obj);
                        continue;
                    } else {
                        NLog.info("JSNON", key + "=" + obj.toString());

                        // Plain values go straight into a string collection. A binding without a
                        // collection gets the value as a named field, and the value is still
                        // offered to assignValue.
                        if(lastBinding != null && lastBinding.addToCollection == false) {
                            if(lastBinding.collection != null) {
                                lastBinding.collection.add(obj);
                                continue;
                            }
                            lastBinding.setAnnotatedField(key, obj);
                        }

                        // Here key is the array's own name, and depth already counts it.
                        assignValue(key, obj, depth);
                    }
                }
            } else if(typeId == 0) {
                JSONObject obj = (JSONObject)value;
                Iterator<String> it = obj.keys();
                while(it.hasNext()) {
                    String name = it.next();
                    Object inner = obj.get(name);

                    // Nested objects and arrays push their key so bindings see the longer path,
                    // and pop it afterwards.
                    if(inner instanceof JSONObject) {
                        pushKey(name);
                        parseValue(name, 0, inner);
                        popKey(name);
                        continue;
                    }

                    if(inner instanceof JSONArray) {
                        pushKey(name);
                        parseValue(name, 1, inner);
                        popKey(name);
                        // Once an array closes, no collection stays active, so later sibling
                        // scalars go to pending fields.
                        lastBinding = null;
                        continue;
                    }

                    NLog.info("JSNON", name + "=" + inner.toString());
                    // While a collection of objects is active, scalars fill fields of its current
                    // item and bypass the pending bindings.
                    if(lastBinding != null && lastBinding.addToCollection == true) {
                        lastBinding.setAnnotatedField(name, inner);
                        continue;
                    }

                    // The key is placed at keyPath[depth] only for the match; for example, keyPath
                    // ["user"] with depth 1 becomes ["user","name"].
                    keyPath[depth] = name;
                    assignValue(name, inner, depth);
                    keyPath[depth] = null;
                }
            } else {
                // A bare scalar is matched against its key alone, with no tail.
                assignValue(key, value, 0);
            }
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    boolean beginRoot(String key) {
        NLog.info("JSON", "START : " + key);

        // The first completed binding whose matcher accepts the path becomes lastBinding; if none
        // matches, lastBinding keeps its previous value.
        Enumeration<ObjectBinding> enums = completedBindings.elements();
        while(enums.hasMoreElements()) {
            ObjectBinding binding = enums.nextElement();
            if(binding.matcher.matchWithTail(null, keyPath, depth) > 0) {
                lastBinding = binding;
                // Object collections begin their first item when the key is entered.
                if(lastBinding.addToCollection == true) {
                    lastBinding.initFields(1);
                }
                return true;
            }
        }

        return false;
    }

    /**
     * assignValue : 경로가 일치하는 대기 바인딩의 필드에 값을 설정하고 그 바인딩을 대기 목록에서 제거한다.
     * @param key 키
     * @param value 값
     */
    void assignValue(String key, Object value, int tailAdjust) {
        // Scans pending bindings in order, and the first whose matcher accepts key on top of
        // keyPath gets the value converted leniently to the field's type.
        Enumeration<ObjectBinding> enums = pendingBindings.elements();
        while(enums.hasMoreElements()) {
            ObjectBinding binding = enums.nextElement();

            if(binding.matcher.matchWithTail(key, keyPath, tailAdjust) <= 0) {
                continue;
            }

            currentBinding = binding;
            try {
                FieldSetter.setFieldLenient(binding.field, context, value);
            } catch (Exception e) {
                e.printStackTrace();
                // If setting fails, the next matching binding is tried.
                continue;
            }
            break;
        }

        if(currentBinding != null) {
            // The used binding leaves the pending list, so a repeated path later in the document
            // does not overwrite the first value.
            pendingBindings.remove(currentBinding);
            currentBinding = null;
        }
    }

    /*
     * endRoot : 키 하나가 끝났다. 현재 경로가 컬렉션 바인딩과 일치하면 lastBinding을 null로 설정함
     */
    void endRoot(String key) {
        NLog.info("JSON", "END  : " + key);
        if(lastBinding == null) {
            return;
        }

        // Any completed binding matching the closing path, not only lastBinding itself, ends the
        // active collection.
        Enumeration<ObjectBinding> enums = completedBindings.elements();
        while(enums.hasMoreElements()) {
            ObjectBinding binding = enums.nextElement();

            if(binding.matcher.matchWithTail(null, keyPath, depth) <= 0) {
                continue;
            }
            lastBinding = null;
            break;
        }
    }
}
