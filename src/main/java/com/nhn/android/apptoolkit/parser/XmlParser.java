/*
 * Fills annotated fields of a ParseContext from XML using a namespace-aware XmlPullParser.
 * setContext registers MappedField fields as pending bindings and CollectionField fields as
 * completed bindings, and registerCollections adds the nested collections declared on each item
 * type. parseDocument feeds parser events to onStartTag, onText and onEndTag, which track open
 * element names in tagNames. These handlers move through three bindings: currentBinding for a
 * single field, lastBinding for the open item of a top-level collection, and activeField for a
 * nested collection inside that item. Text goes to whichever binding is active, and an end tag at
 * a binding's depth finishes its object.
 */
package com.nhn.android.apptoolkit.parser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.AbstractCollection;
import java.util.Enumeration;

import com.nhn.android.log.NLog;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParser extends BaseParser {
	/**
	 * Nested collection binding that is open inside lastBinding's item, or null when there is
	 * none.
	 */
	ObjectBinding activeField;
    int tagStarts[] = new int[4];
    /**
     * Names of open elements, indexed by parser depth minus one, which allows 64 nesting levels.
     */
    String[] tagNames = new String[64];
    int[] nodeDepths = new int[1024];

    /**
     * parseDocument stops after the next event once this is true.
     */
    boolean finished = false;
	
    public XmlParser(ParserListener listener) {
        super(listener);
    }

    @Override
    public boolean setContext(ParseContext context) {
        Field[] fields = context.getClass().getDeclaredFields();
        for(Field field: fields) {
            MappedField mappedField = field.getAnnotation(MappedField.class);
            if(mappedField != null) {
                String path = mappedField.name();
                field.setAccessible(true);
                ObjectBinding binding = new ObjectBinding(new PathMatcher(path), field);
                pendingBindings.add(binding);
                continue;
            }

            CollectionField colField = field.getAnnotation(CollectionField.class);
            if(colField != null) {
                String path = colField.path();

                String key = colField.name();
                // Path and name are joined without a separator, so the path must end with "/"
                // itself; for example, "rss/channel/" plus "item" gives "rss/channel/item".
                path += key;

                try {
                    AbstractCollection<Object> lst = (AbstractCollection<Object>)field.getType().newInstance();
                    field.setAccessible(true);
                    field.set(context, lst);
                    ObjectBinding binding = new ObjectBinding(new PathMatcher(path), field);
                    binding.collection = lst;
                    binding.type = colField.itemType();
                    completedBindings.add(binding);

                    // Nested collections declared on the item class are registered too, one level
                    // deep.
                    registerCollections(binding.type);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // context is assigned only after all bindings exist.
        this.context = context;
        return true;
    }

    public void registerCollections(Class<?> type) {
		Field[] fields = type.getDeclaredFields();
        for(Field field: fields) {
            CollectionField colField = field.getAnnotation(CollectionField.class);
            if(colField != null) {
                String path = colField.path();
                String key = colField.name();
                path += key;
                // With no owning object the binding gets no collection; onStartTag attaches one
                // from the current item.
                ObjectBinding binding = createBinding(null, field);
                if(binding != null) {
                    completedBindings.add(binding);
                }
            }
        }
	}
    
    /**
     * Builds a collection binding for a CollectionField field, and returns null for other fields
     * or when reflection fails. When given an object, it makes sure that object's field holds a
     * collection, creating one if the field is null.
     */
    public ObjectBinding createBinding(Object obj, Field field) {
        CollectionField colField = field.getAnnotation(CollectionField.class);
        if(colField != null) {
            String path = colField.path();
            String key = colField.name();
            path += key;

            try {
                field.setAccessible(true);
                AbstractCollection<Object> lst = null;
                if(obj != null) {
                    Object mbrObj = field.get(obj);
                    if(mbrObj == null) {
                        lst = (AbstractCollection<Object>)field.getType().newInstance();
                    } else {
                        lst = (AbstractCollection<Object>)mbrObj;
                    }
                    field.set(obj, lst);
                }

                ObjectBinding binding = new ObjectBinding(new PathMatcher(path), field);
                binding.collection = lst;
                binding.type = colField.itemType();

                return binding;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    @Override
    public int parse(InputStream in) {
    	// Returns -1 if any step throws, otherwise 1.
    	try {
            // The factory class name is taken from the system property. Namespaces are enabled,
            // and input is decoded as UTF-8.
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance(System.getProperty(XmlPullParserFactory.PROPERTY_NAME), null);
            factory.setNamespaceAware(true);

            XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, "UTF-8");

            parseDocument(parser);
        } catch(Exception e) {
            e.printStackTrace();
            return -1;
        }

        return 1;
	}
    
    public void parseDocument(XmlPullParser parser) throws XmlPullParserException, IOException {
        // The loop starts from the current event, which is START_DOCUMENT for fresh input.
        int eventType = parser.getEventType();
        
        while(true) {
            if((eventType == XmlPullParser.START_DOCUMENT) || (eventType == XmlPullParser.END_DOCUMENT)) {
                // none
            } else if(eventType == XmlPullParser.START_TAG) {
                onStartTag(parser);
            } else if(eventType == XmlPullParser.END_TAG) {
                onEndTag(parser);
            } else if(eventType == XmlPullParser.IGNORABLE_WHITESPACE) {
                NLog.info("XML", "IGNORABLE_WHITESPACE");
            }

            // Text events are handled here because the dispatch chain above skips them.
            if(eventType == XmlPullParser.TEXT) {
                onText(parser);
                eventType = parser.next();
            } else {
                eventType = parser.next();
            }

            // The check comes after next, so END_DOCUMENT itself is never dispatched.
            if(eventType == XmlPullParser.END_DOCUMENT || finished) {
                break;
            }
        }
    }
    
    public void onStartTag(XmlPullParser parser) {
    	String tag = parser.getName();
        String ns = parser.getNamespace();

        int depth = parser.getDepth();
        // The root element has depth 1, so <rss><channel> fills tagNames[0] and tagNames[1].
        tagNames[depth - 1] = tag;

        // 1. active field가 있으면 태그 이름만 기록
        // 2. last binding이 있으면 하위 컬렉션과 일치하는지 확인하여 activeField 로 전환
        // 3. 둘 다 없으면 새로운 바인딩을 찾음

        if(activeField != null) {
            // name keeps the latest tag so onText knows which item field its text belongs to.
            name = tag;
        } else if(lastBinding != null) {
            name = tag;
            Enumeration<ObjectBinding> enums = completedBindings.elements();
            while(enums.hasMoreElements()) {
                ObjectBinding binding = enums.nextElement();
                // Nested collections must match the whole open path, not just its tail.
                if(binding.matcher.matches(tagNames, depth) <= 0) {
                    continue;
                }

                activeField = binding;
                try {
                    // The nested collection is the one the current item holds under this tag; if
                    // that lookup fails, the binding keeps its old collection.
                    activeField.collection = (AbstractCollection<Object>)lastBinding.getValue(tag);
                } catch(Exception e) {
                }
                activeField.initFields(0);
                break;
            }
        }
        else {
            //1. completed fields 에 있는지 확인
            Enumeration<ObjectBinding> enums = completedBindings.elements();
            while(enums.hasMoreElements()) {
                ObjectBinding binding = enums.nextElement();
                // Only the first matching top-level collection becomes lastBinding.
                if(binding.matcher.matchWithTail(null, tagNames, depth) <= 0) {
                    continue;
                }

                lastBinding = binding;
                lastBinding.initFields(0);
                break;
            }

            //2. pending fields에 있는지 확인하고 저장해 놓음
            enums = pendingBindings.elements();
            while(enums.hasMoreElements()) {
                ObjectBinding binding = enums.nextElement();

                // A matching scalar field is remembered until its text or end tag arrives. Pending
                // fields are checked even when a collection just matched.
                if(binding.matcher.matchWithTail(null, tagNames, depth) <= 0) {
                    continue;
                }

                currentBinding = binding;
                break;
            }
        }
    }
    
    public void onEndTag(XmlPullParser parser) {
    	String tag = parser.getName();
        String ns = parser.getNamespace();

        //tag 로 사용자의 오브젝트가 끝남을 확인
        int depth = parser.getDepth();

    	// At END_TAG the parser reports the closing element's own depth, so this fires when the
    	// element that opened the binding closes; the innermost binding is closed first.
    	if(activeField != null && activeField.matcher.depth == depth) {
            activeField.finishObject();
            activeField = null;
    	} else if(lastBinding != null && lastBinding.matcher.depth == depth) {
        	lastBinding.finishObject();
        	lastBinding = null;
    	} else if(currentBinding != null) {
            // An element that closes without text drops its pending field, so later text is not
            // assigned to it.
            currentBinding = null;
        }
        // Clearing the slot keeps tagNames limited to elements that are still open.
        tagNames[depth - 1] = null;
    }
    
    public void onText(XmlPullParser parser) {
        // check field or obj
        String text = parser.getText().trim();
        // Whitespace-only text between tags is ignored.
        if(text.length() == 0) {
            return;
        }

        if(currentBinding != null) {
            try {
                // Pending bindings are never removed here, so every matching element's text is
                // written to the field again.
                FieldSetter.setField(currentBinding.field, context, (Object)text);
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentBinding = null;
        } else if(activeField != null) {
        	// Text goes to the innermost open binding, under the latest tag name.
        	activeField.setFieldByName(name, text);
        } else if(lastBinding != null) {
            lastBinding.setFieldByName(name, text);
        }
    }
}
