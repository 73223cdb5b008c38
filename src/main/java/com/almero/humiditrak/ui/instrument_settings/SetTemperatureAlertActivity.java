/*
 * Lets the user edit a selected container's temperature alert settings: the lower and upper
 * temperature bounds, whether readings are averaged and over what window, and how long to wait
 * before a repeat notification. initView finds the container whose identifier equals
 * AppConfig.selectedIdentifier, reads its metadata with defaults for anything that fails, and
 * fills the labels and the lists behind a single wheel popup. Each row click sets currentPopType,
 * and min for the bounds, before showPopupWheel builds the popup. onDoneClick checks the pick,
 * updates labels and fields, and calls saveData, which writes into the container's metadata. Label
 * texts double as state, because later steps parse them or look them up.
 */
package com.almero.humiditrak.ui.instrument_settings;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralrovo.Container;
import ralrovo.SystemManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.almero.humiditrak.utils.Common;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;

/**
 * Also receives the averaging switch's changes through onCheckedChanged, which initListener
 * registers.
 */
public class SetTemperatureAlertActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, IInstrumentSettingsActivity {

    private IInstrumentSettingsPresenter presenter;
    /**
     * True when the temperature picker edits the lower bound and false for the upper bound.
     * onMinimum and onMaximum set it, and both onDoneClick and saveData read it to decide which
     * label and which bound the picked value replaces.
     */
    private boolean min = true;
    private String title = "";
    private Container mContainer;
    /**
     * Temperature labels from -40 up to 60 in Celsius or 140 in Fahrenheit, each suffixed with the
     * unit symbol so that they compare equal to the bound labels' texts.
     */
    List<String> data;  // min -> max
    /**
     * Rebuilt by initNotificationLimitData each time the averaging state or interval may have
     * changed, so its length varies between 1 and 9 entries, or 0 when the interval label is
     * empty.
     */
    List<String> notification_limit_data;
    /**
     * Eight fixed interval labels from one hour to one week, and never the immediate option.
     */
    List<String> notification_interval_data;

    /**
     * Maps each interval label to its length in seconds, stored as a decimal string, for example
     * the one-hour label to "3600". The immediate label is not a key, so callers test for it
     * before looking up.
     */
    android.support.v4.util.ArrayMap<String, String> notificationSecondsValues = new android.support.v4.util.ArrayMap<>(8);

    /**
     * Averaging window in seconds, where 0 means averaging is off. It is stored under
     * TAVERAGINGWINDOW.
     */
    int hAveragingWindow;
    /**
     * Seconds before a repeat notification, where 0 means immediate. It is stored under
     * TREMINDERTIME.
     */
    int hReminderLimit;
    /**
     * At most one popup exists at a time, because showPopupWheel dismisses the previous one before
     * creating the next.
     */
    private PopupWindow popWindow;
    @Bind(R.id.tv_toolbar_title)
    protected BSKerningTextView tv_toolbar_title;
    @Bind(R.id.ctm_sb_calculate_avg)
    protected SwitchButton ctm_sb_calculate_avg;
    @Bind(R.id.tv_average_interval_label)
    protected BSKerningTextView tv_average_interval_label;
    @Bind(R.id.tv_average_interval_value)
    protected BSKerningTextView tv_average_interval_value;
    @Bind(R.id.tv_notification_limit_value)
    protected BSKerningTextView tv_notification_limit_value;
    @Bind(R.id.tv_notification_limit_tip)
    protected BSKerningTextView tv_notificaton_limit_tip;
    @Bind(R.id.tv_calculate_temp_tip)
    protected BSKerningTextView tv_calculate_temp_tip;

    @Bind(R.id.tv_minimum_data)
    protected BSKerningTextView tv_minimum_data;
    @Bind(R.id.tv_maximum_data)
    protected BSKerningTextView tv_maximum_data;

    @Bind(R.id.ll_container)
    protected LinearLayout ll_container;
    @Bind(R.id.rl_toolbar)
    protected RelativeLayout rl_toolbar;

    @Bind(R.id.tv_calculate_avg_label)
    protected BSKerningTextView tv_calculate_avg_label;

    @Bind(R.id.tv_minimum)
    protected BSKerningTextView tv_minimum;
    @Bind(R.id.tv_maximum)
    protected BSKerningTextView tv_maximum;
    @Bind(R.id.tv_notification_limit_label)
    protected BSKerningTextView tv_notification_limit_label;

    @Bind(R.id.iv_toolbar_back)
    protected ImageView iv_toolbar_back;


    @Override
    public void onDialogCancel() {}


    /**
     * Selects which list backs the wheel and how onDoneClick reads the picked item.
     */
    enum PopType
    {
        POP_TYPE_TEMP,
        POP_TYPE_NOTIFICATION_INTERVAL,
        POP_TYPE_NOTIFICATION_LIMIT
    }

    /**
     * Must be set before showPopupWheel, because both initPop and onDoneClick switch on it.
     */
    private PopType currentPopType;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_set_temperature_alert);
    }

    @Override
    public void initView() {
        // If either early return is taken, data stays null and showPopupWheel then does nothing,
        // which leaves every row click inert.
        if(!safeCheck()) return;

        if(TextUtils.isEmpty(AppConfig.selectedIdentifier)) {
            showToast(R.string.something_wrong);
            return;
        }

        setStatusBar();

        fixLayout(ll_container);
        setTitle(tv_toolbar_title);

        data = new ArrayList<>();
        notification_limit_data = new ArrayList<>();
        notification_interval_data = new ArrayList<>();

        initNotificationArrays();
        initNotificationIntervalData();


        // Stays an empty object when no container matches, so the reads below throw and their
        // defaults apply. A null from getMetadata ends the same way, because the resulting
        // exception is also caught.
        JSONObject mMetadata = new JSONObject();

        List<Container> containerList = SystemManager.shared().getContainerManager().getContainers();
        for (Container c : containerList) {
            if (AppConfig.selectedIdentifier.equals(c.getIdentifier())) {
                mContainer = c;
                mMetadata = c.getMetadata();
                break;
            }
        }

        //get_temp_range
        float LTEMP;
        float HTEMP;

        try {
            // The stored bounds are treated as Celsius, since they are converted only for
            // Fahrenheit display here and converted back before saving.
            LTEMP =(float) mMetadata.getDouble("LTEMP");
            HTEMP = (float) mMetadata.getDouble("HTEMP");
        } catch (Exception e) {
            e.printStackTrace();
            // Defaults used when either bound is missing. In Celsius they display as 4 and 30
            // after rounding.
            LTEMP = 4.44f;
            HTEMP = 29.69f;
        }

        final String unit;
        long minValue;
        long maxValue;
        final long maxTemp;

        // Bounds are rounded to whole degrees so the label text, such as "4℃", matches an entry in
        // data and the picker can preselect it.
        if(AppConfig.in_celsius) {
            minValue = Math.round(LTEMP);
            maxValue = Math.round(HTEMP);
            unit = "℃";
            maxTemp = 60l;
        } else {
            minValue = Math.round(Common.celToFah(LTEMP));
            maxValue = Math.round(Common.celToFah(HTEMP));
            unit = "℉";
            maxTemp = 140l;
        }


        tv_minimum_data.setText(String.valueOf(minValue)+unit);
        tv_maximum_data.setText(String.valueOf(maxValue)+unit);

        // Inclusive range: 101 entries in Celsius, -40℃ through 60℃, or 181 in Fahrenheit.
        for(long i=-40; i<=maxTemp; ++i) {
            data.add(String.valueOf(i)+unit);
        }

        try {
            hAveragingWindow = mMetadata.getInt("TAVERAGINGWINDOW");
            hReminderLimit = mMetadata.getInt("TREMINDERTIME");
        }catch (Exception ex)
        {
            ex.printStackTrace();
            // Both settings fall back to 3600 seconds when either read fails, because a single
            // catch covers both reads.
            hAveragingWindow = 3600;
            hReminderLimit = 3600;
        }

        ctm_sb_calculate_avg.setThumbColor(android.support.v4.content.ContextCompat.getColorStateList(this, R.color.switch_button_thumb));
        ctm_sb_calculate_avg.setBackColor(android.support.v4.content.ContextCompat.getColorStateList(this, R.color.switch_button_back));
        tv_average_interval_value.setTextColor(android.support.v4.content.ContextCompat.getColorStateList(this, R.color.text_colors_selector));
        tv_average_interval_label.setTextColor(android.support.v4.content.ContextCompat.getColorStateList(this, R.color.text_colors_selector));

        // A nonzero window means averaging is on. setCheckedImmediately sets the switch without
        // its transition animation.
        ctm_sb_calculate_avg.setCheckedImmediately(hAveragingWindow != 0);
        tv_average_interval_label.setEnabled(ctm_sb_calculate_avg.isChecked());
        tv_average_interval_value.setEnabled(ctm_sb_calculate_avg.isChecked());
        // When averaging is off the label still shows a 3600-second interval, so that turning it
        // on later has a text that onCheckedChanged can look up in notificationSecondsValues.
        tv_average_interval_value.setText(Common.dateStringWithTimeInterval(hAveragingWindow == 0 ? 3600 : hAveragingWindow));

        // Must follow the interval label and the switch state above, because the limit list is
        // built from both.
        initNotificationLimitData();
        tv_notification_limit_value.setText(Common.dateStringWithTimeInterval(hReminderLimit));

        updateNotificationTips();
    }


    @Override
    public void initListener() {
        ctm_sb_calculate_avg.setOnCheckedChangeListener(this);
    }

    @Override
    public void initPresenter() {
        presenter = activityComponent().provideInstrumentSettingsPresenter();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @OnClick(R.id.iv_toolbar_back)
    protected void onBack(View view) {
        finishActivity();
    }

    @OnClick(R.id.rl_minimum)
    protected void onMinimum(View view) {
        // Records which bound is being edited before the popup opens, because onDoneClick and
        // saveData read it later.
        min = true;
        currentPopType = PopType.POP_TYPE_TEMP;
        showPopupWheel(view);
    }

    @OnClick(R.id.rl_maximum)
    protected void onMaximum(View view) {
        min = false;
        currentPopType = PopType.POP_TYPE_TEMP;
        showPopupWheel(view);
    }

    @OnClick(R.id.rl_average_over_last)
    protected void onAverageOverLastClicked(View view) {
        // The value label's enabled state follows the averaging switch, so the interval picker
        // opens only while averaging is on.
        if (tv_average_interval_value.isEnabled()) {
            currentPopType = PopType.POP_TYPE_NOTIFICATION_INTERVAL;
            showPopupWheel(view);
        }
    }

    @OnClick(R.id.rl_notification_limit)
    protected void onNotificationLimitClicked(View view) {
        if (tv_notification_limit_value.isEnabled()) {
            currentPopType = PopType.POP_TYPE_NOTIFICATION_LIMIT;
            showPopupWheel(view);
        }
    }

    private void showPopupWheel(View v) {
        // data is null only when initView returned early, and then no popup is built.
        if (data == null) return;
        if (popWindow != null) {
            popWindow.dismiss();
            popWindow = null;
        }
        // The popup gets a fresh view and wheel each time. initPop fills ctm_wv_data and adapter,
        // so it must run before the switch below uses the wheel.
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_wheelview, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        initPop(view);

        switch (currentPopType)
        {
            case POP_TYPE_TEMP:
            {
                int temp_index;

                if(min) {
                    // Preselects the wheel row whose text equals the current bound label, for
                    // example "4℃" at index 44 in the Celsius list.
                    temp_index = data.indexOf(tv_minimum_data.getText().toString());
                } else {
                    temp_index = data.indexOf(tv_maximum_data.getText().toString());
                }

                ctm_wv_data.setCurrentItem(temp_index);
            }
            break;
            case POP_TYPE_NOTIFICATION_INTERVAL:
            {
                // Interval and limit lookups compare label text directly, so they depend on the
                // current value text being one of the list entries.
                int time_interval = notification_interval_data.indexOf(tv_average_interval_value.getText().toString());
                ctm_wv_data.setCurrentItem(time_interval);
            }
            break;
            case POP_TYPE_NOTIFICATION_LIMIT:
            {
                int time_limit = notification_limit_data.indexOf(tv_notification_limit_value.getText().toString());
                ctm_wv_data.setCurrentItem(time_limit);
            }
            break;
        }
        // Anchored to the bottom of the window that holds the clicked row, centred horizontally
        // and full width.
        popWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    protected TextView tv_cancel;
    protected TextView tv_done;
    protected WheelView ctm_wv_data;
    kankan.wheel.widget.adapters.AbstractWheelTextAdapter adapter;

    /**
     * Wires cancel to a plain dismiss and done to onDoneClick, then selects the adapter for
     * currentPopType. Each adapter reads its list live through the field rather than through a
     * copy.
     */
    private void initPop(View view) {
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // A focusable popup receives touches and key events itself, so touches outside it close it
        // without reaching the screen behind.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_done = (TextView) view.findViewById(R.id.tv_done);

        ctm_wv_data = (WheelView) view.findViewById(R.id.ctm_wv_data);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneClick();
            }
        });

        // Shows seven rows at once, whatever the length of the list.
        ctm_wv_data.setVisibleItems(7);
        switch(currentPopType) {
            case POP_TYPE_TEMP:
            {
                adapter = new kankan.wheel.widget.adapters.AbstractWheelTextAdapter(this) {
                    @Override
                    public int getItemsCount() {
                        return data.size();
                    }

                    @Override
                    protected CharSequence getItemText(int index) {
                        return data.get(index);
                    }
                };
            }
            break;
            case POP_TYPE_NOTIFICATION_INTERVAL:
            {
                adapter = new kankan.wheel.widget.adapters.AbstractWheelTextAdapter(this) {
                    @Override
                    public int getItemsCount() {
                        return notification_interval_data.size();
                    }

                    @Override
                    protected CharSequence getItemText(int index) {
                        return notification_interval_data.get(index);
                    }
                };
            }
            break;
            case POP_TYPE_NOTIFICATION_LIMIT:
            {
                adapter = new kankan.wheel.widget.adapters.AbstractWheelTextAdapter(this) {
                    @Override
                    public int getItemsCount() {
                        return notification_limit_data.size();
                    }
                    @Override
                    protected CharSequence getItemText(int index) {
                        return notification_limit_data.get(index);
                    }
                };
            }
            break;
        }
        ctm_wv_data.setViewAdapter(adapter);
    }
    
    private void onDoneClick() {
        switch (currentPopType) {
            case POP_TYPE_TEMP:
            {
                String item = data.get(ctm_wv_data.getCurrentItem());
                // Drops the one-character unit symbol before parsing, for example "-5℃" becomes
                // -5.
                int newValue = Integer.parseInt(item.substring(0, item.length() - 1));

                if (min) {
                    String currentMaxTemperate = tv_maximum_data.getText().toString();
                    int currentMax = Integer.parseInt(currentMaxTemperate.substring(0,currentMaxTemperate.length()-1));

                    // The bounds must stay strictly ordered. Picking a minimum of 30 while the
                    // maximum shows 30 is rejected, and the early return leaves the popup open so
                    // another value can be picked.
                    if (newValue >= currentMax) {
                        showToast(R.string.the_minimum_cannot_be_greater);
                        return;
                    }
                } else {
                    String currentMinTemperate = tv_minimum_data.getText().toString();
                    int currentMin = Integer.parseInt(currentMinTemperate.substring(0,currentMinTemperate.length()-1));

                    if(newValue <= currentMin) {
                        showToast(R.string.maximum_value_cannot_be_less);
                        return;
                    }
                }
                // The label itself is updated inside saveData, not here.
                popWindow.dismiss();
                saveData(newValue);
            }
            break;

            case POP_TYPE_NOTIFICATION_INTERVAL:
            {
                String interval_item = notification_interval_data.get(ctm_wv_data.getCurrentItem());
                tv_average_interval_value.setText(interval_item);

                // Both seconds fields are refreshed from the labels before saving, because
                // saveData writes the pair together.
                hAveragingWindow = Integer.parseInt(notificationSecondsValues.get(interval_item));
                hReminderLimit = tv_notification_limit_value.getText().toString().equals(getString(R.string.notification_immediate)) ? 0 : Integer.parseInt(notificationSecondsValues.get(tv_notification_limit_value.getText().toString()));

                // Substitutes "week" for the one-week label when filling the tip text.
                if (interval_item.equals(getString(R.string.notification_one_week)))
                {
                    interval_item = "week";
                }

                tv_calculate_temp_tip.setText(String.format(Locale.getDefault(), getString(R.string.calculate_humi_on_tip), interval_item));

                // Shortening the interval can cut the current limit off the rebuilt list. In that
                // case the limit is clamped to the last entry, which is the new interval. For
                // example, a two-day limit becomes six hours and 21600 seconds when the interval
                // changes to six hours.
                initNotificationLimitData();
                if (!notification_limit_data.contains(tv_notification_limit_value.getText().toString())) {
                    tv_notification_limit_value.setText(notification_limit_data.get(notification_limit_data.size() - 1));
                    hReminderLimit = hAveragingWindow;
                }

                popWindow.dismiss();
                // The Integer.MAX_VALUE argument tells saveData to write only the averaging window
                // and the reminder time.
                saveData(Integer.MAX_VALUE);
            }
            break;

            case POP_TYPE_NOTIFICATION_LIMIT:
            {
                String limit_item = notification_limit_data.get(ctm_wv_data.getCurrentItem());
                tv_notification_limit_value.setText(limit_item);

                hReminderLimit = limit_item.equals(getString(R.string.notification_immediate)) ? 0 : Integer.parseInt(notificationSecondsValues.get(limit_item));
                // Recomputes the window from the label only while averaging is on, and otherwise
                // stores 0, so that saveData writes a consistent pair.
                hAveragingWindow = ctm_sb_calculate_avg.isChecked() ? Integer.parseInt(notificationSecondsValues.get(tv_average_interval_value.getText().toString())) : 0;

                if (limit_item.equals(getString(R.string.notification_one_week)))
                    limit_item = "week";

                String tip = getString(R.string.notification_limit_set_tip);
                if (limit_item.equals(getString(R.string.notification_immediate))) {
                    tip = getString(R.string.temp_notification_limit_immediate_tip);
                } else {
                    tip = String.format(Locale.getDefault(), tip, limit_item);
                }
                tv_notificaton_limit_tip.setText(tip);

                popWindow.dismiss();
                saveData(Integer.MAX_VALUE);
            }
            break;

        }
        // Runs after every branch that completes and rewrites both tips from the seconds fields,
        // so its text replaces any tip set in the branch above. The early returns in the
        // temperature branch skip it.
        updateNotificationTips();
    }

    /**
     * newData is either a picked whole-degree temperature in the display unit or
     * Integer.MAX_VALUE. The container is found again by identifier rather than taken from
     * mContainer, and its metadata is edited in place and then passed back through setMetadata.
     */
    public void saveData(int newData) {
        showProgress();
        Container c = null;
        List<Container> containerList = SystemManager.shared().getContainerManager().getContainers();
        for (Container container : containerList) {
            if(AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                c = container;
                break;
            }
        }

        // With no matching container nothing is stored and the labels are left unchanged, so only
        // the toast signals that the save did not happen.
        if(c == null) {
            com.orhanobut.logger.Logger.i("save failed");
            hideProgress();
            showToast(R.string.save_settings_unsuccessful);
            return;
        }

        JSONObject oldMetaData = c.getMetadata();
        if(oldMetaData == null) oldMetaData = new JSONObject();

        // Integer.MAX_VALUE means only the averaging window and reminder time are saved
        if(newData==Integer.MAX_VALUE) {
            // A failure to store either key is printed and swallowed, and setMetadata still runs
            // with whatever was written.
            try {
                oldMetaData.put("TAVERAGINGWINDOW", hAveragingWindow);
                oldMetaData.put("TREMINDERTIME",hReminderLimit);
            }catch(Exception e) {
                e.printStackTrace();
            }
        } else {
            //get changed temp_range
            float minTemp;
            float maxTemp;

            // The bound not being edited is parsed back from its label, so the saved pair always
            // holds the current on-screen value for the other bound.
            if(min) {
                minTemp = newData;
                maxTemp = Float.parseFloat(tv_maximum_data.getText().toString().substring(0,tv_maximum_data.getText().toString().length()-1));
            } else {
                minTemp = Float.parseFloat(tv_minimum_data.getText().toString().substring(0, tv_minimum_data.getText().toString().length()-1));
                maxTemp = newData;
            }

            // Temperatures are stored in Celsius, so values picked in Fahrenheit are converted
            // before storing. The stored value may then be fractional.
            if(!AppConfig.in_celsius) {
                maxTemp = Common.fahToCel(maxTemp);
                minTemp = Common.fahToCel(minTemp);
            }

            try {
                oldMetaData.put("HTEMP", maxTemp);
                oldMetaData.put("LTEMP",minTemp);
            }catch(Exception e) {
                e.printStackTrace();
            }

            String symbol;
            if(AppConfig.in_celsius) {
                symbol = "℃";
            } else {
                symbol = "℉";
            }

            // The bound label is updated only after the metadata object has been changed, so the
            // label shows the newly picked value as entered, without conversion.
            if(min) {
                tv_minimum_data.setText(String.valueOf(newData)+symbol);
            } else {
                tv_maximum_data.setText(String.valueOf(newData)+symbol);
            }
        }

        c.setMetadata(oldMetaData);
        hideProgress();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        try {
            initNotificationLimitData();
            if (checked) {
                tv_average_interval_label.setEnabled(true);
                tv_average_interval_value.setEnabled(true);
                tv_calculate_temp_tip.setText(R.string.calculate_temp_on_tip);

                hAveragingWindow = Integer.parseInt(notificationSecondsValues.get(tv_average_interval_value.getText().toString()));

            } else {
                tv_average_interval_label.setEnabled(false);
                tv_average_interval_value.setEnabled(false);
                tv_calculate_temp_tip.setText(R.string.calculate_temp_off_tip);

                hAveragingWindow = 0;
            }

            saveData(Integer.MAX_VALUE);
            updateNotificationTips();
        } catch (Exception e) {
            // Any failure, such as a label with no seconds entry, stops the rest of the update, so
            // the save and the tip refresh may not happen.
            e.printStackTrace();
        }
    }

    /**
     * Always begins with the immediate option, then adds intervals in increasing length. For
     * example, with averaging on and a six-hour interval, the list is immediate, one, three and
     * six hours. With averaging off, all nine entries are added.
     */
    private void initNotificationLimitData(){
        notification_limit_data.clear();

        String last_interval_item = tv_average_interval_value.getText().toString();

        // An empty interval label leaves the list empty, and the limit picker then has no rows.
        if (last_interval_item.isEmpty() || last_interval_item.equals("")) {
            return;
        }

        notification_limit_data.add(getString(R.string.notification_immediate));

        // with averaging on, the limit list stops at the selected averaging interval
        if (ctm_sb_calculate_avg.isChecked() && last_interval_item.equals(getString(R.string.notification_immediate)))
            return;

        notification_limit_data.add(getString(R.string.notification_one_hour));
        if(ctm_sb_calculate_avg.isChecked() && last_interval_item.equals(getString(R.string.notification_one_hour)))
            return;

        notification_limit_data.add(getString(R.string.notification_three_hours));
        if(ctm_sb_calculate_avg.isChecked() && last_interval_item.equals(getString(R.string.notification_three_hours)))
            return;

        notification_limit_data.add(getString(R.string.notification_six_hours));
        if(ctm_sb_calculate_avg.isChecked() && last_interval_item.equals(getString(R.string.notification_six_hours)))
            return;

        notification_limit_data.add(getString(R.string.notification_twelve_hours));
        if(ctm_sb_calculate_avg.isChecked() && last_interval_item.equals(getString(R.string.notification_twelve_hours)))
            return;

        notification_limit_data.add(getString(R.string.notification_one_day));
        if(ctm_sb_calculate_avg.isChecked() && last_interval_item.equals(getString(R.string.notification_one_day)))
            return;

        notification_limit_data.add(getString(R.string.notification_two_days));
        if(ctm_sb_calculate_avg.isChecked() && last_interval_item.equals(getString(R.string.notification_two_days)))
            return;

        notification_limit_data.add(getString(R.string.notification_three_days));
        if(ctm_sb_calculate_avg.isChecked() && last_interval_item.equals(getString(R.string.notification_three_days)))
            return;

        notification_limit_data.add(getString(R.string.notification_one_week));
    }

    /**
     * Holds the same labels as notificationSecondsValues, in increasing order, so every pick from
     * this list has a seconds entry.
     */
    private void initNotificationIntervalData() {
        notification_interval_data.clear();

        notification_interval_data.add(getString(R.string.notification_one_hour));
        notification_interval_data.add(getString(R.string.notification_three_hours));
        notification_interval_data.add(getString(R.string.notification_six_hours));
        notification_interval_data.add(getString(R.string.notification_twelve_hours));
        notification_interval_data.add(getString(R.string.notification_one_day));
        notification_interval_data.add(getString(R.string.notification_two_days));
        notification_interval_data.add(getString(R.string.notification_three_days));
        notification_interval_data.add(getString(R.string.notification_one_week));
    }

    private void initNotificationArrays() {
        // Keys are localized strings read at runtime, so a lookup succeeds only when the label
        // text was produced from the same string resources.
        notificationSecondsValues.clear();

        notificationSecondsValues.put(getString(R.string.notification_one_hour), Integer.toString(3600));
        notificationSecondsValues.put(getString(R.string.notification_three_hours), Integer.toString(10800));
        notificationSecondsValues.put(getString(R.string.notification_six_hours), Integer.toString(21600));
        notificationSecondsValues.put(getString(R.string.notification_twelve_hours), Integer.toString(43200));
        notificationSecondsValues.put(getString(R.string.notification_one_day), Integer.toString(86400));
        notificationSecondsValues.put(getString(R.string.notification_two_days), Integer.toString(172800));
        notificationSecondsValues.put(getString(R.string.notification_three_days), Integer.toString(259200));
        notificationSecondsValues.put(getString(R.string.notification_one_week), Integer.toString(604800));

    }

    private void updateNotificationTips() {
        // Formats both tips from the seconds fields rather than from the labels, so they reflect
        // what saveData last received.
        tv_calculate_temp_tip.setText(ctm_sb_calculate_avg.isChecked() ? String.format(Locale.getDefault(), getString(R.string.calculate_temp_on_tip), Common.dateStringWithTimeInterval(hAveragingWindow)) : getString(R.string.calculate_temp_off_tip));
        tv_notificaton_limit_tip.setText(hReminderLimit == 0 ? getString(R.string.temp_notification_limit_immediate_tip) : String.format(Locale.getDefault(), getString(R.string.notification_limit_set_tip), Common.dateStringWithTimeInterval(hReminderLimit)));
    }

    @Override
    public void applyBranding(InstrumentSettingsBrandingConfiguration branding) {
        if (branding != null) {
            branding.getLeftToolbarImageMapper().applyBranding(iv_toolbar_back);
        }

        ArrayList<View> linesViews = new ArrayList<>();
        // Separators are found by their content description, so only lines inside ll_container
        // that are tagged "extras_line" and are BSUnderline instances get styled.
        ll_container.findViewsWithText(linesViews, "extras_line", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View v: linesViews) {
            if (v instanceof BSUnderline) {
                BSUnderline line = (BSUnderline) v;
                if (branding == null) {
                    line.setHeightPercentage(1.0f);
                    line.setColor(Color.LTGRAY);
                    line.setDashed(false);
                    line.setOffsetWidth(0);
                }
                else {
                    branding.getSeparatorMapper().applyBranding(line);
                }
            }
        }
    }
}
