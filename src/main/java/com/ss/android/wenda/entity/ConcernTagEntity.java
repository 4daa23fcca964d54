package com.ss.android.wenda.entity;

/**
 * A topic a question is tagged with. Read from JSON by gson under these field names.
 */
public class ConcernTagEntity {
    public String concern_id;
    public String name;
    public String schema;
}
