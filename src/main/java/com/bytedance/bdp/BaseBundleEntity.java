/*
 * Process-wide holder for the JS SDK version strings in three-part and four-part form, reached
 * through InstanceHolder.INSTANCE.
 */
package com.bytedance.bdp;

public class BaseBundleEntity {

    /**
     * 静态内部类持有单例
     */
    static class InstanceHolder {
        /**
         * The holder class is initialized on first access, so the single instance is created
         * lazily, and JVM class initialization makes that creation thread-safe.
         */
        static final BaseBundleEntity INSTANCE = new BaseBundleEntity();
    }

    private BaseBundleEntity() {
    }

    //四段式JSSDK版本号
    private volatile String fourVerUpdateStr;
    //三段式JSSDK版本号
    private String threeVerStr;

    public String getFourVerUpdateStr() {
        return fourVerUpdateStr;
    }

    public void setFourVerUpdateStr(String fourVerUpdateStr) {
        // Being volatile makes this write visible to other threads at once; threeVerStr has no
        // such guarantee.
        this.fourVerUpdateStr = fourVerUpdateStr;
    }

    public String getThreeVerStr() {
        return threeVerStr;
    }

    public void setThreeVerStr(String threeVerStr) {
        this.threeVerStr = threeVerStr;
    }

    /**
     * Produces a readable dump of both versions; a null field prints as null.
     */
    public String describe() {
        return "BaseBundleEntity{" +
                "jssdkThreeVerStr='" + threeVerStr + '\'' +
                ", jssdkFourVerUpdateStr='" + fourVerUpdateStr + '\'' +
                '}';
    }
}
