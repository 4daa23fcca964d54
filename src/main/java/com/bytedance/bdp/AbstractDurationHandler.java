/*
 * Base for API handlers that adds no behaviour to ApiHandlerBase, plus a nested builder that turns
 * an optional duration into a JsonDataWrapper event. Callers get a builder from create, set the
 * duration, then call toEvent, and each toEvent call builds a new wrapper from the current value.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractDurationHandler extends ApiHandlerBase {

  public AbstractDurationHandler(final AppApiRuntime runtime, final ApiInfoEntity pluginEntity) {
    super(runtime, pluginEntity);
  }

  public static final class DurationBuilder {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Boxed so it can stay null: if setDuration is never called, toEvent passes null to put under
     * the key duration.
     */
    private Long duration;

    private DurationBuilder() {}

    public static DurationBuilder create() {
      if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7239, new Class[0], DurationBuilder.class)) {
        return (DurationBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7239, new Class[0], DurationBuilder.class);
      }
      return new DurationBuilder();
    }

    public JsonDataWrapper toEvent() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7240, new Class[0], JsonDataWrapper.class)) {
        return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7240, new Class[0], JsonDataWrapper.class);
      }
      final JsonDataWrapper event = new JsonDataWrapper();
      event.put("duration", duration);
      return event;
    }

    /**
     * Returns this so calls chain, for example create().setDuration(300L).toEvent().
     */
    public DurationBuilder setDuration(final Long duration) {
      this.duration = duration;
      return this;
    }

  }

}
