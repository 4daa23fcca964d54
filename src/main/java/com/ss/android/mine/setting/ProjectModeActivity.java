/*
 * Builds a developer settings screen whose controls show values from several stores and write
 * changes back to those stores. init sets the title, caches AppData, then calls the init helpers,
 * each of which binds views from the layout given by getLayout and attaches listeners. The
 * switches store their new state inside beforeChange and return true. The numeric text fields are
 * parsed as integers, and any input that cannot be parsed becomes 0. Most methods first ask
 * PatchProxy.isSupport whether the call should go to PatchProxy.accessDispatch, and if so they
 * skip their own body.
 */
package com.ss.android.mine.setting;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.pangolin.empower.EPManager;
import com.bytedance.ttnet.config.AppConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.common.module.IWeatherDepend;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.common.ui.view.SwitchButton;
import com.ss.android.common.util.LocalSettingUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.mine.R;
import com.ss.android.newmedia.activity.BaseActivity;

/**
 * Screen built on BaseActivity, which supplies the layout through getLayout and runs the setup
 * through init.
 */
public class ProjectModeActivity extends BaseActivity {

    /**
     * Static redirect handle passed to every PatchProxy call made by the activity's own methods.
     * Each anonymous listener below declares its own field of the same name, so listeners and
     * activity methods are routed separately.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag; it is read only by the Boe switch listener, which reaches this outer field from its
     * anonymous class.
     */
    private final String TAG = "ProjectModeActivity";
    /**
     * Assigned in initEventHostLayout and read by saveEventHost, which checks it for null before
     * use.
     */
    private EditText mEventHostEditText;
    /**
     * Cached in init and needed by initEventHostLayout and saveEventHost to read and write the
     * event sender host.
     */
    private AppData mAppData;
    private EditText mWeatherStyleEditText;
    /**
     * Assigned in initWeatherPart and read by saveFeedFullType, which checks it for null.
     */
    private EditText mFeedFullTypeEditText;
    /**
     * Kept as a field, but it is only touched inside initBoe.
     */
    private SwitchButton mBoeSwitchButton;


    @Override
    public int getLayout() {
        // Layout whose views every findViewById call in this class looks up.
        return R.layout.activity_project_mode;
    }

    @Override
    public void init() {
        // The same number goes to both isSupport and accessDispatch, so the check and the dispatch
        // refer to the same method.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48856,
                new Class[0], Void.TYPE)) {
            super.init();
            setTitle(getResources().getString(R.string.project_mode));
            // This must run before initEventHostLayout, which calls mAppData.getEventSenderHost
            // right away; moving it later would make that call hit a null field.
            mAppData = AppData.inst();
            // Each helper binds its own views, so the order between the remaining helpers does not
            // matter.
            initEventHostLayout();
            initApplogEncryptSwitch();
            initWeatherPart();
            initMiniGame();
            initBoe();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48856,
                    new Class[0], Void.TYPE);
        }
    }

    /**
     * Mirrors the stored Boe flag on its switch and writes every toggle back through
     * LocalSettingUtils.
     */
    private void initBoe() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48857, new Class[0], Void.TYPE)) {
            mBoeSwitchButton = findViewById(R.id.boe_switch);
            // The stored value is applied with setChecked before the listener is attached, so the
            // listener is not yet registered when the initial state is set.
            boolean boeSwitch = LocalSettingUtils.getInstance().getBoeSwitch();
            mBoeSwitchButton.setChecked(boeSwitch);
            mBoeSwitchButton.setOnCheckStateChangeListener(new SwitchButton.OnCheckStateChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override public boolean beforeChange(SwitchButton button, boolean isChecked) {
                    // The boolean argument is boxed as a Byte of 1 or 0, while Boolean.TYPE is
                    // given in the type array as its declared type.
                    if (!PatchProxy.isSupport(new Object[]{button,
                            new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                            false, 48865, new Class[]{SwitchButton.class, Boolean.TYPE},
                            Boolean.TYPE)) {
                        Logger.d(TAG, "isChecked:" + isChecked);
                        // The setting is written before true is returned, and this happens for
                        // both the on and off directions.
                        LocalSettingUtils.getInstance().setBoeSwitch(isChecked);
                        return true;
                    } else {
                        return ((Boolean) PatchProxy.accessDispatch(
                                new Object[]{button, new Byte(isChecked ? (byte) 1 : (byte) 0)},
                                this, changeQuickRedirect, false, 48865,
                                new Class[]{SwitchButton.class, Boolean.TYPE},
                                Boolean.TYPE)).booleanValue();
                    }
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48857, new Class[0], Void.TYPE);
        }
    }

    /**
     * Wires the jump button to open whatever schema string is typed in the mini game field.
     */
    private void initMiniGame() {
        if (!PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 48858, new Class[0], Void.TYPE)) {
            final EditText minigameUrl = findViewById(R.id.minigame_url);
            final TextView miniJump = findViewById(R.id.minigame_jump);
            miniJump.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override public void onClick(View v) {
                    if (!PatchProxy.isSupport(new Object[]{v},
                            this, changeQuickRedirect, false, 48868,
                            new Class[]{View.class}, Void.TYPE)) {
                        // The text is read when the button is clicked, not during setup, so the
                        // latest edit is used.
                        String url = minigameUrl.getText().toString();
                        // An empty field does nothing, so no call is made with an empty schema.
                        if (!TextUtils.isEmpty(url)) {
                            // The activity itself is passed as the context that opens the schema.
                            EPManager.openFromSchema(ProjectModeActivity.this, url);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                                48868, new Class[]{View.class}, Void.TYPE);
                    }
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48858, new Class[0], Void.TYPE);
        }
    }

    /**
     * Binds the applog encryption switch to the encrypt setting held by AppConfig for the
     * application context.
     */
    private void initApplogEncryptSwitch() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48859,
                new Class[0], Void.TYPE)) {
            SwitchButton switchButton = findViewById(R.id.applog_encrypt_button_switcher);
            // The switch starts from the stored encrypt flag, looked up through the application
            // context rather than the activity.
            switchButton.setChecked(
                    AppConfig.getInstance(getApplicationContext()).getEncryptSwitch());
            switchButton.setOnCheckStateChangeListener(new SwitchButton.OnCheckStateChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override public boolean beforeChange(SwitchButton button, boolean isChecked) {
                    if (!PatchProxy.isSupport(new Object[]{button,
                            new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                            false, 48869, new Class[]{SwitchButton.class, Boolean.TYPE},
                            Boolean.TYPE)) {
                        AppConfig appConfig = AppConfig.getInstance(getApplicationContext());
                        // The boolean is mapped to an int: checked stores 1 and unchecked stores
                        // 0.
                        if (isChecked) {
                            appConfig.setEncryptSwitch(1);
                        } else {
                            appConfig.setEncryptSwitch(0);
                        }
                        // The change is always accepted after storing, whichever way the switch
                        // moved.
                        return true;
                    } else {
                        return ((Boolean) PatchProxy.accessDispatch(
                                new Object[]{button, new Byte(isChecked ? (byte) 1 : (byte) 0)},
                                this, changeQuickRedirect, false, 48869,
                                new Class[]{SwitchButton.class, Boolean.TYPE},
                                Boolean.TYPE)).booleanValue();
                    }
                }
            });
        } else {
            PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, 48859,
                            new Class[0], Void.TYPE);
        }
    }

    /**
     * Sets up the weather API switch, the uetool switch, the weather style and left weather style
     * inputs, and the feed full type input, all except uetool backed by the IWeatherDepend module.
     */
    private void initWeatherPart() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48860,
                new Class[0], Void.TYPE)) {
            final SwitchButton switchButton = findViewById(R.id.weather_api_button_switcher);
            // The module is fetched again on each use rather than cached, and the key
            // "sp_api_enable_switch" with default false must match the key written in the
            // listener.
            switchButton
                    .setChecked(
                            ModuleManager.getModule(IWeatherDepend.class)
                                    .getBoolean("sp_api_enable_switch", false));
            switchButton.setOnCheckStateChangeListener(new SwitchButton.OnCheckStateChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override public boolean beforeChange(SwitchButton button, boolean isChecked) {
                    if (!PatchProxy.isSupport(new Object[]{button,
                            new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                            false, 48870, new Class[]{SwitchButton.class, Boolean.TYPE},
                            Boolean.TYPE)) {
                        // The same key as the read above, so reopening the screen shows the value
                        // stored here.
                        ModuleManager.getModule(IWeatherDepend.class)
                                .setBoolean("sp_api_enable_switch", isChecked);
                        return true;
                    } else {
                        return ((Boolean) PatchProxy.accessDispatch(
                                new Object[]{button, new Byte(isChecked ? (byte) 1 : (byte) 0)},
                                this, changeQuickRedirect, false, 48870,
                                new Class[]{SwitchButton.class, Boolean.TYPE},
                                Boolean.TYPE)).booleanValue();
                    }
                }
            });
            SwitchButton switchButton1 = findViewById(R.id.uetool_button_switcher);
            switchButton1
                    .setOnCheckStateChangeListener(new SwitchButton.OnCheckStateChangeListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override public boolean beforeChange(SwitchButton button, boolean isChecked) {
                            return true;
                        }
                    });
            mWeatherStyleEditText = findViewById(R.id.weather_style_input);
            // Prefixing the int with "" turns it into text for the field; for example a stored
            // style of 2 shows as "2".
            mWeatherStyleEditText.setText(
                    "" + ModuleManager.getModule(IWeatherDepend.class).getWeatherStyle());
            final TextView weatherStyleOk = findViewById(R.id.weather_style_ok);
            weatherStyleOk.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override public void onClick(View v) {
                    if (!PatchProxy.isSupport(new Object[]{v},
                            this, changeQuickRedirect, false, 48871,
                            new Class[]{View.class}, Void.TYPE)) {
                        // The field is read when OK is clicked, so the value typed by then is what
                        // gets saved.
                        String weatherText = mWeatherStyleEditText.getEditableText().toString();
                        // Starts at 0 so failed parsing still stores something: "3" stores 3,
                        // while "", "abc" or "2.5" makes parseInt throw, leaves 0, and then stores
                        // 0.
                        int weatherInt = 0;
                        try {
                            weatherInt = Integer.parseInt(weatherText);
                        } catch (Throwable throwable) {
                        }
                        // The parsed value is stored through setWeatherStyle, and the toast echoes
                        // the number actually stored, which may be the 0 fallback.
                        ModuleManager.getModule(IWeatherDepend.class).setWeatherStyle(weatherInt);
                        UIUtils.displayToastWithIcon(ProjectModeActivity.this,
                                R.drawable.doneicon_popup_textpage, "已经选择style:" + weatherInt);
                    } else {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                                48871, new Class[]{View.class}, Void.TYPE);
                    }
                }
            });


            final EditText leftWeatherStyleText = findViewById(R.id.left_weather_style_input);
            // Reads "sp_left_weather_style" with default 0; the OK handler below writes the same
            // key.
            leftWeatherStyleText.setText(
                    "" + ModuleManager.getModule(IWeatherDepend.class)
                            .getInt("sp_left_weather_style", 0));
            final TextView leftWeatherStyleOk = findViewById(R.id.left_weather_style_ok);
            leftWeatherStyleOk.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override public void onClick(View v) {
                    if (!PatchProxy.isSupport(new Object[]{v},
                            this, changeQuickRedirect, false, 48872,
                            new Class[]{View.class}, Void.TYPE)) {
                        String weatherText = leftWeatherStyleText.getEditableText().toString();
                        int weatherInt = 0;
                        try {
                            // Same fallback as the main weather style: text that cannot be parsed
                            // is saved as 0.
                            weatherInt = Integer.parseInt(weatherText);
                        } catch (Throwable throwable) {
                        }
                        // Stored through the generic setInt with the same key used to fill the
                        // field above.
                        ModuleManager.getModule(IWeatherDepend.class)
                                .setInt("sp_left_weather_style", weatherInt);
                        UIUtils.displayToastWithIcon(ProjectModeActivity.this,
                                R.drawable.doneicon_popup_textpage, "左上角天气已选择style:" + weatherInt);
                    } else {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                                48872, new Class[]{View.class}, Void.TYPE);
                    }
                }
            });


            mFeedFullTypeEditText = findViewById(R.id.feed_full_type);
            // Shows the stored "sp_feed_full_type" value, 0 if none, using the same key that
            // saveFeedFullType writes.
            mFeedFullTypeEditText.setText("" + ModuleManager.getModule(IWeatherDepend.class).getInt("sp_feed_full_type", 0));
            mFeedFullTypeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (!PatchProxy.isSupport(new Object[]{v,
                            new Integer(actionId), event}, this, changeQuickRedirect, false, 48873,
                            new Class[]{TextView.class, Integer.TYPE, KeyEvent.class},
                            Boolean.TYPE)) {
                        // Both the done action and the unspecified action save and consume the
                        // event. Any other action id returns false, so it is not consumed here.
                        if (actionId == EditorInfo.IME_ACTION_DONE
                                || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                            saveFeedFullType();
                            return true;
                        }
                        return false;
                    } else {
                        return ((Boolean) PatchProxy.accessDispatch(
                                new Object[]{v, new Integer(actionId), event}, this,
                                changeQuickRedirect, false, 48873,
                                new Class[]{TextView.class, Integer.TYPE, KeyEvent.class},
                                Boolean.TYPE)).booleanValue();
                    }
                }
            });
            // The OK button and the keyboard action both end in saveFeedFullType, so the two paths
            // store the same way.
            final TextView feedEditOk = findViewById(R.id.feed_full_type_ok);
            feedEditOk.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override public void onClick(View v) {
                    if (!PatchProxy.isSupport(new Object[]{v},
                            this, changeQuickRedirect, false, 48874,
                            new Class[]{View.class}, Void.TYPE)) {
                        saveFeedFullType();
                    } else {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                                48874, new Class[]{View.class}, Void.TYPE);
                    }
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48860,
                    new Class[0], Void.TYPE);
        }
    }

    /**
     * Parses the feed full type field and stores it under "sp_feed_full_type", then confirms with
     * a toast.
     */
    private void saveFeedFullType() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48861,
                new Class[0], Void.TYPE)) {
            // The field is only assigned in initWeatherPart, so this check guards calls made
            // before that setup.
            if (mFeedFullTypeEditText != null) {
                Editable text = mFeedFullTypeEditText.getText();
                if (text != null) {
                    int feedFull = 0;
                    try {
                        // Integer.valueOf is unboxed into the int: "12" stores 12, while "" or
                        // "1.5" throws, leaves 0, and stores 0.
                        feedFull = Integer.valueOf(text.toString());
                    } catch (Throwable e) {

                    }
                    ModuleManager.getModule(IWeatherDepend.class).setInt("sp_feed_full_type", feedFull);
                    // The confirmation appears whenever the field has text content, including when
                    // the 0 fallback was stored.
                    UIUtils.displayToastWithIcon(this, R.drawable.doneicon_popup_textpage, R.string.set_ok);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48861,
                    new Class[0], Void.TYPE);
        }
    }

    /**
     * Shows the current event sender host and saves edits from either the keyboard action or the
     * OK button.
     */
    private void initEventHostLayout() {
        if (!PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 48862, new Class[0], Void.TYPE)) {
            mEventHostEditText = findViewById(R.id.host_input);
            // Prefills the field from the AppData cached in init, which is why init assigns
            // mAppData first.
            mEventHostEditText.setText(mAppData.getEventSenderHost());
            mEventHostEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (!PatchProxy.isSupport(new Object[]{v,
                            new Integer(actionId), event}, this, changeQuickRedirect, false, 48866,
                            new Class[]{TextView.class, Integer.TYPE, KeyEvent.class},
                            Boolean.TYPE)) {
                        // Done and unspecified actions save and consume the event; other actions
                        // return false.
                        if (actionId == EditorInfo.IME_ACTION_DONE
                                || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                            saveEventHost();
                            return true;
                        }
                        return false;
                    } else {
                        return ((Boolean) PatchProxy.accessDispatch(
                                new Object[]{v, new Integer(actionId), event}, this,
                                changeQuickRedirect, false, 48866,
                                new Class[]{TextView.class, Integer.TYPE, KeyEvent.class},
                                Boolean.TYPE)).booleanValue();
                    }
                }
            });
            // The OK button gives a second way to reach the same save as the keyboard action.
            final TextView eventHostOk = findViewById(R.id.host_ok);
            eventHostOk.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override public void onClick(View v) {
                    if (!PatchProxy.isSupport(new Object[]{v},
                            this, changeQuickRedirect, false, 48867,
                            new Class[]{View.class}, Void.TYPE)) {
                        saveEventHost();
                    } else {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                                48867, new Class[]{View.class}, Void.TYPE);
                    }
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48862,
                    new Class[0], Void.TYPE);
        }
    }

    /**
     * Saves the trimmed host text into AppData and picks the toast from whether the text ends up
     * empty.
     */
    private void saveEventHost() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48863,
                new Class[0], Void.TYPE)) {
            if (mEventHostEditText != null) {
                // Trimming means whitespace alone counts as empty: "  " becomes "" and takes the
                // empty branch.
                String host = mEventHostEditText.getEditableText().toString().trim();
                if (TextUtils.isEmpty(host)) {
                    // An empty host is stored as "", and the toast uses the event_host_close
                    // message instead of the success one.
                    mAppData.setEventSenderHost("");
                    UIUtils.displayToastWithIcon(this, R.drawable.doneicon_popup_textpage, R.string.event_host_close);
                } else {
                    // A non-empty host is stored trimmed, so " a.b " is saved as "a.b".
                    mAppData.setEventSenderHost(host);
                    UIUtils.displayToastWithIcon(this, R.drawable.doneicon_popup_textpage, R.string.event_host_success);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48863,
                    new Class[0], Void.TYPE);
        }
    }

    /**
     * Runs the default back handling, then may replace this screen with the app's launch screen.
     */
    @Override
    public void onBackPressed() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48864,
                new Class[0], Void.TYPE)) {
            // The default back handling runs first, and everything after depends on whether it
            // already began finishing.
            super.onBackPressed();
            Intent startIntent = null;
            // If the default handling already started finishing the activity, the method returns
            // here and no launch intent is fetched or started.
            if (isFinishing()) {
                return;
            }
            // A launch intent for the app's own package is fetched only when this activity is the
            // root of its task.
            if (isTaskRoot()) {
                startIntent = ToolUtils
                        .getLaunchIntentForPackage(this, this.getPackageName());
            }
            // finish is called before startActivity, so this screen closes and, when it was the
            // task root, the launch intent then opens.
            finish();
            if (startIntent != null) {
                startActivity(startIntent);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48864,
                    new Class[0], Void.TYPE);
        }
    }
}
