/*
 * Null-safe check: a null collection and an empty one both count as empty.
 */
package com.evbeza.tools.util;

import java.util.Collection;

public class CollectionUtil {

    public static boolean isEmpty(Collection coll) {
        return coll == null || coll.isEmpty();
    }
}
