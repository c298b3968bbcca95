/*
 * Packs two values into one int. Bit 31 flags the value as packed, bits 16–30 hold 15 upper bits,
 * and bits 0–15 hold 16 lower bits.
 */
package com.nhn.android.music.view.component.binder;

public class PackedInt {

    public static int getUpperBits(int packedInt) {
        return (packedInt & 0x7FFF0000) >>> 16;
    }

    public static int getLowerBits(int packedInt) {
        return packedInt & 0x0000FFFF;
    }

    public static int packBits(int upper16bits, int lower16bits) {
        // the top bit marks the value as packed
        int highBit = 0x01 << 31;
        // Example: packBits(3, 5) gives 0x80030005, for which getUpperBits returns 3 and
        // getLowerBits returns 5. An upper value above 0x7FFF loses its high bits.
        return highBit | ((upper16bits & 0x00007FFF) << 16) | (lower16bits & 0x0000FFFF);
    }

}
