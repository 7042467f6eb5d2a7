/*
 * True only for a non-null number whose double value is above zero; zero and negative values give
 * false.
 */
package com.evbeza.tools.util;

public class NumberUtil {

    public static boolean biggerThanZero(Number num){
        return num!=null && num.doubleValue()>0;
    }
}
