/*
 * Holds a mutable set of string settings plus an enabled flag, filled in fluently. create and
 * copyOf each return a new instance, and each setter assigns one field and returns the same
 * instance for chaining. copyOf takes a shallow snapshot, so later setter calls on the copy leave
 * the source unchanged. The fields are also public and can be read or written directly.
 */
package com.bytedance.sdk.dp.proguard.api2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DiggParams {
    /**
     * Checked by PatchProxy at the top of create and copyOf; when it reports support,
     * accessDispatch supplies the result and the constructor call is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String key;

    public String type;
    public String value;
    /**
     * Stays false for create and for copyOf(null), since the constructor only overwrites fields
     * when given a source.
     */
    public boolean enabled = false;
    public String extraOne;
    public String extraTwo;
    public String extraThree;
    public String extraFour;
    public String extraFive;


    /**
     * Private, so instances come only from create and copyOf; with null it leaves every string
     * null and enabled false.
     */
    private DiggParams(DiggParams diggParams) {
        if (diggParams != null) {
            this.key = diggParams.key;
            this.value = diggParams.value;
            this.type = diggParams.type;
            this.enabled = diggParams.enabled;
            this.extraOne = diggParams.extraOne;
            this.extraTwo = diggParams.extraTwo;
            this.extraThree = diggParams.extraThree;
            this.extraFour = diggParams.extraFour;
            this.extraFive = diggParams.extraFive;

        }
    }

    /**
     * Copies every field of the given instance; a null argument yields an empty instance.
     */
    public static DiggParams copyOf(DiggParams param) {
        if (PatchProxy.isSupport(new Object[]{param}, null, changeQuickRedirect, true, 25014, new Class[]{DiggParams.class}, DiggParams.class)) {
            return (DiggParams) PatchProxy.accessDispatch(new Object[]{param}, null, changeQuickRedirect, true, 25014, new Class[]{DiggParams.class}, DiggParams.class);
        }
        return new DiggParams(param);
    }

    /**
     * Creates an empty instance.
     *
     * @return a new DiggParams with no fields set
     */
    public static DiggParams create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 25015, new Class[0], DiggParams.class)) {
            return (DiggParams) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 25015, new Class[0], DiggParams.class);
        }
        return new DiggParams(null);
    }

    /**
     * Returns this rather than a copy, so a chain like create().setKey(k).setEnabled(true) changes
     * one instance; passing null clears the field.
     */
    public DiggParams setKey(String key) {
        this.key = key;
        return this;
    }

    public DiggParams setValue(String value) {
        this.value = value;
        return this;
    }

    public DiggParams setType(String type) {
        this.type = type;
        return this;
    }

    public DiggParams setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public DiggParams setExtraOne(String extraOne) {
        this.extraOne = extraOne;
        return this;
    }

    public DiggParams setExtraTwo(String extraTwo) {
        this.extraTwo = extraTwo;
        return this;
    }

    public DiggParams setExtraThree(String extraThree) {
        this.extraThree = extraThree;
        return this;
    }

    /**
     * Stores the argument, named unLikeSrc, in extraFour and returns this for chaining.
     */
    public DiggParams setExtraFour(String unLikeSrc) {
        this.extraFour = unLikeSrc;
        return this;
    }
}
