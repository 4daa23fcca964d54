package com.tt.miniapphost.entity;

/** What a parse leaves besides its result: why it failed, when it did. */
public class ParseResult {
    public String errMsg;
}
