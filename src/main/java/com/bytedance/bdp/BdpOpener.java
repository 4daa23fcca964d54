package com.bytedance.bdp;

/** Opens a schema (a mini app, a game, a card) with its params; looked up through BdpManager (BdpOpenerImpl hands it to Bdp). */
public interface BdpOpener {
    OpenResult open2(String schema, ParamMap paramMap, OpenCallback openCallback);
}
