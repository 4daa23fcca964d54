/*
 * Screen with one switch for personalized recommendations. The switch starts from the value stored
 * in LocalSettings. Each change is saved there, then sent to the two ad SDKs as a JSON config
 * array and to DPUpdate as a boolean.
 */
package com.ss.android.mine;

import android.content.Context;
import android.content.Intent;

import com.bytedance.common.utility.Logger;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.sdk.dp.DPUpdate;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.common.ui.view.SwitchButton;
import com.ss.android.newmedia.activity.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static entry point that opens this screen from the given context with an explicit intent.
     */
    public static void startActivity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 48830, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 48830, new Class[]{Context.class}, void.class);
            return;
        }
        Intent intent = new Intent(context, PrivacyActivity.class);
        context.startActivity(intent);
    }
    private SwitchButton mRecommendSwitch;
    @Override
    public int getLayout() {
        return R.layout.activity_privacy;
    }

    /**
     * super.init runs before mTitleView and the switch are used.
     */
    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48831, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48831, new Class[0], void.class);
            return;
        }
        super.init();
        mTitleView.setText(R.string.privacy_setting);
        mRecommendSwitch = (SwitchButton) findViewById(R.id.switch_recommend);
        mRecommendSwitch.setChecked(LocalSettings.getInstance().getSwitchRecommend());
        mRecommendSwitch.setOnCheckStateChangeListener(new SwitchButton.OnCheckStateChangeListener() {
            @Override
            public boolean beforeChange(SwitchButton button, boolean checked) {
                if (PatchProxy.isSupport(new Object[]{button, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48833, new Class[]{SwitchButton.class, boolean.class}, boolean.class)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{button, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48833, new Class[]{SwitchButton.class, boolean.class}, boolean.class);
                }
                updateConfig(checked);
                return true;
            }
        });
    }

    /**
     * Builds an array such as [{name: external_uid, value: user id}, {name: personal_ads_type,
     * value: "1"}]. The uid entry is added only when logged in and comes first, because it is put
     * inside the try while the ads entry is appended after it. Unchecked sends "0".
     */
    private void updateConfig(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48832, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48832, new Class[]{boolean.class}, void.class);
            return;
        }
        LocalSettings.getInstance().setSwitchRecommend(checked);
        JSONArray jsonArray = new JSONArray();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "personal_ads_type");
            if (checked) {
                jsonObject.put("value", "1");
            } else {
                jsonObject.put("value", "0");
            }

            if (SpipeData.instance().isLogin()) {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("name", "external_uid");
                jsonObject2.put("value", String.valueOf(SpipeData.instance().getUserId()));
                jsonArray.put(jsonObject2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);
        Logger.d("PrivacyActivity", jsonArray.toString());
        // The same JSON string goes to both ad SDK config builders, and then DPUpdate gets the
        // plain boolean.
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data(jsonArray.toString())
                .build());
        TTMediationAdSdk.updatePangleConfig(new com.bytedance.msdk.api.TTAdConfig.Builder()
                .data(jsonArray.toString())
                .build());
        DPUpdate.setPersonalRec(checked);
    }
}
