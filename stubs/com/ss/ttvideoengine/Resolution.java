/* Stand-in for the maker's video engine (not served): the clarity levels, lowest first. */
package com.ss.ttvideoengine;

public enum Resolution {
    Standard, High, SuperHigh
}
