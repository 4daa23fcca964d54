/*
 * Builds ChainEventListener objects that record the timing, outcome and error message of each
 * package-update stage into per-channel statistic builders, plus one listener that passes the
 * collected statistic to StatisticReporter. Each stage listener reads a Pair from the chain input
 * of either FullPackageDownloadInterceptor or PatchDownloadInterceptor. It then looks up a builder
 * through StatisticManager, using the chain's id and the channel of the UpdatePackage in that
 * pair. The listeners keep no fields of their own beyond captured arguments, so all data they
 * share sits behind StatisticManager. Times come from SystemClock.uptimeMillis, so only
 * differences between two of them carry meaning.
 */
package com.bytedance.sdk.openadsdk.preload.geckox.statistic;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.openadsdk.preload.chain.Chain;
import com.bytedance.sdk.openadsdk.preload.chain.ChainInfo;
import com.bytedance.sdk.openadsdk.preload.chain.listener.ChainEventListener;
import com.bytedance.sdk.openadsdk.preload.geckox.GeckoTask;
import com.bytedance.sdk.openadsdk.preload.geckox.interceptor.FullPackageDownloadInterceptor;
import com.bytedance.sdk.openadsdk.preload.geckox.interceptor.PatchDownloadInterceptor;
import com.bytedance.sdk.openadsdk.preload.geckox.model.UpdatePackage;
import com.bytedance.sdk.openadsdk.preload.geckox.statistic.model.PackageStatisticBuilder;
import com.bytedance.sdk.openadsdk.preload.geckox.statistic.model.StatisticModel;
import com.bytedance.sdk.openadsdk.preload.geckox.utils.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Factories for chain listeners that record per-channel package statistics.
 */
public class PackageStatisticListeners {

    /**
     * Robust hot-patch hook consulted by the static factory methods; while it is null,
     * PatchProxy.isSupport reports no patch and each factory runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a listener that sends the chain's statistic to StatisticReporter when the chain ends
     * or fails. geckoTask is captured by the anonymous class and passed unchanged to each report
     * call.
     */
    static ChainEventListener createReportingListener(final GeckoTask geckoTask) {
        // When a hot patch replaces this factory, accessDispatch builds the listener instead, and
        // the code after this block does not run.
        if (PatchProxy.isSupport(new Object[]{geckoTask}, null, changeQuickRedirect, true, 31126, new Class[]{GeckoTask.class}, ChainEventListener.class)) {
            return (ChainEventListener) PatchProxy.accessDispatch(new Object[]{geckoTask}, null, changeQuickRedirect, true, 31126, new Class[]{GeckoTask.class}, ChainEventListener.class);
        }
        // Only the three terminal callbacks are overridden; any other event falls through to
        // ChainEventListener's own implementation.
        return new ChainEventListener() {
            // Patch hook consulted by this listener's own methods, separate from the outer class's
            // field of the same name.
            public static ChangeQuickRedirect changeQuickRedirect;

            // Fires when the chain finishes normally; the base handling runs first, then the
            // statistic kept under this chain's id is sent.
            @Override
            public <T> void onChainEnd(Chain<T> task, ChainInfo taskInfo) {
                // Same hot-patch check as in the factory, but with this passed as the target, so a
                // patch acts on the listener object itself.
                if (PatchProxy.isSupport(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31137, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31137, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE);
                    return;
                }
                super.onChainEnd(task, taskInfo);
                // The statistic is looked up by taskInfo.getId(), the same key the stage listeners
                // use when they write their fields.
                StatisticReporter.report(geckoTask, StatisticManager.getStatistic(taskInfo.getId()));
            }

            // An error in a single step also triggers a report of the statistic collected so far
            // under this chain id.
            @Override
            public <T> void onError(Chain<T> task, ChainInfo taskInfo, Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31138, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31138, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE);
                    return;
                }
                super.onError(task, taskInfo, throwable);
                StatisticReporter.report(geckoTask, StatisticManager.getStatistic(taskInfo.getId()));
            }

            // A chain-level failure is the third path that reports. None of the three callbacks
            // checks whether a report was already sent for this id.
            @Override
            public <T> void onChainError(Chain<T> task, ChainInfo taskInfo, Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31139, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31139, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE);
                    return;
                }
                super.onChainError(task, taskInfo, throwable);
                StatisticReporter.report(geckoTask, StatisticManager.getStatistic(taskInfo.getId()));
            }
        };
    }

    /**
     * Returns a listener for the full-package download step. context is captured only to read the
     * network type when the download starts.
     */
    static ChainEventListener createDownloadListener(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 31127, new Class[]{Context.class}, ChainEventListener.class)) {
            return (ChainEventListener) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 31127, new Class[]{Context.class}, ChainEventListener.class);
        }
        return new ChainEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Records the source and conditions of the full-package fetch, and stamps the start
            // time that onEnd or onError later pairs with an end time.
            @Override
            public <T> void onStart(Chain<T> task, ChainInfo taskInfo) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31151, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31151, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE);
                    return;
                }
                super.onStart(task, taskInfo);
                // The Pair is the download interceptor's input: first is the Uri being fetched,
                // second is the UpdatePackage. Both are cast where used, so elements of other
                // types raise ClassCastException.
                Pair pair = task.getInput(FullPackageDownloadInterceptor.class);
                // The lookup key is the chain id followed by the package's channel. The same key
                // appears in every stage callback in this class.
                PackageStatisticBuilder statisticModelBuilder = StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel());
                statisticModelBuilder.fullDownloadUrl = ((Uri) pair.first).toString();
                // Network type is sampled only at the start of the download; a change of network
                // during the download is not captured here.
                statisticModelBuilder.networkType = NetworkUtils.getNetworkType(context);
                // uptimeMillis counts from boot and excludes deep sleep. For example, a start of
                // 12000 and an end of 15500 give a download time of 3500 ms.
                statisticModelBuilder.fullDownloadStartTime = SystemClock.uptimeMillis();
                statisticModelBuilder.fullPackageId = ((UpdatePackage) pair.second).getFullPackage().getId();
                statisticModelBuilder.channel = ((UpdatePackage) pair.second).getChannel();
                // TextUtils.isEmpty is true for null and for an empty string, so in either case
                // the builder keeps whatever accessKey it already held.
                if (!TextUtils.isEmpty(((UpdatePackage) pair.second).getAccessKey())) {
                    statisticModelBuilder.accessKey = ((UpdatePackage) pair.second).getAccessKey();
                }
                // The same rule applies to the group name: only a non-empty value overwrites the
                // builder's field.
                if (!TextUtils.isEmpty(((UpdatePackage) pair.second).getGroupName())) {
                    statisticModelBuilder.groupName = ((UpdatePackage) pair.second).getGroupName();
                }
            }

            // On success, marks the full download as successful and stamps the end time that
            // matches the start time set in onStart.
            @Override
            public <T> void onEnd(Chain<T> task, ChainInfo taskInfo) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31152, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31152, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE);
                    return;
                }
                super.onEnd(task, taskInfo);
                // The listener keeps no per-chain fields, so each callback re-reads the pair from
                // the chain and repeats the builder lookup.
                Pair pair = task.getInput(FullPackageDownloadInterceptor.class);
                PackageStatisticBuilder statisticModelBuilder = StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel());
                statisticModelBuilder.fullDownloadSuccess = true;
                statisticModelBuilder.fullDownloadEndTime = SystemClock.uptimeMillis();
            }

            // On failure, stamps the end time and appends a fail record rather than replacing one,
            // so failures written to the same builder accumulate in its list.
            @Override
            public <T> void onError(Chain<T> task, ChainInfo taskInfo, Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31153, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31153, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE);
                    return;
                }
                super.onError(task, taskInfo, throwable);
                Pair pair = task.getInput(FullPackageDownloadInterceptor.class);
                PackageStatisticBuilder statisticModelBuilder = StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel());
                // The URL is stored in the fail record along with the error message. getMessage
                // may return null, and that null is passed on unchanged.
                String url = ((Uri) pair.first).toString();
                statisticModelBuilder.fullDownloadSuccess = false;
                statisticModelBuilder.fullDownloadEndTime = SystemClock.uptimeMillis();
                statisticModelBuilder.fullDownloadFailRecords.add(new StatisticModel.PackageStatisticModel.DownloadFailRecords(url, throwable.getMessage()));
            }
        };
    }

    /**
     * Returns the patch-download counterpart of createDownloadListener. It follows the same start,
     * end and error lifecycle, but it reads the PatchDownloadInterceptor input and fills the patch
     * fields.
     */
    static ChainEventListener createPatchDownloadListener(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 31128, new Class[]{Context.class}, ChainEventListener.class)) {
            return (ChainEventListener) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 31128, new Class[]{Context.class}, ChainEventListener.class);
        }
        return new ChainEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Unlike the full-download start, this callback does not copy accessKey or groupName.
            // It stores both the patch id and the full package id from the same UpdatePackage.
            @Override
            public <T> void onStart(Chain<T> task, ChainInfo taskInfo) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31154, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31154, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE);
                    return;
                }
                super.onStart(task, taskInfo);
                // PatchDownloadInterceptor's pair has the same layout: first a Uri, second an
                // UpdatePackage.
                Pair pair = task.getInput(PatchDownloadInterceptor.class);
                PackageStatisticBuilder statisticModelBuilder = StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel());
                statisticModelBuilder.patchUrl = ((Uri) pair.first).toString();
                statisticModelBuilder.networkType = NetworkUtils.getNetworkType(context);
                statisticModelBuilder.patchDownloadStartTime = SystemClock.uptimeMillis();
                // Both getPatch() and getFullPackage() are dereferenced, so the UpdatePackage must
                // carry a patch and a full package at this point.
                statisticModelBuilder.patchId = ((UpdatePackage) pair.second).getPatch().getId();
                statisticModelBuilder.fullPackageId = ((UpdatePackage) pair.second).getFullPackage().getId();
                statisticModelBuilder.channel = ((UpdatePackage) pair.second).getChannel();
            }

            // Marks the patch download as successful and stamps its end time; subtracting
            // patchDownloadStartTime gives the download duration.
            @Override
            public <T> void onEnd(Chain<T> task, ChainInfo taskInfo) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31155, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31155, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE);
                    return;
                }
                super.onEnd(task, taskInfo);
                Pair pair = task.getInput(PatchDownloadInterceptor.class);
                PackageStatisticBuilder statisticModelBuilder = StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel());
                statisticModelBuilder.patchDownloadSuccess = true;
                statisticModelBuilder.patchDownloadEndTime = SystemClock.uptimeMillis();
            }

            // Failure follows the same pattern as the full download: success set to false, an end
            // time, and a DownloadFailRecords entry with the patch URL and the message.
            @Override
            public <T> void onError(Chain<T> task, ChainInfo taskInfo, Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31156, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31156, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE);
                    return;
                }
                super.onError(task, taskInfo, throwable);
                Pair pair = task.getInput(PatchDownloadInterceptor.class);
                PackageStatisticBuilder statisticModelBuilder = StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel());
                String url = ((Uri) pair.first).toString();
                statisticModelBuilder.patchDownloadSuccess = false;
                statisticModelBuilder.patchDownloadEndTime = SystemClock.uptimeMillis();
                statisticModelBuilder.patchDownloadFailRecords.add(new StatisticModel.PackageStatisticModel.DownloadFailRecords(url, throwable.getMessage()));
            }
        };
    }

    /**
     * Returns a listener for the patch-merge step. It takes no context because it records no
     * network data, and it reads the patch download input because that pair carries the
     * UpdatePackage.
     */
    static ChainEventListener createPatchMergeListener() {
        // No arguments are forwarded, so the patch dispatch receives an empty Object array and an
        // empty Class array.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 31129, new Class[0], ChainEventListener.class)) {
            return (ChainEventListener) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 31129, new Class[0], ChainEventListener.class);
        }
        return new ChainEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Success sets only the merge flag, through a single chained lookup of the builder.
            @Override
            public <T> void onEnd(Chain<T> task, ChainInfo taskInfo) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31157, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31157, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE);
                    return;
                }
                super.onEnd(task, taskInfo);
                Pair pair = task.getInput(PatchDownloadInterceptor.class);
                StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel()).patchMergeSuccess = true;
            }

            // Failure stamps patchMergeTime and stores the throwable's message, which may be null.
            @Override
            public <T> void onError(Chain<T> task, ChainInfo taskInfo, Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31158, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31158, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE);
                    return;
                }
                super.onError(task, taskInfo, throwable);
                // Only the channel is taken from the pair; the merge callbacks do not use its Uri.
                Pair pair = task.getInput(PatchDownloadInterceptor.class);
                PackageStatisticBuilder statisticModelBuilder = StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel());
                statisticModelBuilder.patchMergeSuccess = false;
                statisticModelBuilder.patchMergeTime = SystemClock.uptimeMillis();
                statisticModelBuilder.patchMergeError = throwable.getMessage();
            }
        };
    }

    /**
     * Returns a listener for the patch-clean step. Its outcome goes into the patchUpdateSuccess
     * and patchUpdateError fields, which are also used by the verify listener.
     */
    static ChainEventListener createPatchCleanListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 31130, new Class[0], ChainEventListener.class)) {
            return (ChainEventListener) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 31130, new Class[0], ChainEventListener.class);
        }
        return new ChainEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // patchUpdateSuccess is also written by the verify listener; when both run against one
            // builder, the later callback's value is the one kept.
            @Override
            public <T> void onEnd(Chain<T> task, ChainInfo taskInfo) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31159, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31159, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE);
                    return;
                }
                super.onEnd(task, taskInfo);
                Pair pair = task.getInput(PatchDownloadInterceptor.class);
                PackageStatisticBuilder statisticModelBuilder = StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel());
                statisticModelBuilder.patchUpdateSuccess = true;
                statisticModelBuilder.patchCleanTime = SystemClock.uptimeMillis();
            }

            // Failure records the clean time and stores the error message in patchUpdateError, the
            // same field the verify listener writes when it fails.
            @Override
            public <T> void onError(Chain<T> task, ChainInfo taskInfo, Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31160, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31160, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE);
                    return;
                }
                super.onError(task, taskInfo, throwable);
                Pair pair = task.getInput(PatchDownloadInterceptor.class);
                PackageStatisticBuilder statisticModelBuilder = StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel());
                statisticModelBuilder.patchUpdateSuccess = false;
                statisticModelBuilder.patchCleanTime = SystemClock.uptimeMillis();
                statisticModelBuilder.patchUpdateError = throwable.getMessage();
            }
        };
    }

    /**
     * Returns a listener for the patch-verify step. It records the step's time in patchVerifyTime
     * and its outcome in the shared patch-update fields.
     */
    static ChainEventListener createPatchVerifyListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 31131, new Class[0], ChainEventListener.class)) {
            return (ChainEventListener) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 31131, new Class[0], ChainEventListener.class);
        }
        return new ChainEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // A successful verify sets patchUpdateSuccess to true, which overwrites a false left
            // by an earlier failure on the same builder.
            @Override
            public <T> void onEnd(Chain<T> task, ChainInfo taskInfo) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31161, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31161, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE);
                    return;
                }
                super.onEnd(task, taskInfo);
                Pair pair = task.getInput(PatchDownloadInterceptor.class);
                PackageStatisticBuilder statisticModelBuilder = StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel());
                statisticModelBuilder.patchUpdateSuccess = true;
                statisticModelBuilder.patchVerifyTime = SystemClock.uptimeMillis();
            }

            // A verify failure stamps patchVerifyTime and stores the message. The timestamp is
            // taken after the base handling in super.onError has run.
            @Override
            public <T> void onError(Chain<T> task, ChainInfo taskInfo, Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31162, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31162, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE);
                    return;
                }
                super.onError(task, taskInfo, throwable);
                Pair pair = task.getInput(PatchDownloadInterceptor.class);
                PackageStatisticBuilder statisticModelBuilder = StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel());
                statisticModelBuilder.patchUpdateSuccess = false;
                statisticModelBuilder.patchVerifyTime = SystemClock.uptimeMillis();
                statisticModelBuilder.patchUpdateError = throwable.getMessage();
            }
        };
    }

    /**
     * Returns a listener for applying the full package. The UpdatePackage comes from the
     * full-download input, so the chain must carry that interceptor's pair.
     */
    static ChainEventListener createFullPackageApplyListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 31132, new Class[0], ChainEventListener.class)) {
            return (ChainEventListener) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 31132, new Class[0], ChainEventListener.class);
        }
        return new ChainEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Success sets fullApplySuccess and stamps fullApplyTime. Subtracting
            // fullDownloadEndTime gives the gap after the download; for example, 15500 and 15800
            // give 300 ms.
            @Override
            public <T> void onEnd(Chain<T> task, ChainInfo taskInfo) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31163, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31163, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE);
                    return;
                }
                super.onEnd(task, taskInfo);
                // The pair is read from the full-download input even though this stage applies the
                // package; only its second element, the UpdatePackage, is used.
                Pair pair = task.getInput(FullPackageDownloadInterceptor.class);
                PackageStatisticBuilder statisticModelBuilder = StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel());
                statisticModelBuilder.fullApplySuccess = true;
                statisticModelBuilder.fullApplyTime = SystemClock.uptimeMillis();
            }

            // Failure stores the apply error message alongside the time, and fullApplySuccess set
            // to false marks the record as failed at this stage.
            @Override
            public <T> void onError(Chain<T> task, ChainInfo taskInfo, Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31164, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31164, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE);
                    return;
                }
                super.onError(task, taskInfo, throwable);
                Pair pair = task.getInput(FullPackageDownloadInterceptor.class);
                PackageStatisticBuilder statisticModelBuilder = StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel());
                statisticModelBuilder.fullApplySuccess = false;
                statisticModelBuilder.fullApplyTime = SystemClock.uptimeMillis();
                statisticModelBuilder.fullApplyError = throwable.getMessage();
            }
        };
    }

    /**
     * Returns a listener for cleaning up after a full-package update, recording the outcome, time
     * and error in the fullClean fields.
     */
    static ChainEventListener createFullPackageCleanListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 31133, new Class[0], ChainEventListener.class)) {
            return (ChainEventListener) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 31133, new Class[0], ChainEventListener.class);
        }
        return new ChainEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Only onEnd and onError are overridden, so the start of this step is not timed.
            @Override
            public <T> void onEnd(Chain<T> task, ChainInfo taskInfo) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31140, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31140, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE);
                    return;
                }
                super.onEnd(task, taskInfo);
                Pair pair = task.getInput(FullPackageDownloadInterceptor.class);
                PackageStatisticBuilder statisticModelBuilder = StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel());
                statisticModelBuilder.fullCleanSuccess = true;
                statisticModelBuilder.fullCleanTime = SystemClock.uptimeMillis();
            }

            // The error message is the only failure detail kept; a null message leaves
            // fullCleanError null.
            @Override
            public <T> void onError(Chain<T> task, ChainInfo taskInfo, Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31141, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31141, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE);
                    return;
                }
                super.onError(task, taskInfo, throwable);
                Pair pair = task.getInput(FullPackageDownloadInterceptor.class);
                PackageStatisticBuilder statisticModelBuilder = StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel());
                statisticModelBuilder.fullCleanSuccess = false;
                statisticModelBuilder.fullCleanTime = SystemClock.uptimeMillis();
                statisticModelBuilder.fullCleanError = throwable.getMessage();
            }
        };
    }

    /**
     * Returns a listener for the patch-check step, which reads the patch download input to find
     * the channel.
     */
    static ChainEventListener createPatchCheckListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 31134, new Class[0], ChainEventListener.class)) {
            return (ChainEventListener) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 31134, new Class[0], ChainEventListener.class);
        }
        return new ChainEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // patchCheckSuccess and patchCheckTime are also written by the listener from
            // createPatchFailureListener; on a shared builder the later write wins.
            @Override
            public <T> void onEnd(Chain<T> task, ChainInfo taskInfo) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31142, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31142, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE);
                    return;
                }
                super.onEnd(task, taskInfo);
                Pair pair = task.getInput(PatchDownloadInterceptor.class);
                PackageStatisticBuilder statisticModelBuilder = StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel());
                statisticModelBuilder.patchCheckSuccess = true;
                statisticModelBuilder.patchCheckTime = SystemClock.uptimeMillis();
            }

            // Here the error message is stored before the timestamp. The order does not change the
            // result, since both are plain field writes.
            @Override
            public <T> void onError(Chain<T> task, ChainInfo taskInfo, Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31143, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31143, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE);
                    return;
                }
                super.onError(task, taskInfo, throwable);
                Pair pair = task.getInput(PatchDownloadInterceptor.class);
                PackageStatisticBuilder statisticModelBuilder = StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel());
                statisticModelBuilder.patchCheckSuccess = false;
                statisticModelBuilder.patchCheckError = throwable.getMessage();
                statisticModelBuilder.patchCheckTime = SystemClock.uptimeMillis();
            }
        };
    }

    /**
     * Returns a listener for the full-package check step. It reacts to step errors and to the
     * chain-level end and error callbacks, and it has no onEnd of its own.
     */
    static ChainEventListener createFullPackageCheckListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 31135, new Class[0], ChainEventListener.class)) {
            return (ChainEventListener) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 31135, new Class[0], ChainEventListener.class);
        }
        return new ChainEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // A step error and a chain error write identical values, so either callback leaves the
            // same failure state in the builder.
            @Override
            public <T> void onError(Chain<T> task, ChainInfo taskInfo, Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31144, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31144, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE);
                    return;
                }
                super.onError(task, taskInfo, throwable);
                Pair pair = task.getInput(FullPackageDownloadInterceptor.class);
                PackageStatisticBuilder statisticModelBuilder = StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel());
                statisticModelBuilder.fullCleanSuccess = false;
                statisticModelBuilder.fullCleanTime = SystemClock.uptimeMillis();
                statisticModelBuilder.fullCleanError = throwable.getMessage();
            }

            // A chain-level failure repeats the step-error writes; if both callbacks fire, the
            // time from the later one is kept.
            @Override
            public <T> void onChainError(Chain<T> task, ChainInfo taskInfo, Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31145, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31145, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE);
                    return;
                }
                super.onChainError(task, taskInfo, throwable);
                Pair pair = task.getInput(FullPackageDownloadInterceptor.class);
                PackageStatisticBuilder statisticModelBuilder = StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel());
                statisticModelBuilder.fullCleanSuccess = false;
                statisticModelBuilder.fullCleanTime = SystemClock.uptimeMillis();
                statisticModelBuilder.fullCleanError = throwable.getMessage();
            }

            // Success is recorded only when the whole chain ends, not when this step alone ends,
            // because onEnd is not overridden here.
            @Override
            public <T> void onChainEnd(Chain<T> task, ChainInfo taskInfo) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31146, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31146, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE);
                    return;
                }
                super.onChainEnd(task, taskInfo);
                Pair pair = task.getInput(FullPackageDownloadInterceptor.class);
                PackageStatisticBuilder statisticModelBuilder = StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel());
                statisticModelBuilder.fullCleanSuccess = true;
                statisticModelBuilder.fullCleanTime = SystemClock.uptimeMillis();
            }
        };
    }

    /**
     * Returns a listener whose onEnd only calls the base handling. A step failure, a chain failure
     * and a normal chain end are each written to the patch-check fields.
     */
    static ChainEventListener createPatchFailureListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 31136, new Class[0], ChainEventListener.class)) {
            return (ChainEventListener) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 31136, new Class[0], ChainEventListener.class);
        }
        return new ChainEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Overridden with only the base call, so the end of a step records nothing; the
            // PatchProxy check above still lets a hot patch replace it.
            @Override
            public <T> void onEnd(Chain<T> task, ChainInfo taskInfo) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31147, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31147, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE);
                    return;
                }
                super.onEnd(task, taskInfo);
            }

            // A step failure marks the patch check as failed, stamps the time, then stores the
            // message, which may be null.
            @Override
            public <T> void onError(Chain<T> task, ChainInfo taskInfo, Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31148, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31148, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE);
                    return;
                }
                super.onError(task, taskInfo, throwable);
                Pair pair = task.getInput(PatchDownloadInterceptor.class);
                PackageStatisticBuilder statisticModelBuilder = StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel());
                statisticModelBuilder.patchCheckSuccess = false;
                statisticModelBuilder.patchCheckTime = SystemClock.uptimeMillis();
                statisticModelBuilder.patchCheckError = throwable.getMessage();
            }

            // A chain failure writes the same three fields, so the stored time comes from
            // whichever of onError or onChainError runs last.
            @Override
            public <T> void onChainError(Chain<T> task, ChainInfo taskInfo, Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31149, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo, throwable}, this, changeQuickRedirect, false, 31149, new Class[]{Chain.class, ChainInfo.class, Throwable.class}, Void.TYPE);
                    return;
                }
                super.onChainError(task, taskInfo, throwable);
                Pair pair = task.getInput(PatchDownloadInterceptor.class);
                PackageStatisticBuilder statisticModelBuilder = StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel());
                statisticModelBuilder.patchCheckSuccess = false;
                statisticModelBuilder.patchCheckTime = SystemClock.uptimeMillis();
                statisticModelBuilder.patchCheckError = throwable.getMessage();
            }

            // A normal chain end marks the patch check as passed, replacing a false left by an
            // earlier onError on the same builder.
            @Override
            public <T> void onChainEnd(Chain<T> task, ChainInfo taskInfo) {
                if (PatchProxy.isSupport(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31150, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{task, taskInfo}, this, changeQuickRedirect, false, 31150, new Class[]{Chain.class, ChainInfo.class}, Void.TYPE);
                    return;
                }
                super.onChainEnd(task, taskInfo);
                Pair pair = task.getInput(PatchDownloadInterceptor.class);
                PackageStatisticBuilder statisticModelBuilder = StatisticManager.getStatistic(taskInfo.getId()).getPackageStatistic(((UpdatePackage) pair.second).getChannel());
                statisticModelBuilder.patchCheckSuccess = true;
                statisticModelBuilder.patchCheckTime = SystemClock.uptimeMillis();
            }
        };
    }
}
