package com.bytedance.bdp;

/**
 * The process-wide UC manager; the UC APIs only make sure that it exists.
 */
public class UcManager {
    private UcManager() {
    }

    public static UcManager getInst() {
        return Holder.INSTANCE;
    }

    public static final class Holder {
        public static final UcManager INSTANCE = new UcManager();
    }
}
