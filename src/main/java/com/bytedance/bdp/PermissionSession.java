package com.bytedance.bdp;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.bdp.appbase.R;
import com.tt.miniapp.view.CheckItemView;
import com.tt.miniapphost.AppbrandApplication;
import com.tt.miniapphost.entity.AppInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A permission dialog in which the user picks the scopes to allow: one row per scope (all checked
 * at first); Allow, enabled while a row is checked, answers "ok" for the checked scopes and
 * "auth deny" for the others; Deny answers "auth deny" for all; a link opens the app's privacy
 * policy when it has one. A host that wants it registers it with BdpManager as its DialogProvider, in place of the plain dialog (ModalDialogProvider).
 */
public class PermissionSession extends DialogProvider {
    @Override
    public Dialog createDialog(BaseTask baseTask, Activity activity, Set<Integer> scopeIds,
                               LinkedHashMap<Integer, String> results, PermissionCallback callback,
                               HashMap<String, String> params) {
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(activity);
        title.setText(R.string.bdpapp_m_permission_request);
        root.addView(title);

        LinkedHashMap<Integer, CheckItemView> rows = new LinkedHashMap<>();
        LinkedHashMap<Integer, Boolean> allDenied = new LinkedHashMap<>();
        for (Integer id : scopeIds) {
            BdpPermission permission = BdpPermission.getById(id);
            CheckItemView row = new CheckItemView(activity);
            row.setText(permission == null ? String.valueOf(id) : permission.getDescription());
            row.setChecked(true);
            root.addView(row);
            rows.put(id, row);
            allDenied.put(id, false);
        }

        Button allow = new Button(activity);
        allow.setText(R.string.bdpapp_m_brand_permission_ok);
        Button deny = new Button(activity);
        deny.setText(R.string.bdpapp_m_permission_cancel);
        CheckEnableListener enableAllow = new CheckEnableListener(this, allow, new ArrayList<>(rows.values()));
        for (CheckItemView row : rows.values()) {
            row.setOnCheckedChangeListener(enableAllow);
        }
        LinkedHashMap<Integer, Boolean> checked = new LinkedHashMap<>();
        AuthDialogClickListener answerChecked = new AuthDialogClickListener(this, checked, results, callback, dialog);
        allow.setOnClickListener((View view) -> {
            for (Map.Entry<Integer, CheckItemView> row : rows.entrySet()) {
                checked.put(row.getKey(), row.getValue().isChecked());
            }
            answerChecked.onClick(view);
        });
        deny.setOnClickListener(new AuthDialogClickListener(this, allDenied, results, callback, dialog));
        root.addView(allow);
        root.addView(deny);
        AppInfoEntity appInfo = AppbrandApplication.getInst().getAppInfo();
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getPrivacyPolicyUrl())) {
            TextView privacyPolicy = new TextView(activity);
            privacyPolicy.setText(R.string.microapp_m_permission_privacy_policy_title);
            privacyPolicy.setOnClickListener(new PrivacyPolicyClickListener(this, activity));
            root.addView(privacyPolicy);
        }
        dialog.setContentView(root);
        return dialog;
    }
}
