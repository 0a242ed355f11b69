/*
 * Orders strings case-insensitively and breaks ties by case-sensitive order, so "Ab" sorts before
 * "ab" and distinct strings never compare equal.
 */
package com.gardatro.sdk.util;

import java.util.Comparator;

final class StringOrderComparator implements Comparator {
    @Override
    public final int compare(Object src, Object dest) {
        String str1 = (String) src;
        String str2 = (String) dest;
        int result = String.CASE_INSENSITIVE_ORDER.compare(str1, str2);
        if (result == 0) {
            return str1.compareTo(str2);
        }
        return result;
    }
}
