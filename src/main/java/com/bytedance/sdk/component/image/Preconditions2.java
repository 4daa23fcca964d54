package com.bytedance.sdk.component.image;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/** Simple static methods to be called at the start of your own methods to verify correct arguments and state. */
public final class Preconditions2 {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param reference an object reference
     * @param errorMessage the exception message to use if the check fails
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        // The patch path skips the null check entirely, so its result depends on the redirect.
        if (PatchProxy.isSupport(new Object[]{reference, errorMessage}, null, changeQuickRedirect, true, 20556, new Class[]{Object.class, Object.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{reference, errorMessage}, null, changeQuickRedirect, true, 20556, new Class[]{Object.class, Object.class}, Object.class);
        } else {
            if (reference == null) {
                // String.valueOf turns a null message into the text "null" instead of failing
                // while the exception is being built.
                throw new NullPointerException(String.valueOf(errorMessage));
            } else {
                // Returns the same reference so callers can check and assign in one expression, as
                // ImageFactory does with its config and instance.
                return reference;
            }
        }
    }

    /**
     * Ensures that an object reference is not null, throwing a {@link NullPointerException} without a message otherwise.
     */
    public static <T> T checkNotNull(T reference) {
        if (PatchProxy.isSupport(new Object[]{reference}, null, changeQuickRedirect, true, 20557, new Class[]{Object.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{reference}, null, changeQuickRedirect, true, 20557, new Class[]{Object.class}, Object.class);
        } else {
            if (reference == null) {
                // Same check as above, but the exception carries no message.
                throw new NullPointerException();
            } else {
                return reference;
            }
        }
    }
}
