package appbrand.framework.core.settings;

import android.content.Context;
import android.widget.CompoundButton;

import com.tt.miniapp.mmkv.KVUtil;

/** Keeps the project settings switch of the local-test JS SDK bundle update in the "appbrand_file" store ("base_local_test_bundle_update_switch"). */
public class LocalTestCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final Context context;

    public LocalTestCheckedListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        KVUtil.getSharedPreferences(context, "appbrand_file").edit().putBoolean("base_local_test_bundle_update_switch", isChecked).apply();
    }
}
