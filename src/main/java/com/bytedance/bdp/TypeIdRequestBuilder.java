/*
 * A fluent builder that puts type and id into a JsonDataWrapper and wraps it in an EmptyDataStore.
 * Call create, then the setters in any order, then build. A field that was never set is passed to
 * put as null.
 */
package com.bytedance.bdp;

public final class TypeIdRequestBuilder {
    private String type;
    private String id;

    private TypeIdRequestBuilder() {
    }

    public static TypeIdRequestBuilder create() {
        return new TypeIdRequestBuilder();
    }

    /**
     * Each build creates a new wrapper, so one builder can produce several stores.
     */
    public EmptyDataStore build() {
        JsonDataWrapper wrapper = new JsonDataWrapper();
        wrapper.put("type", type);
        wrapper.put("id", id);
        return new EmptyDataStore(wrapper);
    }

    public TypeIdRequestBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public TypeIdRequestBuilder setType(String type) {
        this.type = type;
        return this;
    }
}
