/*
 * Authorizes mini-app permissions requested by name, one at a time or as a batch. authorize
 * validates the comma-separated names, then either hands user info to AuthorizationApi or stores
 * the permission state through PermissionManager. Entries that the user did not deny then pass
 * through requestSystemPermissions, which asks for each one's system permissions in turn. The
 * final callback then builds the name-to-status result. The fields filled in during validation
 * (permissions, batchMode, systemAuth) steer every later callback, so authorize must set them
 * before any callback runs.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public class BatchAuthAction extends AuthorizeApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Taken from the app context in the constructor; used for the batch-enabled check, for storing
     * state and for the follow-up call after each result.
     */
    final PermissionManager authManager;
    /**
     * True when more than one distinct permission was requested; failures then go to
     * onBatchAuthDenied and the follow-up call uses id -1.
     */
    private boolean batchMode;
    /**
     * Keeps request order and drops duplicates that resolve to the same permission.
     */
    private LinkedHashSet<BdpPermission> permissions;
    private boolean systemAuth;

    interface AuthCallback {
        void onComplete(LinkedHashMap<Integer, String> linkedHashMap);
    }

    public BatchAuthAction(SandboxAppApiRuntime runtime, ApiInfoEntity apiInfoEntity) {
        super(runtime, apiInfoEntity);
        this.permissions = new LinkedHashSet<>();
        this.authManager = getAppContext().getService(PermissionManager.class);
    }

    // Advances to the next permission id that maps to system permissions and requests them;
    // once none is left, the collected results go to the callback.
    static void requestSystemPermissions(BatchAuthAction action, Iterator iterator, LinkedHashMap linkedHashMap, AuthCallback callback) {
        String[] systemPermissions = null;
        if (iterator.hasNext()) {
            int id = 0;
            // Ids whose permission is unknown or has no system permissions are skipped; the loop
            // stops at the first id that has them.
            while (systemPermissions == null && iterator.hasNext()) {
                id = (Integer) iterator.next();
                BdpPermission permission = BdpPermission.getById(id);
                if (permission != null) {
                    systemPermissions = permission.getSystemPermissions();
                }
            }
            if (systemPermissions != null) {
                Integer num = id;
                // The chain callback gets the same iterator, map and final callback, so the ids
                // not yet read are left for it.
                action.authManager.requestPermissions(new LinkedHashSet(Arrays.asList(systemPermissions)), new AuthChainCallback(action, linkedHashMap, num, iterator, callback));
                return;
            }
        }
        // Reached when the iterator was empty or held no id with system permissions; an empty set,
        // for example, completes at once with the map unchanged.
        callback.onComplete(linkedHashMap);
    }

    @Override
    public void authorize(ApiParams params, ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{params, apiInvokeInfo}, this, changeQuickRedirect, false, 5388, new Class[]{ApiParams.class, ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params, apiInvokeInfo}, this, changeQuickRedirect, false, 5388, new Class[]{ApiParams.class, ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        // Set only when every requested permission is known and allowed to be asked for
        boolean proceed = false;
        if (!TextUtils.isEmpty(params.permissionNames)) {
            DomainCheckService domainCheckService = BdpManager.getInst().getService(DomainCheckService.class);
            BaseTask baseTask = (BaseTask) getAppContext();
            boolean hasUnknown = false;
            // An unrecognized name is only flagged, so the other names are still collected.
            for (String str : params.permissionNames.split(",")) {
                BdpPermission permission = domainCheckService.findPermission(baseTask, str);
                if (permission == null) {
                    hasUnknown = true;
                } else {
                    // Overwritten for each recognized name, so only the last one counts: a list
                    // whose last recognized entry is USER_INFO sets it, and any other last entry
                    // clears it.
                    this.systemAuth = permission.getId() == BdpPermission.USER_INFO.getId();
                    this.permissions.add(permission);
                }
            }
            // Counts distinct permissions, so the same name given twice is still one permission
            // and not a batch.
            this.batchMode = this.permissions.size() > 1;
            // This check runs before the unknown-name check, so a disabled batch reports 21103
            // even when some names are unknown.
            if (this.batchMode && !this.authManager.isBatchAuthEnabled()) {
                sendResult(ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("batched auth permission deny", new Object[0]), 21103).build());
            } else if (hasUnknown) {
                onInvalidPermission();
            } else if (this.batchMode) {
                ArrayList arrayList = new ArrayList(this.permissions);
                arrayList.retainAll(BdpPermission.BATCH_UNSUPPORTED);
                // Only the first unsupported permission, in request order, is named in the 21104
                // error.
                if (arrayList.size() > 0) {
                    sendResult(ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("%s not support batched auth", new Object[]{((BdpPermission) arrayList.get(0)).getName()}), 21104).build());
                    return;
                }
                proceed = true;
            } else {
                proceed = true;
            }
        } else {
            onInvalidPermission();
        }
        if (!proceed) {
            return;
        }
        // The user-info path skips storePermissionState and the system permission chain.
        if (this.systemAuth) {
            getAppContext().getService(AuthorizationApi.class).requestAuth(new UserInfoPermissionHandler(this, this), null);
            return;
        }
        this.authManager.storePermissionState(getApiName(), this.permissions, new LinkedHashMap<Integer, String>(), new PermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(final LinkedHashMap<Integer, String> linkedHashMap) {
                if (PatchProxy.isSupport(new Object[]{linkedHashMap}, this, changeQuickRedirect, false, 5389, new Class[]{LinkedHashMap.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{linkedHashMap}, this, changeQuickRedirect, false, 5389, new Class[]{LinkedHashMap.class}, Void.TYPE);
                    return;
                }
                LinkedHashSet linkedHashSet = new LinkedHashSet();
                for (Map.Entry<Integer, String> entry : linkedHashMap.entrySet()) {
                    // Only ids the user did not deny go on to request system permissions; denied
                    // ones stay in the map unchanged.
                    if (!entry.getValue().equals("auth deny")) {
                        linkedHashSet.add(entry.getKey());
                    }
                }
                BatchAuthAction.requestSystemPermissions(BatchAuthAction.this, linkedHashSet.iterator(), linkedHashMap, new AuthCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onComplete(LinkedHashMap<Integer, String> linkedHashMap) {
                        int permissionId;
                        if (PatchProxy.isSupport(new Object[]{linkedHashMap}, this, changeQuickRedirect, false, 5391, new Class[]{LinkedHashMap.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{linkedHashMap}, this, changeQuickRedirect, false, 5391, new Class[]{LinkedHashMap.class}, Void.TYPE);
                            return;
                        }
                        JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
                        boolean systemDenied = false;
                        boolean granted = false;
                        int lastId = 0;
                        for (Map.Entry<Integer, String> entry : linkedHashMap.entrySet()) {
                            // Because the map keeps its order, lastId ends as the final key, and
                            // that id is used for the follow-up call when not in batch mode.
                            lastId = entry.getKey().intValue();
                            int intValue = entry.getKey().intValue();
                            jsonDataWrapper.put(BdpPermission.getById(intValue).getName(), entry.getValue());
                            if (entry.getValue().equals("ok")) {
                                // One "ok" anywhere is enough: {A:"ok", B:"auth deny"} still
                                // counts as granted, and both statuses are returned.
                                granted = true;
                            } else {
                                // Overwritten by each non-ok entry, so only the last such entry
                                // decides whether the result counts as a system denial.
                                systemDenied = entry.getValue().equals("system auth deny");
                            }
                        }
                        PermissionManager permissionManager = BatchAuthAction.this.authManager;
                        if (BatchAuthAction.this.batchMode) {
                            permissionId = -1;
                        } else {
                            permissionId = lastId;
                        }
                        // The follow-up call is chosen by outcome: any grant leads to
                        // revokePermission, a last-entry system denial to resetPermission, and
                        // anything else to requestPermission, each given permissionId.
                        if (granted) {
                            permissionManager.revokePermission(permissionId);
                        } else if (systemDenied) {
                            permissionManager.resetPermission(permissionId);
                        } else {
                            permissionManager.requestPermission(permissionId);
                        }
                        // A grant returns the whole status map as data; otherwise a batch fails
                        // through onBatchAuthDenied and a single request fails with "system auth
                        // deny".
                        if (granted) {
                            BatchAuthAction.this.sendResult(ResultBuilderEntry.newBuilder().data(jsonDataWrapper).build());
                        } else if (BatchAuthAction.this.batchMode) {
                            BatchAuthAction.this.onBatchAuthDenied();
                        } else {
                            BatchAuthAction.this.callbackFail("system auth deny");
                        }
                    }
                });
            }

            @Override
            public void onFailure(LinkedHashMap<Integer, String> linkedHashMap) {
                if (PatchProxy.isSupport(new Object[]{linkedHashMap}, this, changeQuickRedirect, false, 5390, new Class[]{LinkedHashMap.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{linkedHashMap}, this, changeQuickRedirect, false, 5390, new Class[]{LinkedHashMap.class}, Void.TYPE);
                } else if (BatchAuthAction.this.batchMode) {
                    BatchAuthAction.this.onBatchAuthDenied();
                } else {
                    BatchAuthAction.this.callbackFail("auth deny");
                }
            }
        }, null);
    }
}
