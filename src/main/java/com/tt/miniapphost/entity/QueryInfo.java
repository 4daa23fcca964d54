package com.tt.miniapphost.entity;

/** What a query of an audio instance leaves besides its answer: why it failed, when it did. */
public class QueryInfo {
    public String errMsg;
}
