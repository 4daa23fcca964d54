package com.tt.miniapphost.entity;

/**
 * The host side's name of the mini-app schema; parsing and building are those of
 * {@link com.bytedance.bdp.bdpbase.util.MicroSchemaEntity}.
 */
public class MicroSchemaEntity extends com.bytedance.bdp.bdpbase.util.MicroSchemaEntity {
    protected MicroSchemaEntity(Builder builder) {
        super(builder);
    }

    public static MicroSchemaEntity parseFromSchema(String schema) {
        Builder builder = new Builder();
        return fill(schema, builder) ? builder.build() : null;
    }

    public static class Builder extends com.bytedance.bdp.bdpbase.util.MicroSchemaEntity.Builder {
        @Override
        public MicroSchemaEntity build() {
            return new MicroSchemaEntity(this);
        }
    }
}
