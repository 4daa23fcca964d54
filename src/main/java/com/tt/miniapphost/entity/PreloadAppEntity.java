package com.tt.miniapphost.entity;

/** An app to preload (Bdp.preloadApp): its schema and the tech type that picks the app kind. */
public class PreloadAppEntity {
    private final String schema;
    private final int techType;

    public PreloadAppEntity(String schema, int techType) {
        this.schema = schema;
        this.techType = techType;
    }

    public String getSchema() {
        return schema;
    }

    public int getTechType() {
        return techType;
    }
}
