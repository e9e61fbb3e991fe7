/*
 * Named tests on a long flag value, each passing one fixed single-bit mask to hasBits. For
 * example, 0x84 has bits 0x80 and 0x4 set, so hasFlag80 and hasFlag4 return true and hasFlag8
 * returns false.
 */
package com.veltetro.lava.base;

public class BitMaskUtils {

    public static boolean hasFlag80000(long Flag) {
        return hasBits(Flag,0x80000L);
    }
    public static boolean hasFlag1(long Flag) {
        return hasBits(Flag,0x1L);
    }
    public static boolean hasFlag80(long Flag) {
        return hasBits(Flag,0x80L);
    }
    public static boolean hasFlag4(long Flag) {
        return hasBits(Flag,0x4L);
    }
    public static boolean hasFlag20(long Flag) {
        return hasBits(Flag,0x20L);
    }
    public static boolean hasFlag8(long Flag) {
        return hasBits(Flag,0x8L);
    }
    public static boolean hasFlag10(long Flag) {
        return hasBits(Flag,0x10L);
    }
    public static boolean hasFlag100000(long Flag) {
        return hasBits(Flag,0x100000L);
    }
    public static boolean hasFlag400000(long Flag) {
        return hasBits(Flag,0x400000L);
    }
    public static boolean hasFlag10000(long Flag) {
        return hasBits(Flag,0x10000L);
    }
    public static boolean hasFlag40(long Flag) {
        return hasBits(Flag,0x40L);
    }
    public static boolean hasFlag20000(long Flag) {
        return hasBits(Flag,0x20000L);
    }

    /**
     * Every bit of target must be set, not just one of them. For the single-bit masks above this
     * is the same as a non-zero test, and a zero target would always return true.
     */
    private static boolean hasBits(long Flag,long target){
        return (Flag & target) == target;
    }
}
