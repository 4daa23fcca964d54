package appbrand.framework.core.settings;

import android.content.Context;
import android.widget.CompoundButton;

import com.tt.miniapp.mmkv.KVUtil;

/** Keeps the project settings switch of the vdom version code in the "appbrand_file" store ("vdom_version_code"). */
public class VdomCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final Context context;

    public VdomCheckedListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        KVUtil.getSharedPreferences(context, "appbrand_file").edit().putBoolean("vdom_version_code", isChecked).apply();
    }
}
