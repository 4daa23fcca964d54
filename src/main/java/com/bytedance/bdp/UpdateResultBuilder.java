/*
 * Builds an API result holding a single hasUpdate flag, wrapped in an EmptyDataStore and returned
 * as an ApiParamSource.
 */
package com.bytedance.bdp;

public final class UpdateResultBuilder {
    private Boolean hasUpdate;

    private UpdateResultBuilder() {
    }

    public static UpdateResultBuilder create() {
        return new UpdateResultBuilder();
    }

    public ApiParamSource build() {
        JsonDataWrapper json = new JsonDataWrapper();
        // If setHasUpdate was never called, null is passed for hasUpdate.
        json.put("hasUpdate", this.hasUpdate);
        return new EmptyDataStore(json);
    }

    public UpdateResultBuilder setHasUpdate(Boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
        return this;
    }
}
