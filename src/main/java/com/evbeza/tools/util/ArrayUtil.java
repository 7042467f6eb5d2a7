package com.evbeza.tools.util;

import java.util.Arrays;

public class ArrayUtil {

    /**
     * Returns {min, max}, so {3, 1, 2} gives {1, 3}. Null or empty input gives {-1, -1}.
     */
    public static int[] getExtremum(int[] array) {
        if (array != null && array.length > 0) {
            // a sorted copy, so the caller's array keeps its order
            array = array.clone();
            Arrays.sort(array);
            return new int[]{array[0], array[array.length - 1]};
        } else {
            return new int[]{-1, -1};
        }
    }

}
