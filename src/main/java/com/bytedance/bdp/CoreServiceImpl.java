package com.bytedance.bdp;

/** The core service that ServiceProvider hands out for CoreService. */
public class CoreServiceImpl implements CoreService {
}
