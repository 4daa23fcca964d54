/*
 * Fluent builder that puts an optional buttonId into a JsonDataWrapper under the key buttonId and
 * returns it wrapped in an EmptyDataStore.
 */
package com.bytedance.bdp;

public final class ButtonParamsBuilder {
    private Integer buttonId;

    private ButtonParamsBuilder() {
    }

    public static ButtonParamsBuilder create() {
        return new ButtonParamsBuilder();
    }

    public ButtonParamsBuilder setButtonId(Integer buttonId) {
        this.buttonId = buttonId;
        return this;
    }

    public EmptyDataStore build() {
        JsonDataWrapper wrapper = new JsonDataWrapper();
        wrapper.put("buttonId", buttonId);
        return new EmptyDataStore(wrapper);
    }
}
