/*
 * Holds a single level, serializable, whose number 3 is what TBeginRequest puts under isolevel.
 */
package org.zenvavel.gpstore.meta;

/**
 * Transaction isolation levels, with the value a begin request sends.
 */
public enum IsoLevelEnum {
    serializable(3);

    private final int value;

    IsoLevelEnum(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
