package com.bytedance.bdp;

/** One routed event: its name, the key its answer is cached under, and whether it is answered at once. */
public class RouteRequest {
    public String eventName;
    public String eventKey;
    public boolean isSyncDispatch;
}
