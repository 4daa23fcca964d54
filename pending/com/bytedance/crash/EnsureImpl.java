/*
 * Turns assertion-style checks (true, false, not null, not empty, not reached) into error reports
 * sent through EnsureReporter. The constructor builds an IEnsure adapter whose methods mirror this
 * class's public ones and call the same private helpers, then registers it with ServiceManager and
 * EnsureManager so callers can reach it without holding an EnsureImpl. Condition checks go through
 * report, which captures the current thread's stack. Throwable checks go through needReport and
 * then EnsureReporter.reportException. The Force variants skip the enable switch, consult per-type
 * log switches from ApmConfig, and space main-thread force reports at least REPORT_MAIN_INTERVAL
 * ms apart using a static timestamp.
 */
package com.bytedance.crash;

import android.os.Looper;
import android.os.SystemClock;

import com.bytedance.crash.ensure.EnsureReporter;
import com.bytedance.crash.runtime.ApmConfig;
import com.bytedance.crash.util.Filters;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.services.apm.api.EnsureManager;
import com.bytedance.services.apm.api.IEnsure;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Map;

/**
 * Holds no per-instance state. The only shared state is the static redirect hook and the static
 * throttle timestamp, so every instance reads and writes the same values. Apart from the
 * constructor and filterInner, each method first calls PatchProxy.isSupport with its own constant.
 * When that returns true, the method returns or performs whatever accessDispatch gives and skips
 * its own body.
 */
public class EnsureImpl {
    public final static String NPTH_CATCH = "NPTH_CATCH";

    /**
     * Type key for the log switch that both reportForce overloads check. When ApmConfig is not
     * ready, the same key is handed to reportForceDelay.
     */
    private static final String LOG_TYPE_ERR = "ensure_err_npth";
    /**
     * when report, the stacktrace is normal. not in ensure class
     */
    private static final int STACKTRACE_NORMAL_DEPTH = 5;

    /**
     * Hook passed to every PatchProxy call in the outer class, together with a method-specific
     * constant. The normal body only runs when isSupport answers false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds the IEnsure adapter and publishes it. Any Throwable thrown while building or
     * registering is caught and ignored, so construction itself never fails, and the outer public
     * methods work whether or not registration succeeded.
     */
    public EnsureImpl() {
        IEnsure ensure;
        try {
            // Each method here mirrors the outer public method with the same signature and calls
            // the outer private helpers (report, needReport, reportLogE). Both entry points
            // therefore share the enable switch, the exception filter and the stack-depth
            // handling. The Force and feature variants have no counterpart in this adapter.
            ensure = new IEnsure() {
                // The adapter's own hook, separate from the outer class's. The adapter's
                // PatchProxy calls use their own set of constants, so a redirect for an outer
                // method does not affect its adapter twin and vice versa.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean ensureTrue(boolean b) {
                    // The boolean argument is boxed as a Byte holding 1 or 0 in the argument
                    // array, while the Class array still declares boolean.class. The same encoding
                    // appears in every boolean-taking method in this file.
                    if (PatchProxy.isSupport(new Object[]{new Byte(b?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 9662, new Class[]{boolean.class}, boolean.class)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(b?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 9662, new Class[]{boolean.class}, boolean.class));
                    }
                    // Reports only on failure and returns the input unchanged, so a caller can
                    // branch on the result. Example: ensureTrue(false) reports "EnsureTrue" with a
                    // null message and no extras, then returns false.
                    if (!b) {
                        report(null, "EnsureTrue", null);
                    }
                    return b;
                }

                @Override
                public boolean ensureTrue(boolean b, String s) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(b?(byte)1:(byte)0),s}, this, changeQuickRedirect, false, 9663, new Class[]{boolean.class,String.class}, boolean.class)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(b?(byte)1:(byte)0),s}, this, changeQuickRedirect, false, 9663, new Class[]{boolean.class,String.class}, boolean.class));
                    }
                    if (!b) {
                        report(s, "EnsureTrue", null);
                    }
                    return b;
                }

                @Override
                public boolean ensureTrue(boolean b, String s, Map<String, String> map) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(b?(byte)1:(byte)0),s,map}, this, changeQuickRedirect, false, 9664, new Class[]{boolean.class,String.class,Map.class}, boolean.class)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(b?(byte)1:(byte)0),s,map}, this, changeQuickRedirect, false, 9664, new Class[]{boolean.class,String.class,Map.class}, boolean.class));
                    }
                    if (!b) {
                        report(s, "EnsureTrue", map);
                    }
                    return b;
                }

                @Override
                public boolean ensureFalse(boolean b) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(b?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 9665, new Class[]{boolean.class}, boolean.class)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(b?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 9665, new Class[]{boolean.class}, boolean.class));
                    }
                    // Reports when the value is true and returns the value itself, not its
                    // negation. ensureFalse(true) reports "EnsureFalse" and returns true, while
                    // ensureFalse(false) reports nothing and returns false.
                    if (b) {
                        report(null, "EnsureFalse", null);
                    }
                    return b;
                }

                @Override
                public boolean ensureFalse(boolean b, String s) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(b?(byte)1:(byte)0),s}, this, changeQuickRedirect, false, 9666, new Class[]{boolean.class,String.class}, boolean.class)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(b?(byte)1:(byte)0),s}, this, changeQuickRedirect, false, 9666, new Class[]{boolean.class,String.class}, boolean.class));
                    }
                    if (b) {
                        report(s, "EnsureFalse", null);
                    }
                    return b;
                }

                @Override
                public boolean ensureFalse(boolean b, String s, Map<String, String> map) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(b?(byte)1:(byte)0),s,map}, this, changeQuickRedirect, false, 9667, new Class[]{boolean.class,String.class,Map.class}, boolean.class)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(b?(byte)1:(byte)0),s,map}, this, changeQuickRedirect, false, 9667, new Class[]{boolean.class,String.class,Map.class}, boolean.class));
                    }
                    if (b) {
                        report(s, "EnsureFalse", map);
                    }
                    return b;
                }

                @Override
                public void ensureNotReachHere() {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9668, new Class[]{}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9668, new Class[]{}, void.class);
                    }else {
                        // Always reaches report; whether anything is actually sent depends only on
                        // the enable switch that report checks.
                        report(null, "EnsureNotReachHere", null);
                    }
                }

                @Override
                public void ensureNotReachHere(String s) {
                    if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 9669, new Class[]{String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 9669, new Class[]{String.class}, void.class);
                    }else {
                        report(s, "EnsureNotReachHere", null);
                    }
                }

                @Override
                public void ensureNotReachHere(String s, Map<String, String> map) {
                    if (PatchProxy.isSupport(new Object[]{s,map}, this, changeQuickRedirect, false, 9670, new Class[]{String.class,Map.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{s,map}, this, changeQuickRedirect, false, 9670, new Class[]{String.class,Map.class}, void.class);
                    }else {
                        report(s, "EnsureNotReachHere", map);
                    }
                }

                @Override
                public void ensureNotReachHere(Throwable throwable) {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 9671, new Class[]{Throwable.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 9671, new Class[]{Throwable.class}, void.class);
                    }else {
                        // needReport drops the throwable when ensure reporting is disabled or when
                        // Filters.filterException matches it. Only after both checks pass is it
                        // handed to reportException with the flag set to true.
                        if (!needReport(throwable)) {
                            return;
                        }

                        EnsureReporter.reportException(throwable, null, true);
                    }
                }

                @Override
                public void ensureNotReachHere(Throwable throwable, String s) {
                    if (PatchProxy.isSupport(new Object[]{throwable,s}, this, changeQuickRedirect, false, 9672, new Class[]{Throwable.class,String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{throwable,s}, this, changeQuickRedirect, false, 9672, new Class[]{Throwable.class,String.class}, void.class);
                    }else {
                        if (!needReport(throwable)) {
                            return;
                        }

                        EnsureReporter.reportException(throwable, s, true);
                    }
                }

                @Override
                public void ensureNotReachHere(Throwable throwable, String s, Map<String, String> map) {
                    if (PatchProxy.isSupport(new Object[]{throwable,s,map}, this, changeQuickRedirect, false, 9673, new Class[]{Throwable.class,String.class,Map.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{throwable,s,map}, this, changeQuickRedirect, false, 9673, new Class[]{Throwable.class,String.class,Map.class}, void.class);
                    }else {
                        if (!needReport(throwable)) {
                            return;
                        }

                        // Only the map-taking throwable overload passes extras and the
                        // "core_exception_monitor" label, matching the outer method of the same
                        // signature.
                        EnsureReporter.reportException(throwable, s, true, map, "core_exception_monitor");
                    }
                }

                @Override
                public boolean ensureNotEmpty(Collection collection) {
                    if (PatchProxy.isSupport(new Object[]{collection}, this, changeQuickRedirect, false, 9674, new Class[]{Collection.class}, boolean.class)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{collection}, this, changeQuickRedirect, false, 9674, new Class[]{Collection.class}, boolean.class));
                    }
                    boolean b = true;
                    // Null and size zero are both treated as empty, and only size() is read.
                    // Example: an empty list makes b false, which reports "EnsureNotEmpty" and
                    // returns false.
                    if (collection == null || collection.size() == 0) {
                        b = false;
                    }
                    if (!b) {
                        report(null, "EnsureNotEmpty", null);
                    }
                    return b;
                }

                @Override
                public boolean ensureNotNull(Object o) {
                    if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 9675, new Class[]{Object.class}, boolean.class)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 9675, new Class[]{Object.class}, boolean.class));
                    }
                    boolean b = true;
                    // A null object fails the check. The object is only compared with null, so any
                    // non-null value passes.
                    if (o == null) {
                        b = false;
                    }
                    if (!b) {
                        report(null, "EnsureNotNull", null);
                    }
                    return b;
                }

                @Override
                public boolean ensureNotNull(Object o, String s) {
                    if (PatchProxy.isSupport(new Object[]{o,s}, this, changeQuickRedirect, false, 9676, new Class[]{Object.class,String.class}, boolean.class)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{o,s}, this, changeQuickRedirect, false, 9676, new Class[]{Object.class,String.class}, boolean.class));
                    }
                    boolean b = true;
                    if (o == null) {
                        b = false;
                    }
                    if (!b) {
                        report(s, "EnsureNotNull", null);
                    }
                    return b;
                }

                @Override
                public void reportLogException(int log, Throwable throwable, String s) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(log),throwable,s}, this, changeQuickRedirect, false, 9677, new Class[]{int.class,Throwable.class,String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(log),throwable,s}, this, changeQuickRedirect, false, 9677, new Class[]{int.class,Throwable.class,String.class}, void.class);
                    } else {
                        // Routes through the outer private reportLogE, so the level argument goes
                        // the same way as in the outer reportLogException(int, Throwable, String).
                        reportLogE(log, throwable, s);
                    }
                }

                @Override
                public void reportLogException(Throwable throwable) {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 9678, new Class[]{Throwable.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 9678, new Class[]{Throwable.class}, void.class);
                    } else {
                        // This unqualified call resolves to the adapter's own
                        // ensureNotReachHere(Throwable), because the anonymous class declares that
                        // name. It still reaches needReport and reportException with the true
                        // flag, the same as the outer version.
                        ensureNotReachHere(throwable);
                    }
                }

                @Override
                public void reportLogException(Throwable throwable, String msg) {
                    if (PatchProxy.isSupport(new Object[]{throwable,msg}, this, changeQuickRedirect, false, 9679, new Class[]{Throwable.class,String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{throwable,msg}, this, changeQuickRedirect, false, 9679, new Class[]{Throwable.class,String.class}, void.class);
                    } else {
                         // Likewise resolves to the adapter's two-argument ensureNotReachHere, so
                         // the message travels with the throwable.
                         ensureNotReachHere(throwable,msg);
                    }
                }
            };

            // The service is registered before EnsureManager is told about the adapter. If
            // registerService throws, setEnsureImpl is skipped and the exception is ignored by the
            // catch below.
            ServiceManager.registerService(IEnsure.class, ensure);
            EnsureManager.setEnsureImpl(ensure);
        } catch (Throwable e) {
        }
    }

    /**
     * Outer counterpart of the adapter method: reports "EnsureTrue" through report only when b is
     * false, then returns b.
     */
    public boolean ensureTrue(boolean b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(b?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 9633, new Class[]{boolean.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(b?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 9633, new Class[]{boolean.class}, boolean.class));
        }
        if (!b) {
            report(null, "EnsureTrue", null);
        }
        return b;
    }

    /**
     * Same as the one-argument form, but the message s is passed to report as the local message.
     */
    public boolean ensureTrue(boolean b, String s) {
        if (PatchProxy.isSupport(new Object[]{new Byte(b?(byte)1:(byte)0),s}, this, changeQuickRedirect, false, 9634, new Class[]{boolean.class,String.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(b?(byte)1:(byte)0),s}, this, changeQuickRedirect, false, 9634, new Class[]{boolean.class,String.class}, boolean.class));
        }
        if (!b) {
            report(s, "EnsureTrue", null);
        }
        return b;
    }

    /**
     * Also forwards map as extra log data. A null map is passed through to report as it is.
     */
    public boolean ensureTrue(boolean b, String s, Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{new Byte(b?(byte)1:(byte)0),s,map}, this, changeQuickRedirect, false, 9635, new Class[]{boolean.class,String.class,Map.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(b?(byte)1:(byte)0),s,map}, this, changeQuickRedirect, false, 9635, new Class[]{boolean.class,String.class,Map.class}, boolean.class));
        }
        if (!b) {
            report(s, "EnsureTrue", map);
        }
        return b;
    }

    /**
     * Reports "EnsureFalse" when b is true and returns b unchanged.
     */
    public boolean ensureFalse(boolean b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(b?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 9636, new Class[]{boolean.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(b?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 9636, new Class[]{boolean.class}, boolean.class));
        }
        if (b) {
            report(null, "EnsureFalse", null);
        }
        return b;
    }

    public boolean ensureFalse(boolean b, String s) {
        if (PatchProxy.isSupport(new Object[]{new Byte(b?(byte)1:(byte)0),s}, this, changeQuickRedirect, false, 9637, new Class[]{boolean.class,String.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(b?(byte)1:(byte)0),s}, this, changeQuickRedirect, false, 9637, new Class[]{boolean.class,String.class}, boolean.class));
        }
        if (b) {
            report(s, "EnsureFalse", null);
        }
        return b;
    }

    public boolean ensureFalse(boolean b, String s, Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{new Byte(b?(byte)1:(byte)0),s,map}, this, changeQuickRedirect, false, 9638, new Class[]{boolean.class,String.class,Map.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(b?(byte)1:(byte)0),s,map}, this, changeQuickRedirect, false, 9638, new Class[]{boolean.class,String.class,Map.class}, boolean.class));
        }
        if (b) {
            report(s, "EnsureFalse", map);
        }
        return b;
    }

    /**
     * Unconditional report of "EnsureNotReachHere" with no message. It is still subject to the
     * enable switch inside report.
     */
    public void ensureNotReachHere() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9639, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9639, new Class[]{}, void.class);
        } else {
            report(null, "EnsureNotReachHere", null);
        }
    }

    public void ensureNotReachHere(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 9640, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 9640, new Class[]{String.class}, void.class);
        } else {
            report(s, "EnsureNotReachHere", null);
        }
    }

    /**
     * Unlike ensureNotReachHere(String), this captures the main thread's stack rather than the
     * caller's, is throttled, and ignores the enable switch. reportMainThreadForce decides whether
     * anything is sent.
     */
    public void ensureNotReachHereForce(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 9641, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 9641, new Class[]{String.class}, void.class);
        } else {
            reportMainThreadForce(s, "EnsureNotReachHere");
        }
    }

    /**
     * Reports the caller-supplied stack frames as they are. reportForce passes depth 0, so none of
     * the frames are skipped.
     */
    public void ensureNotReachHereForce(String s, StackTraceElement[] stacks) {
        if (PatchProxy.isSupport(new Object[]{s,stacks}, this, changeQuickRedirect, false, 9642, new Class[]{String.class,StackTraceElement[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{s,stacks}, this, changeQuickRedirect, false, 9642, new Class[]{String.class,StackTraceElement[].class}, void.class);
        } else {
            reportForce(s, "EnsureNotReachHere", stacks);
        }
    }

    /**
     * Reports the throwable's own stack trace together with the throwable, gated only by the
     * LOG_TYPE_ERR switch.
     */
    public void ensureNotReachHereForce(String s, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{s,throwable}, this, changeQuickRedirect, false, 9643, new Class[]{String.class,Throwable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{s,throwable}, this, changeQuickRedirect, false, 9643, new Class[]{String.class,Throwable.class}, void.class);
        } else {
            reportForce(s, "EnsureNotReachHere", throwable);
        }
    }

    public void ensureNotReachHere(String s, Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{s,map}, this, changeQuickRedirect, false, 9644, new Class[]{String.class,Map.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{s,map}, this, changeQuickRedirect, false, 9644, new Class[]{String.class,Map.class}, void.class);
        } else {
            report(s, "EnsureNotReachHere", map);
        }
    }

    /**
     * Gate shared with the adapter: ensure reporting must be enabled and the throwable must not
     * match Filters.filterException.
     */
    public void ensureNotReachHere(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 9645, new Class[]{Throwable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 9645, new Class[]{Throwable.class}, void.class);
        } else {
            if (!needReport(throwable)) {
                return;
            }

            EnsureReporter.reportException(throwable, null, true);
        }
    }

    public void ensureNotReachHere(Throwable throwable, String s) {
        if (PatchProxy.isSupport(new Object[]{throwable,s}, this, changeQuickRedirect, false, 9646, new Class[]{Throwable.class,String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{throwable,s}, this, changeQuickRedirect, false, 9646, new Class[]{Throwable.class,String.class}, void.class);
        } else {
            if (!needReport(throwable)) {
                return;
            }

            EnsureReporter.reportException(throwable, s, true);
        }
    }

    public void ensureNotReachHere(Throwable throwable, String s, Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{throwable,s,map}, this, changeQuickRedirect, false, 9647, new Class[]{Throwable.class,String.class,Map.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{throwable,s,map}, this, changeQuickRedirect, false, 9647, new Class[]{Throwable.class,String.class,Map.class}, void.class);
        } else {
            if (!needReport(throwable)) {
                return;
            }

            // The map and the "core_exception_monitor" label are forwarded together. Both are
            // absent from the one- and two-argument forms.
            EnsureReporter.reportException(throwable, s, true, map, "core_exception_monitor");
        }
    }

    public void ensureNotReachHere(Throwable throwable, String s, String feature) {
        if (PatchProxy.isSupport(new Object[]{throwable,s,feature}, this, changeQuickRedirect, false, 9648, new Class[]{Throwable.class,String.class,String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{throwable,s,feature}, this, changeQuickRedirect, false, 9648, new Class[]{Throwable.class,String.class,String.class}, void.class);
        } else {
            // This overload checks only Filters.filterException and does not consult
            // isEnsureEnable as needReport does. It then passes the feature string to
            // reportException instead of a map and label.
            if (Filters.filterException(throwable)) {
                return;
            }

            EnsureReporter.reportException(throwable, s, true, feature);
        }
    }

    /**
     * Returns false for a null or zero-size collection and reports "EnsureNotEmpty" in that case.
     * Any non-empty collection returns true without reporting.
     */
    public boolean ensureNotEmpty(Collection collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, this, changeQuickRedirect, false, 9649, new Class[]{Collection.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{collection}, this, changeQuickRedirect, false, 9649, new Class[]{Collection.class}, boolean.class));
        }
        boolean b = true;
        if (collection == null || collection.size() == 0) {
            b = false;
        }
        if (!b) {
            report(null, "EnsureNotEmpty", null);
        }
        return b;
    }

    /**
     * Returns false and reports "EnsureNotNull" only when o is null. There is no message and no
     * extras.
     */
    public boolean ensureNotNull(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 9650, new Class[]{Object.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 9650, new Class[]{Object.class}, boolean.class));
        }
        boolean b = true;
        if (o == null) {
            b = false;
        }
        if (!b) {
            report(null, "EnsureNotNull", null);
        }
        return b;
    }

    /**
     * Same check as the one-argument form, with s forwarded as the report message.
     */
    public boolean ensureNotNull(Object o, String s) {
        if (PatchProxy.isSupport(new Object[]{o,s}, this, changeQuickRedirect, false, 9651, new Class[]{Object.class,String.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o,s}, this, changeQuickRedirect, false, 9651, new Class[]{Object.class,String.class}, boolean.class));
        }
        boolean b = true;
        if (o == null) {
            b = false;
        }
        if (!b) {
            report(s, "EnsureNotNull", null);
        }
        return b;
    }

    /*****private function*/
    private void reportLogE(int log,Throwable throwable,String s) {
        if (PatchProxy.isSupport(new Object[]{new Integer(log),throwable,s}, this, changeQuickRedirect, false, 9652, new Class[]{int.class,Throwable.class,String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(log),throwable,s}, this, changeQuickRedirect, false, 9652, new Class[]{int.class,Throwable.class,String.class}, void.class);
            return;
        }
        // Uses the same gate as the throwable overloads, but calls reportException with the flag
        // set to false instead of true. That flag is the only difference from
        // ensureNotReachHere(Throwable, String).
        if (!needReport(throwable)) {
            return;
        }
        EnsureReporter.reportException(throwable, s,false);
    }

    /**
     * Public entry for level-tagged exceptions. Once PatchProxy declines, it goes straight to
     * reportLogE.
     */
    public void reportLogException(int level, Throwable throwable, String s) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level),throwable,s}, this, changeQuickRedirect, false, 9653, new Class[]{int.class,Throwable.class,String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(level),throwable,s}, this, changeQuickRedirect, false, 9653, new Class[]{int.class,Throwable.class,String.class}, void.class);
            return;
        }
        reportLogE(level, throwable, s);
    }


    /**
     * Unlike the level-taking overload, this goes through ensureNotReachHere(Throwable) and so
     * reaches reportException with the true flag.
     */
    public void reportLogException(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 9654, new Class[]{Throwable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 9654, new Class[]{Throwable.class}, void.class);
        } else {
            ensureNotReachHere(throwable);
        }

    }

    /**
     * Delegates to ensureNotReachHere(Throwable, String), keeping the message and the true flag.
     */
    public void reportLogException(Throwable throwable, String s) {
        if (PatchProxy.isSupport(new Object[]{throwable,s}, this, changeQuickRedirect, false, 9655, new Class[]{Throwable.class,String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{throwable,s}, this, changeQuickRedirect, false, 9655, new Class[]{Throwable.class,String.class}, void.class);
        } else {
            ensureNotReachHere(throwable, s);
        }
    }

    /**
     * Returns true only when ensure reporting is enabled and Filters.filterException answers
     * false. Example: with the switch on and a filtered throwable, the result is false and the
     * caller returns without reporting.
     */
    private boolean needReport(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 9656, new Class[]{Throwable.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 9656, new Class[]{Throwable.class}, boolean.class));
        }
        return NpthBus.getConfigManager().isEnsureEnable() && Filters.filterException(throwable) == false;
    }

    private void report(String localMsgTmp, String excpetionName, Map<String, String> logExtra) {
        if (PatchProxy.isSupport(new Object[]{localMsgTmp,excpetionName,logExtra}, this, changeQuickRedirect, false, 9657, new Class[]{String.class,String.class,Map.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{localMsgTmp,excpetionName,logExtra}, this, changeQuickRedirect, false, 9657, new Class[]{String.class,String.class,Map.class}, void.class);
            return;
        }
        // The enable switch is read on each call, so turning it off in the config manager stops
        // condition reports from the next call onward.
        if (!NpthBus.getConfigManager().isEnsureEnable()) {
            return;
        }

        // The stack is captured here, inside report. Its top frames therefore include
        // getStackTrace, report itself and the public ensure method. STACKTRACE_NORMAL_DEPTH tells
        // EnsureReporter how many of these to pass over. Adding another wrapper layer between the
        // caller and report would shift the frames that are reported.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        EnsureReporter.report(stackTrace,STACKTRACE_NORMAL_DEPTH, localMsgTmp, excpetionName, logExtra);
    }

    /**
     * 因为可能出现在子线程调用栈，暂时只在主线程调用
     */
    private static final long REPORT_MAIN_INTERVAL = 1000;
    /**
     * Uptime of the last main-thread force report that was actually sent; -1 means none yet. It is
     * updated only when the sampled branch runs, so calls that are skipped or delayed do not
     * restart the interval.
     */
    private static long sLastReportTime = -1;

    private void reportMainThreadForce(String msg, String excpetionName) {
        if (PatchProxy.isSupport(new Object[]{msg,excpetionName}, this, changeQuickRedirect, false, 9658, new Class[]{String.class,String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg,excpetionName}, this, changeQuickRedirect, false, 9658, new Class[]{String.class,String.class}, void.class);
            return;
        }
        // SystemClock.uptimeMillis is monotonic and unaffected by wall-clock changes, so the
        // interval check cannot be thrown off by a clock reset.
        long now = SystemClock.uptimeMillis();
        try {
            // Example: with the last report at uptime 10000, a call at 10400 gives 400 < 1000 and
            // returns, while a call at 11200 gives 1200 and proceeds. Because the start value is
            // -1, a call made before uptime 999 ms also returns here.
            if (now - sLastReportTime < REPORT_MAIN_INTERVAL) {
                // in case too many ensure
                return;
            }
            // The main thread's stack is used even when the caller is on another thread, so the
            // report shows what the main thread was doing at that moment.
            StackTraceElement[] stacks = Looper.getMainLooper().getThread().getStackTrace();
            // An empty or null stack leaves nothing to report, so the method returns without
            // touching the timestamp.
            if (stacks == null || stacks.length == 0) {
                return;
            }

            if (!filterInner(stacks[0])) {
                return;
            }

            // skip the ensure frames only when the stack was taken on the main thread itself
            int depth = 0;
            if (Looper.getMainLooper() == Looper.myLooper()) {
                // Looper.myLooper() is null on a thread without a looper, so such callers also
                // keep depth 0.
                depth = STACKTRACE_NORMAL_DEPTH;
            }
            // Here the message itself is the switch key, not LOG_TYPE_ERR. Each distinct message
            // can therefore be switched on or off separately in ApmConfig.
            if (isSampled(msg)) {
                sLastReportTime = now;
                EnsureReporter.reportForce(stacks, null, msg, excpetionName, depth);
            } else if (!ApmConfig.isInited()) {
                // When the switch is off but ApmConfig has not been initialised, the report is not
                // dropped. It goes to reportForceDelay with msg as the type key, and the timestamp
                // is left unchanged. Once ApmConfig is initialised, an off switch drops the
                // report.
                EnsureReporter.reportForceDelay(stacks, null, msg, excpetionName, msg, depth);
            }
        } catch (Throwable e) {

        }
    }

    private void reportForce(String msg, String excpetionName, StackTraceElement[] stacks) {
        if (PatchProxy.isSupport(new Object[]{msg,excpetionName,stacks}, this, changeQuickRedirect, false, 9659, new Class[]{String.class,String.class,StackTraceElement[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg,excpetionName,stacks}, this, changeQuickRedirect, false, 9659, new Class[]{String.class,String.class,StackTraceElement[].class}, void.class);
            return;
        }
        // Unlike reportMainThreadForce, this has no throttle and no enable-switch check. The
        // supplied stack frames are passed as they are, with depth 0.
        try {
            // 统计所有最终上报的, 延迟上报
            if (isSampled(LOG_TYPE_ERR)) {
                EnsureReporter.reportForce(stacks, null, msg, excpetionName, 0);
            } else if (!ApmConfig.isInited()) {
                // If ApmConfig is not initialised yet, the report is handed to reportForceDelay
                // together with LOG_TYPE_ERR, so that key travels with the report.
                EnsureReporter.reportForceDelay(stacks, null, msg, excpetionName, LOG_TYPE_ERR, 0);
            }
        } catch (Throwable th) {
        }
    }

    private void reportForce(String msg, String excpetionName, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{msg,excpetionName,th}, this, changeQuickRedirect, false, 9660, new Class[]{String.class,String.class,Throwable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg,excpetionName,th}, this, changeQuickRedirect, false, 9660, new Class[]{String.class,String.class,Throwable.class}, void.class);
            return;
        }
        try {
            // 统计所有最终上报的
            if (isSampled(LOG_TYPE_ERR)) {
                // A null throwable makes th.getStackTrace() throw inside the try, and the catch
                // ends the call without sending anything.
                EnsureReporter.reportForce(th.getStackTrace(), th, msg, excpetionName, 0);
            } else if (!ApmConfig.isInited()) {
                EnsureReporter.reportForceDelay(th.getStackTrace(), th, msg, excpetionName, LOG_TYPE_ERR, 0);
            }
        } catch (Throwable th1) {
        }
    }

    /**
     * Static, so its PatchProxy calls pass null as the target and true as the static flag. The
     * answer comes directly from ApmConfig.getLogTypeSwitch for the given key.
     */
    private static boolean isSampled(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, true, 9661, new Class[]{String.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, true, 9661, new Class[]{String.class}, boolean.class));
        }
        // We don't sample here.
        return ApmConfig.getLogTypeSwitch(type);
    }

    private static boolean filterInner(StackTraceElement topStack) {
        return true;
    }
}
