/*
 * A mutable int box with value-based equality. hashCode is the value itself, so changing value
 * while the holder sits in a hash set breaks lookups.
 */
package com.bytedance.bdp;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison means a subclass instance never equals an IntHolder.
        if (o == null || IntHolder.class != o.getClass()) {
            return false;
        }
        IntHolder holder = (IntHolder) o;
        return value == holder.value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
