package com.bytedance.bdp;

/** What opening a schema hands back (Bdp.open, BdpOpener.open2): the container of what was opened, a ContainerBase. */
public interface OpenResult {
}
