package com.bytedance.bdp;

/** The runtime's default HTTP factory. */
public class DefaultHttpFactory implements HttpFactory {
}
