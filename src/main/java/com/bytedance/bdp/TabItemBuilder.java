/*
 * Fluent builder that gathers a tab item's index, page path and text, and on build puts all three
 * under those keys in a JsonDataWrapper wrapped in an EmptyDataStore.
 */
package com.bytedance.bdp;

public final class TabItemBuilder {

    private Integer index;
    private String pagePath;
    private String text;

    private TabItemBuilder() {
    }

    public static TabItemBuilder create() {
        return new TabItemBuilder();
    }

    public TabItemBuilder setIndex(Integer index) {
        this.index = index;
        return this;
    }

    public TabItemBuilder setPagePath(String pagePath) {
        this.pagePath = pagePath;
        return this;
    }

    public TabItemBuilder setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * Fields never set are put as null, and each call builds a new wrapper.
     */
    public EmptyDataStore build() {
        JsonDataWrapper jdw = new JsonDataWrapper();
        jdw.put("index", this.index);
        jdw.put("pagePath", this.pagePath);
        jdw.put("text", this.text);
        return new EmptyDataStore(jdw);
    }
}
