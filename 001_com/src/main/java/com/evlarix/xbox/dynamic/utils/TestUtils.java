package com.evlarix.xbox.dynamic.utils;

public class TestUtils {

    /**
     * Returns the same array reference unchanged, including null.
     */
    public static byte [] test(byte[] param){
        return param;
    }
}
