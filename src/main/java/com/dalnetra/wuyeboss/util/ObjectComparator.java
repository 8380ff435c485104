/*
 * Orders CityParam objects by their pinyin field, ignoring case; both arguments are read as
 * CityParam when the left one is.
 */
package com.dalnetra.wuyeboss.util;

import com.dalnetra.wuyeboss.Model.CityParam;

import java.util.Comparator;

public class ObjectComparator<T> implements Comparator<Object> {

    @Override
    public int compare(Object lhs, Object rhs) {
        String t1 = null, t2 = null;
        if (lhs instanceof CityParam) {
        	t1=((CityParam) lhs).pinyin;
        	t2=((CityParam) rhs).pinyin;
        } 
        return t1.compareToIgnoreCase(t2);
    }
}
