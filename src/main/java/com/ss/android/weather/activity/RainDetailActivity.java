/*
 * Shows a rain detail screen for one city, which startSelf passes in the launching intent as a
 * Parcelable PickCityInfo. onCreate calls initialize, which reads the city, finds the views,
 * writes the title and then fills the screen from the minutely and current weather models that
 * WeatherDataManager returns for that city's key. Each bind method checks every nested field it
 * reads and returns without writing when one is null or empty, so that view keeps its layout text.
 * Views must be found before setTitle and initData run, because both write into them.
 */
package com.ss.android.weather.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.calendar.R;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.newmedia.activity.BaseActivity;
import com.ss.android.weather.WeatherDataManager;
import com.ss.android.weather.api.model.weather.SelfWeatherMinutelyModel;
import com.ss.android.weather.api.model.weather.SelfWeatherNowModel;
import com.ss.android.weather.city.model.PickCityInfo;
import com.ss.android.weather.city.utils.Utils;
import com.ss.android.weather.view.RainDetailView;

public class RainDetailActivity extends BaseActivity {

    private static final String TAG = "RainDetailActivity";

    private View mTitleBar;
    protected TextView mBackBtn;
    protected ImageView mLocationIcon;
    protected TextView mTitleView;
    private TextView mRainDetailTitle;
    private RainDetailView mRainDetailView;
    private TextView mCurrentTemp;
    private TextView mRainWindTitle;
    private TextView mRainHumidityTitle;
    private TextView mRainAqiTitle;
    private TextView mRainPressureTitle;

    private PickCityInfo mCity;
    /**
     * startSelf stores the whole PickCityInfo under this key, not only a name, and initialize
     * reads it back from the same key.
     */
    public static String KEY_CITY_NAME = "key_city_name";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    public void initialize() {
        // mCity is null when the intent has no such extra, and setTitle then leaves the title
        // untouched.
        mCity = getIntent().getParcelableExtra(KEY_CITY_NAME);
        initViews();
        setTitle();
        initData();
    }

    private void initViews(){
        mTitleBar = findViewById(R.id.title_bar);
        mBackBtn = (TextView) findViewById(R.id.back);
        mLocationIcon = (ImageView) findViewById(R.id.location_icon);
        mTitleView = (TextView) findViewById(R.id.title);
        mRainDetailTitle = (TextView) findViewById(R.id.rain_detail_title);
        mRainDetailView = (RainDetailView) findViewById(R.id.rain_detail_view);
        mCurrentTemp = (TextView) findViewById(R.id.current_temp);
        mRainWindTitle = (TextView) findViewById(R.id.rain_wind_title);
        mRainHumidityTitle = (TextView) findViewById(R.id.rain_humidity_title);
        mRainAqiTitle = (TextView) findViewById(R.id.rain_aqi_title);
        mRainPressureTitle = (TextView) findViewById(R.id.rain_pressure_title);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ViewGroup.MarginLayoutParams)mTitleBar.getLayoutParams()).topMargin = getImmersedStatusBarHelper().getStatusBarHeight();
        // The status bar config turns off the content inset, so the title bar's top margin is
        // raised by the status bar height to keep it clear of the bar, and requestLayout applies
        // the changed margin.
        mTitleBar.requestLayout();
    }

    private void setTitle(){
        if (mCity == null){
            return;
        }
        // A location entry with neither name set is swapped for Utils.getDefaultLocation(), and
        // the check below runs again because that result may be null or nameless too.
        if (TextUtils.isEmpty(mCity.cityName) && TextUtils.isEmpty(mCity.parentName)) {
            if (mCity.isLocation > 0){
                mCity = Utils.getDefaultLocation();
            }
        }
        if (mCity == null || (TextUtils.isEmpty(mCity.cityName) && TextUtils.isEmpty(mCity.parentName))){
            return;
        }
        // cityName wins over parentName, so parentName appears only when cityName is empty.
        if (!TextUtils.isEmpty(mCity.cityName)){
            mTitleView.setText(mCity.cityName);
        } else {
            mTitleView.setText(mCity.parentName);
        }
        // The icon is only ever made visible here and never hidden, so a non-location city shows
        // whatever visibility the layout gives it.
        if (mCity.isLocation > 0){
            UIUtils.setViewVisibility(mLocationIcon, View.VISIBLE);
        }
    }

    private void initData(){
        // Both models are looked up under the same key and either may be null, for instance when
        // nothing is cached; a null model leaves its whole group of views unchanged.
        String cityName = Utils.getCityNameKey(mCity);
        SelfWeatherMinutelyModel minutelyModel = WeatherDataManager.getInst(this).getWeatherMinutelyModel(cityName);
        SelfWeatherNowModel nowModel = WeatherDataManager.getInst(this).getWeatherNowModel(cityName);
        if (minutelyModel != null){
            bindTitle(minutelyModel);
            bindRainDetailView(minutelyModel);
        }
        if (nowModel != null){
            bindTemp(nowModel);
            bindWind(nowModel);
            bindHumidity(nowModel);
            bindAqi(nowModel);
            bindPressure(nowModel);
        }
    }

    private void bindTitle(SelfWeatherMinutelyModel minutelyModel){
        if (minutelyModel.data != null && minutelyModel.data.weather != null && !TextUtils.isEmpty(minutelyModel.data.weather.text)){
            mRainDetailTitle.setText(minutelyModel.data.weather.text);
        }
    }

    private void bindRainDetailView(SelfWeatherMinutelyModel minutelyModel){
        if (minutelyModel.data != null && minutelyModel.data.weather != null){
            mRainDetailView.setPrecipitation(minutelyModel.data.weather);
        }
    }

    private void bindTemp(SelfWeatherNowModel nowModel){
        if (nowModel.data != null && nowModel.data.now != null && !TextUtils.isEmpty(nowModel.data.now.temperature)){
            mCurrentTemp.setText(getString(R.string.rain_current_temp_format, nowModel.data.now.temperature));
        }
    }

    private void bindWind(SelfWeatherNowModel nowModel){
        // The wind line needs both direction and scale, since the format string takes both.
        if (nowModel.data != null && nowModel.data.now != null && !TextUtils.isEmpty(nowModel.data.now.wind_direction) && !TextUtils.isEmpty(nowModel.data.now.wind_scale)){
            mRainWindTitle.setText(getString(R.string.rain_wind_format, nowModel.data.now.wind_direction, nowModel.data.now.wind_scale));
        }
    }

    private void bindHumidity(SelfWeatherNowModel nowModel){
        if (nowModel.data != null && nowModel.data.now != null){
            // The int cast drops any fractional part, so a humidity of 67.8 is shown as 67.
            mRainHumidityTitle.setText(getString(R.string.rain_humidity_format, (int)nowModel.data.now.getHumidity()));
        }
    }

    private void bindAqi(SelfWeatherNowModel nowModel){
        // The AQI line is written only when the air model exists and both aqi and quality are
        // non-empty.
        if (nowModel.data != null && nowModel.data.now != null && nowModel.data.now.mAirNowModel != null && !TextUtils.isEmpty(nowModel.data.now.mAirNowModel.aqi) && !TextUtils.isEmpty(nowModel.data.now.mAirNowModel.quality)){
            mRainAqiTitle.setText(getString(R.string.rain_aqi_format, nowModel.data.now.mAirNowModel.aqi, nowModel.data.now.mAirNowModel.quality));
        }
    }

    private void bindPressure(SelfWeatherNowModel nowModel){
        if (nowModel.data != null && nowModel.data.now != null){
            // Pressure is passed to the format string exactly as getPressure returns it, with no
            // conversion.
            mRainPressureTitle.setText(getString(R.string.rain_pressure_format, nowModel.data.now.getPressure()));
        }
    }

    @Override
    public int getLayout() {
        return R.layout.rain_detail_activity_layout;
    }

    public static void startSelf(Context context, final PickCityInfo city){
        Intent intent = new Intent(context, RainDetailActivity.class);
        intent.putExtra(KEY_CITY_NAME, city);
        // The platform does not allow an activity to be started from a non-Activity context, such
        // as a service or the application, unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
        ImmersedStatusBarHelper.ImmersedStatusBarConfig config = new ImmersedStatusBarHelper.ImmersedStatusBarConfig();
        // No content inset is applied, which is why initViews pushes the title bar down by the
        // status bar height itself.
        config.setIsSetContentViewInset(false);
        return config;
    }
}
