/*
 * Screen for creating or editing one calendar event; an "event" extra switches it into edit mode
 * and pre-fills the views through bindData. The user's choices live in mSelectedCal,
 * mRecurrenceListChoice, the two switches and the text box. saveEvents reads them back through
 * isRemind, isMark, getRecurrenceType and getInputContent, then inserts or updates through
 * CalendarDBManger on a ThreadPlus. Deletion works the same way after a confirmation dialog, and
 * most actions also log an AppLogNewUtils event. Order matters in onCreate: mRecurrenceItems must
 * load before initViews indexes it, and initViews must bind the view fields before bindData writes
 * to them.
 */
package com.ss.android.event.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.R;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.app.AbsActivity;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.detepick.EventDatePickDialog;
import com.ss.android.event.model.CalendarDBManger;
import com.ss.android.event.model.CalendarEventItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class CalendarEventActivity extends AbsActivity {
    private static final String TAG = "CalendarEventActivity";
    /**
     * Every method starts by asking PatchProxy whether a redirect is registered here for that
     * method; if so, the call is dispatched to it, any result is returned, and the local body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * List position of the no-repeat entry in mRecurrenceItems. getRecurrenceType stores it as 0,
     * and getRecurrenceEventName logs it as "no_repeat".
     */
    private static final int DEFAULT_RECURRENCE_TYPE = 4;
    /**
     * Character limit enforced by the TextWatcher in onCreate, which trims any excess and shows
     * the too-long warning.
     */
    public static final int MAX_CONTENT_LENGTH = 1500;
    private TextView mSaveBtn;
    private TextView mCancelBtn;
    private TextView mTitle;
    private View mTimeBox;
    private View mRecurrenceBox;
    private TextView mTimeInfo;
    private TextView mRecurrenceInfo;
    private SwitchCompat mRemindSwitch;
    private SwitchCompat mMarkSwitch;
    private View mRemindBox;
    private EditText mContentText;
    private TextView mDelBtn;
    private View mDelBox;
    private InputMethodManager mImm;
    private ArrayAdapter<String> mDialogAdapter;
    private String[] mRecurrenceItems;
    /**
     * True only when the launching intent carried a non-null "event" extra. It selects update over
     * insert in saveEvents and gates deletion.
     */
    private boolean mIsEditStatus = false;
    private CalendarEventItem mCurrentItem;
    /**
     * Start time of the event. It is set in onCreate and replaced by the calendar the date picker
     * returns.
     */
    private Calendar mSelectedCal;
    /**
     * Index into mRecurrenceItems, not the stored recurrence type; getRecurrenceType converts
     * between the two.
     */
    private int mRecurrenceListChoice = DEFAULT_RECURRENCE_TYPE;
    private String mEnterFrom = "";
    /**
     * Kept so that repeated overflows while the warning is already visible do not stack further
     * dialogs.
     */
    private AlertDialog showContentTooLongDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 47059, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 47059, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_edit);
        mRecurrenceItems = getResources().getStringArray(R.array.recurrence_type);
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();

        Intent intent = getIntent();
        // Default start time for a new event is one hour from now; it is used when no
        // "select_time" extra is present.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        now.add(Calendar.HOUR_OF_DAY, 1);
        mSelectedCal = Calendar.getInstance();
        if (intent != null) {
            mSelectedCal.setTimeInMillis(intent.getLongExtra("select_time",
                    now.getTimeInMillis()));
            // An event extra overrides "select_time": its own startTime is applied after bindData
            // fills the views.
            mCurrentItem = intent.getParcelableExtra("event");
            if (mCurrentItem != null) {
                bindData(mCurrentItem);
                mSelectedCal.setTimeInMillis(mCurrentItem.startTime);
                mIsEditStatus = true;
            }
            // May be null when the extra is absent; deleteEventItem only logs it when non-null.
            mEnterFrom = intent.getStringExtra("enter_from");
        } else {
            mSelectedCal = now;
            mCurrentItem = null;
        }
        if (mIsEditStatus) {
            mTitle.setText(R.string.edit_event);
            mDelBox.setVisibility(View.VISIBLE);
        } else {
            mTitle.setText(R.string.create_event);
            mDelBox.setVisibility(View.GONE);
        }

        // Clears the seconds while keeping the date, hour and minute. For example, 14:37:52
        // becomes 14:37:00, so the stored start time falls on a whole minute.
        mSelectedCal.set(mSelectedCal.get(Calendar.YEAR), mSelectedCal.get(Calendar.MONTH),
                mSelectedCal.get(Calendar.DATE), mSelectedCal.get(Calendar.HOUR_OF_DAY),
                mSelectedCal.get(Calendar.MINUTE), 0);
        // The label shows year, month and day with their Chinese unit characters, then the time as
        // 24-hour HH:mm. showDatePickDialog uses the same pattern.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
        mTimeInfo.setText(format.format(new Date(mSelectedCal.getTimeInMillis())));

        mContentText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            //监听输入键盘的确定，重置为始终返回false
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
        mContentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, 47084, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, 47084, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                // Trims the excess around the cursor. For a paste that ends at 1510 in 1510 chars,
                // start-1 is 1509 > 1500, so [1500,1510) is cut. For one char typed at position 10
                // into a full 1500-char text, start is 11 and end is 11, so the else branch cuts
                // [10,11), removing just that char.
                int selectionStart = mContentText.getSelectionStart();
                int selectionEnd = mContentText.getSelectionEnd();
                if (editable.length() > MAX_CONTENT_LENGTH) {
                    if (selectionStart - 1 > MAX_CONTENT_LENGTH) {
                        selectionStart = MAX_CONTENT_LENGTH;
                    } else if (selectionStart - 1 < MAX_CONTENT_LENGTH && selectionEnd > MAX_CONTENT_LENGTH) {
                        selectionStart = MAX_CONTENT_LENGTH;
                    } else {
                        selectionStart = selectionStart - 1;
                    }
                    // Changing the Editable inside afterTextChanged calls this method again, so
                    // trimming repeats while the length still exceeds the limit.
                    editable.delete(selectionStart, selectionEnd);
                    // Reapplies the text while keeping the cursor and scroll state, so the view
                    // does not jump after the cut.
                    mContentText.setTextKeepState(editable);
                    showContentTooLongDialog();
                }
            }
        });
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47060, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47060, new Class[0], Void.TYPE);
            return;
        }
        mCancelBtn = (TextView) findViewById(R.id.cancel_btn);
        mSaveBtn = (TextView) findViewById(R.id.save_btn);
        mTitle = (TextView) findViewById(R.id.event_title);
        mContentText = (EditText) findViewById(R.id.content_edit);
        mContentText = (EditText) findViewById(R.id.content_edit);
        mTimeBox = findViewById(R.id.time_box);
        mRecurrenceBox = findViewById(R.id.recurrence_box);
        mTimeInfo = (TextView) findViewById(R.id.time_txt);
        mRecurrenceInfo = (TextView) findViewById(R.id.recurrence_txt);
        mRemindSwitch = (SwitchCompat) findViewById(R.id.remind_switch);
        mMarkSwitch = (SwitchCompat) findViewById(R.id.mark_switch);
        mRemindBox = findViewById(R.id.remind_box);
        // Shows the default no-repeat entry until bindData or the recurrence dialog replaces it.
        mRecurrenceInfo.setText(mRecurrenceItems[mRecurrenceListChoice]);
        mDelBtn = (TextView) findViewById(R.id.delete_btn);
        mDelBox = findViewById(R.id.delete_box);
        // Each click handler hides the keyboard first, so the dialogs and the closing screen are
        // not covered by it.
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47085, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47085, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                hideSoftInput();
                doQuit();
            }
        });
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47086, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47086, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                hideSoftInput();
                saveEvents();
            }
        });
        mDelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47087, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47087, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                hideSoftInput();
                showDeleteDialog();
            }
        });
        mTimeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47088, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47088, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                hideSoftInput();
                showDatePickDialog();
            }
        });
        mRecurrenceBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47089, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47089, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                hideSoftInput();
                showRecurrenceDialog();
            }
        });

        mMarkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47090, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47090, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // Only checking the switch is logged; schedule_type is 0 for a new event. The
                // listener is attached before bindData runs, so restoring a marked event through
                // setChecked also reaches this branch when that call changes the switch state.
                if (isChecked) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("finish_type", "mark");
                        if (mCurrentItem != null) {
                            object.put("schedule_type", mCurrentItem.eventType);
                        } else {
                            object.put("schedule_type", 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppLogNewUtils.onEventV3("click_finish", object);
                }
                // A marked event shows neither the reminder row nor the repeat row; unmarking
                // shows both again.
                UIUtils.setViewVisibility(mRemindBox, isChecked ? View.GONE : View.VISIBLE);
                UIUtils.setViewVisibility(mRecurrenceBox, isChecked ? View.GONE : View.VISIBLE);
                // Re-hides the repeat row that the line above may have shown, because type-1
                // events never offer recurrence in edit mode.
                if (mIsEditStatus && mCurrentItem != null && mCurrentItem.eventType == 1) {
                    UIUtils.setViewVisibility(mRecurrenceBox, View.GONE);
                }
            }
        });

    }

    /**
     * Copies a stored event into the views and puts the cursor at the end of its text. The mark
     * flag also decides which rows are visible.
     */
    private void bindData(CalendarEventItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 47061, new Class[]{CalendarEventItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 47061, new Class[]{CalendarEventItem.class}, Void.TYPE);
            return;
        }
        mDelBox.setVisibility(View.VISIBLE);
        mContentText.setText(item.content);
        mContentText.setSelection(item.content.length());
        mRemindSwitch.setChecked(item.isReminder > 0);
        mMarkSwitch.setChecked(item.isMark > 0);
        UIUtils.setViewVisibility(mRemindBox, item.isMark > 0 ? View.GONE : View.VISIBLE);
        UIUtils.setViewVisibility(mRecurrenceBox, item.isMark > 0 ? View.GONE : View.VISIBLE);
        // Stored recurrenceType is the list position plus one, and 0 or less means no repeat. For
        // example, stored 2 maps to position 1, which getRecurrenceEventName logs as "week".
        if (item.recurrenceType > 0) {
            mRecurrenceInfo.setText(mRecurrenceItems[item.recurrenceType - 1]);
            mRecurrenceListChoice = item.recurrenceType - 1;
        } else {
            mRecurrenceInfo.setText(mRecurrenceItems[DEFAULT_RECURRENCE_TYPE]);
            mRecurrenceListChoice = DEFAULT_RECURRENCE_TYPE;
        }
        // Type-1 events lose the repeat row, and their time row stops responding to clicks, so
        // their start time cannot be changed here.
        if (item.eventType == 1) {
            UIUtils.setViewVisibility(mRecurrenceBox, View.GONE);
            mTimeBox.setClickable(false);
        } else {
            mTimeBox.setClickable(true);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47062, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47062, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
    }

    @Override
    public ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47063, new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class)) {
            return (ImmersedStatusBarHelper.ImmersedStatusBarConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47063, new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class);
        }
        // Non-fullscreen status bar tinted with main_theme_color, with the content view inset
        // below it.
        ImmersedStatusBarHelper.ImmersedStatusBarConfig config = new ImmersedStatusBarHelper.ImmersedStatusBarConfig();
        config.setIsFullScreen(false).setUseOldStatusWay(true).setIsSetContentViewInset(true).setIsUseLightStatusBar(false)
                .setStatusBarColorRes(R.color.main_theme_color);
        return config;
    }

    private void saveEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47064, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47064, new Class[0], Void.TYPE);
            return;
        }
        // Checks the trimmed text, so content made only of spaces or newlines is refused with a
        // toast.
        if (TextUtils.isEmpty(getInputContent())) {
            ToastUtils.showToast(this, R.string.input_content_toast);
            return;
        }

        // The database write runs on a background ThreadPlus. finish() below does not wait for it,
        // so the write can complete after the screen has closed.
        new ThreadPlus() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47091, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47091, new Class[0], Void.TYPE);
                    return;
                }
                CalendarDBManger dbManger = CalendarDBManger.getInstance(CalendarEventActivity.this);
                // A null manager means nothing is written, and no error is reported.
                if (null != dbManger) {
                    if (!mIsEditStatus) {
                        CalendarEventItem item = new CalendarEventItem();
                        item.content = getInputContent();
                        item.isReminder = isRemind();
                        item.isMark = isMark();
                        item.recurrenceType = getRecurrenceType();
                        item.startTime = mSelectedCal.getTimeInMillis();
                        dbManger.insertEventItem(item);
                    } else if (isEventChange()) {
                        mCurrentItem.content = getInputContent();
                        mCurrentItem.isReminder = isRemind();
                        mCurrentItem.isMark = isMark();
                        mCurrentItem.recurrenceType = getRecurrenceType();
                        mCurrentItem.startTime = mSelectedCal.getTimeInMillis();
                        dbManger.updateEventItem(mCurrentItem);
                    }
                }
            }
        }.start();

        // Logged on every accepted save, including edits that changed nothing. reminder_condition
        // is 0 or 1, and repeat_condition is the name from getRecurrenceEventName.
        JSONObject object = new JSONObject();
        try {
            object.put("reminder_condition", isRemind());
            object.put("repeat_condition", getRecurrenceEventName());
            if (mTimeInfo.getText() != null) {
                object.put("time", mTimeInfo.getText().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogNewUtils.onEventV3("items_condition", object);
        finish();
    }

    /**
     * Logs the deletion with its origin and event type, then removes the row by id on a background
     * ThreadPlus. The caller finishes the activity without waiting.
     */
    private void deleteEventItem(final int itemId, final int eventType) {
        if (PatchProxy.isSupport(new Object[]{itemId, eventType}, this, changeQuickRedirect, false, 47065, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemId, eventType}, this, changeQuickRedirect, false, 47065, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        JSONObject object = new JSONObject();
        try {
            if (mEnterFrom != null) {
                object.put("enter_from", mEnterFrom);
            }
            object.put("schedule_type", eventType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogNewUtils.onEventV3("click_delete_reminder", object);
        new ThreadPlus() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47078, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47078, new Class[0], Void.TYPE);
                    return;
                }
                CalendarDBManger dbManger = CalendarDBManger.getInstance(CalendarEventActivity.this);
                if (null != dbManger) {
                    dbManger.deleteEventItem(itemId);
                }
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47066, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47066, new Class[0], Void.TYPE);
            return;
        }
        // Back goes through doQuit instead of super, so text that is present triggers the discard
        // prompt and the screen only closes through finish().
        hideSoftInput();
        doQuit();
    }

    private void showRecurrenceDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47067, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47067, new Class[0], Void.TYPE);
            return;
        }
        hideSoftInput();
        RecurrenceDialog normalDialog = new RecurrenceDialog(this);
        normalDialog.setItemClickListener(new RecurrenceDialog.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 47079, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 47079, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                // The dialog's position is taken as an index into mRecurrenceItems; it is
                // converted to a stored type only when saving.
                mRecurrenceListChoice = position;
                mRecurrenceInfo.setText(mRecurrenceItems[mRecurrenceListChoice]);
            }
        });
        normalDialog.show();
    }

    private void showDatePickDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47068, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47068, new Class[0], Void.TYPE);
            return;
        }
        // The picker opens at the current start time, and the calendar it returns replaces
        // mSelectedCal as a whole.
        final EventDatePickDialog datePickDialog = new EventDatePickDialog(this, mSelectedCal, new EventDatePickDialog.DatePickListener() {
            @Override
            public void onDatePick(Calendar calendar) {
                if (PatchProxy.isSupport(new Object[]{calendar}, this, changeQuickRedirect, false, 47080, new Class[]{Calendar.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{calendar}, this, changeQuickRedirect, false, 47080, new Class[]{Calendar.class}, Void.TYPE);
                    return;
                }
                mSelectedCal = calendar;
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
                mTimeInfo.setText(format.format(new Date(mSelectedCal.getTimeInMillis())));
            }
        });
        datePickDialog.show();
    }

    private void hideSoftInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47069, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47069, new Class[0], Void.TYPE);
            return;
        }
        // Guarded because the input method manager or the text view may not be set yet.
        if (null != mImm && null != mContentText) {
            mImm.hideSoftInputFromWindow(mContentText.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    private void doQuit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47070, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47070, new Class[0], Void.TYPE);
            return;
        }
        // Uses the raw text, unlike saveEvents. For example, "  " asks for confirmation here,
        // while saving the same text is refused as empty.
        if (!TextUtils.isEmpty(mContentText.getText())) {
            showCancelDialog();
        } else {
            finish();
        }
    }

    private void showCancelDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47071, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47071, new Class[0], Void.TYPE);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.cancel_message);
        // Confirming discards the input and closes the screen. The negative button has no
        // listener, so it only dismisses the dialog.
        builder.setPositiveButton(R.string.confirm_btn_txt, new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 47081, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 47081, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                    return;
                }
                finish();
            }
        });
        builder.setNegativeButton(R.string.cancel_btn_txt, null);
        builder.create().show();
    }

    private void showDeleteDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47072, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47072, new Class[0], Void.TYPE);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.delete_message);
        builder.setPositiveButton(R.string.confirm_btn_txt, new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 47082, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 47082, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                    return;
                }
                // Only an existing stored event with a positive id is deleted. In every case the
                // screen then closes.
                if (mIsEditStatus && mCurrentItem != null && mCurrentItem.eventId > 0) {
                    deleteEventItem(mCurrentItem.eventId, mCurrentItem.eventType);
                }
                finish();
            }
        });
        builder.setNegativeButton(R.string.cancel_btn_txt, null);
        builder.create().show();
    }

    private void showContentTooLongDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47073, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47073, new Class[0], Void.TYPE);
            return;
        }
        // Returns early if a previous warning is still visible; otherwise a new dialog is built
        // and stored in the field.
        if (!isFinishing() && showContentTooLongDialog != null) {
            if (showContentTooLongDialog.isShowing()) return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.warning_content_too_long);
        builder.setPositiveButton(R.string.warning_ok, new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 47083, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 47083, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                    return;
                }
                dialog.dismiss();
            }
        });
        showContentTooLongDialog = builder.create();
        showContentTooLongDialog.show();
    }

    private boolean isEventChange() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47074, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47074, new Class[0], Boolean.TYPE);
        }
        // False when there is no current item. Otherwise any difference in text, reminder, mark,
        // stored recurrence type or exact start time counts as a change. The text is compared in
        // its trimmed form, so edits made only of surrounding whitespace do not count.
        return mCurrentItem != null &&
                (!TextUtils.equals(mCurrentItem.content, getInputContent()) ||
                        (mCurrentItem.isReminder != isRemind()) ||
                        (mCurrentItem.isMark != isMark()) ||
                        (mCurrentItem.recurrenceType != getRecurrenceType())
                        || (mCurrentItem.startTime != mSelectedCal.getTimeInMillis()));
    }

    private int isRemind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47075, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47075, new Class[0], Integer.TYPE);
        }
        // Returned as 0 or 1 to match the integer isReminder field it is compared with and stored
        // into.
        return mRemindSwitch.isChecked() ? 1 : 0;
    }

    private int isMark() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47076, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47076, new Class[0], Integer.TYPE);
        }
        // Returned as 0 or 1 to match the integer isMark field on CalendarEventItem.
        return mMarkSwitch.isChecked() ? 1 : 0;
    }

    // List position maps to stored type shifted by one; the default entry stores 0 (no repeat)
    private int getRecurrenceType() {
        // For example, position 1 stores 2, which bindData maps back to position 1; position 4
        // stores 0, which bindData maps back to position 4.
        return mRecurrenceListChoice != DEFAULT_RECURRENCE_TYPE ? mRecurrenceListChoice + 1 : 0;
    }

    private String getInputContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47077, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47077, new Class[0], String.class);
        }
        // Drops one trailing newline, then trims. For example, " buy milk \n" becomes "buy milk".
        // The empty check, saving and change detection all use this form.
        String result = mContentText.getText().toString();
        if (!TextUtils.isEmpty(result)) {
            if (result.endsWith("\n")) {
                result = result.substring(0, result.length() - 1);
            }
            result = result.trim();
        }
        return result;
    }


    /**
     * Analytics name for the chosen list position. Positions 0 to 3 have their own names, while
     * the default position and any other value log "no_repeat".
     */
    private String getRecurrenceEventName() {
        switch (mRecurrenceListChoice) {
            case 0:
                return "day";
            case 1:
                return "week";
            case 2:
                return "month";
            case 3:
                return "year";
            case DEFAULT_RECURRENCE_TYPE:
                return "no_repeat";
        }
        return "no_repeat";
    }
}
