/*
 * Stand-in for the Meituan Robust hot-fix runtime (not served by any registry): the patch
 * description handed to a patch listener, written from its callers.
 */
package com.meituan.robust;

public class Patch {
    private final String md5;

    public Patch(String md5) {
        this.md5 = md5;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public String toString() {
        return "Patch{md5=" + md5 + "}";
    }
}
