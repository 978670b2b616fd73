/*
 * isInteger needs the whole string to be an optional minus sign and at least one digit: "-12"
 * passes, while "+3", "1.0", "" and null fail. Length is not limited, so a number too large for
 * long still passes.
 */
package com.ai.bss.infrastructure.util;

public class CommonUtils {

    public static boolean isInteger(String str) {
        return str != null && str.matches("-?\\d+");
    }
}
