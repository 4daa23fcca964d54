package com.bytedance.bdp;

/** A web API as the page's web bridge runs it: by name, answering at once (or "" to answer later). */
public interface WebApiHandler {
    String getApiName();

    String handle();
}
