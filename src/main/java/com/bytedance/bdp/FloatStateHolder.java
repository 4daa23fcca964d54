/*
 * Keeps nine float slots and a bitmask that records which slots hold a value Logger2.isOutOfRange
 * does not reject. setValue writes a slot, then updates that slot's bit and the dirty flag.
 * getValue returns the slot's own value when its bit is set. Otherwise, while dirty, it falls back
 * to slot 7 for indices 1 and 3 or slot 6 for the rest, then slot 8, then a default.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FloatStateHolder {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Bit i of flags marks slot i; an index outside 0..8 throws ArrayIndexOutOfBoundsException here
   * and in values.
   */
  private static final int[] FLAG_BITS = new int[]{1, 2, 4, 8, 16, 32, 64, 128, 256};

  private final float[] values;
  private int flags;
  private boolean dirty;
  private float defaultValue;

  public FloatStateHolder(float defaultValue1) {
    values = createDefaultValues();
    flags = 0;
    this.defaultValue = defaultValue1;
  }

  private static float[] createDefaultValues() {
    float[] defaultValues = new float[9];

    for (int i = 0; i < 9; i++) {
      defaultValues[i] = 1E21F;
    }

    return defaultValues;
  }

  /**
   * Returns false and leaves everything unchanged when Logger2.floatEquals reports the new value
   * equal to the stored one.
   */
  public boolean setValue(int index, float value) {
    if (PatchProxy.isSupport(new Object[]{new Integer(index), new Float(value)}, this, changeQuickRedirect, false, 3469, new Class[]{Integer.TYPE, Float.TYPE}, Boolean.TYPE)) {
      return (Boolean)PatchProxy.accessDispatch(new Object[]{new Integer(index), new Float(value)}, this, changeQuickRedirect, false, 3469, new Class[]{Integer.TYPE, Float.TYPE}, Boolean.TYPE);
    } else if (!Logger2.floatEquals(values[index], value)) {
      values[index] = value;
      if (Logger2.isOutOfRange(value)) {
        flags &= ~FLAG_BITS[index];
      } else {
        flags |= FLAG_BITS[index];
      }

      // dirty is recomputed on every change, so clearing slots 6, 7 and 8 turns the fallback to
      // them off again.
      boolean hasAxis = (flags & FLAG_BITS[8]) != 0 || (flags & FLAG_BITS[7]) != 0 || (flags & FLAG_BITS[6]) != 0;
      dirty = hasAxis;
      return true;
    } else {
      return false;
    }
  }

  public float getValue(int index) {
    float v;
    // Indices 4 and 5 fall back to 1E21F, the value every slot starts with; all other indices fall
    // back to the constructor's defaultValue.
    if (index != 4 && index != 5) {
      v = defaultValue;
    } else {
      v = 1E21F;
    }

    if (flags == 0) {
      return v;
    } else if ((flags & FLAG_BITS[index]) != 0) {
      return values[index];
    } else if (dirty) {
      // Example: with only slot 8 set to 5, getValue(0) finds bit 0 clear and slot 6 empty, so it
      // returns 5.
      int historicalIndex = index == 1 || index == 3 ? 7 : 6;
      if ((flags & FLAG_BITS[historicalIndex]) != 0) {
        return values[historicalIndex];
      } else {
        return (flags & FLAG_BITS[8]) != 0 ? values[8] : v;
      }
    } else {
      return v;
    }
  }

  public float getStoredValue(int index) {
    return values[index];
  }
}
