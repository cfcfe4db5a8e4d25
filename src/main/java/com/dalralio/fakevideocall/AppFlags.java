/*
 * Holds one process-wide static flag, isLoaded, which starts as false.
 */
package com.dalralio.fakevideocall;

public class AppFlags {
    public static boolean isLoaded = false;
}
