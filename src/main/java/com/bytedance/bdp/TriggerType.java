/*
 * Maps each trigger of an initialization request to one InitRequestType mode, which getType
 * returns; several triggers share a mode.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public enum TriggerType {
  normal(InitRequestType.normal),
  async(InitRequestType.async),
  preload(InitRequestType.preload),
  silence(InitRequestType.silence),
  /**
   * For example, jump_single and jump_batch both map to async, while prefetch_host, start_page,
   * route and cp_preload map to normal.
   */
  prefetch_host(InitRequestType.normal),
  jump_single(InitRequestType.async),
  jump_batch(InitRequestType.async),
  start_page(InitRequestType.normal),
  route(InitRequestType.normal),
  cp_preload(InitRequestType.normal);

  public static ChangeQuickRedirect changeQuickRedirect;
  private final InitRequestType type;

  private TriggerType(InitRequestType type) {
    this.type = type;
  }

  public final InitRequestType getType() {
    return this.type;
  }
}
