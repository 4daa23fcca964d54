package com.ss.android.messagebus;

/**
 * An event type and its tag: the key under which subscriber methods are filed.
 */
public class MessageType {
    public static final String DEFAULT_TAG = "default_tag";

    public final Class<?> paramClass;
    public final String tag;

    public MessageType(Class<?> paramClass) {
        this(paramClass, DEFAULT_TAG);
    }

    public MessageType(Class<?> paramClass, String tag) {
        this.paramClass = paramClass;
        this.tag = tag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MessageType)) {
            return false;
        }
        MessageType other = (MessageType) o;
        return paramClass == other.paramClass
                && (tag == null ? other.tag == null : tag.equals(other.tag));
    }

    @Override
    public int hashCode() {
        return 31 * (paramClass == null ? 0 : paramClass.hashCode()) + (tag == null ? 0 : tag.hashCode());
    }

    @Override
    public String toString() {
        return "MessageType{" + (paramClass == null ? null : paramClass.getName()) + ", " + tag + "}";
    }
}
