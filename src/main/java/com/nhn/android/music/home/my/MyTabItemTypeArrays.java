/*
 * Set-style helpers over arrays of MyTabItemType: taking types out of a collection, joining two
 * arrays, merging without duplicates and testing for overlap. Results built from a HashSet have no
 * fixed order, while concat keeps its inputs' order.
 */
package com.nhn.android.music.home.my;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class MyTabItemTypeArrays {

    // Moves the given types out of the collection and returns the ones that were found.
    public static MyTabItemType[] extractTypes(
            Collection<MyTabItemType> collections, MyTabItemType... types) {

        // Null or empty input on either side gives null, not an empty array.
        if (collections == null || collections.size() == 0 || types == null || types.length == 0) {
            return null;
        }

        Set<MyTabItemType> extracted = new HashSet<MyTabItemType>();
        Iterator<MyTabItemType> iterator = collections.iterator();
        while (iterator.hasNext()) {
            MyTabItemType type = iterator.next();
            for (MyTabItemType target : types) {
                // Enum constants are singletons, so == is enough; every match in the collection is
                // removed, but each found type appears once in the result.
                if (type == target) {
                    extracted.add(target);
                    iterator.remove();
                }
            }
        }

        return extracted.toArray(new MyTabItemType[0]);
    }

    public static MyTabItemType[] concat(MyTabItemType[] first, MyTabItemType[] second) {
        // Neither array may be null; lengths 2 and 1 give a 3-element array with first's items
        // first.
        int size1 = first.length;
        int size2 = second.length;
        MyTabItemType[] all = new MyTabItemType[size1 + size2];
        System.arraycopy(first, 0, all, 0, size1);
        System.arraycopy(second, 0, all, size1, size2);
        return all;
    }

    public static <T> MyTabItemType[] union(MyTabItemType[]... groups) {
        // Duplicates collapse, so {MY_ALBUM, MY_TAG} and {MY_TAG, SAVED_MUSIC} give three types in
        // no set order.
        Set<MyTabItemType> union = new HashSet<MyTabItemType>();

        for (MyTabItemType[] types : groups) {
            // Empty groups are skipped, but a null group would throw.
            if (types.length > 0) {
                union.addAll(Arrays.asList(types));
            }
        }
        return union.toArray(new MyTabItemType[0]);
    }

    public static boolean containsAny(MyTabItemType[] types, MyTabItemType... containedTypes) {
        // A null or empty types array, or nothing to look for, gives false.
        if (types == null || types.length == 0 || containedTypes.length == 0) {
            return false;
        }

        for (MyTabItemType type : types) {
            for (MyTabItemType target : containedTypes) {
                if (type == target) {
                    return true;
                }
            }
        }

        return false;
    }
}
