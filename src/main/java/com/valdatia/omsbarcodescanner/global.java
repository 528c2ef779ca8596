package com.valdatia.omsbarcodescanner;

/**
 * Static field, so one value is shared by every class for the life of the process.
 */
public class global {
    public static String result;
}
