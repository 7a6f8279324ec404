/*
 * Holds only a private static flag, sInit, which defaults to false.
 */
package com.pelrizo.clock.app.autonomy;

public class TTAdManagerHolder {
    private static boolean sInit;

}
