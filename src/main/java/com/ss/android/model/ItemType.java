package com.ss.android.model;

/**
 * Kind of a SpipeItem. The value is what the op queue stores in op_item_type and reads back
 * through fromValue.
 */
public enum ItemType {
    ARTICLE(1),
    ESSAY(2),
    TOPIC(3),
    UGCVIDEO(4);

    private final int mValue;

    ItemType(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * The type with this value, or null when none has it.
     */
    public static ItemType fromValue(int value) {
        for (ItemType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return null;
    }
}
