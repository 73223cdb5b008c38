/*
 * Shows and edits the low-battery alert level kept in the metadata of the container selected in
 * AppConfig.selectedIdentifier. initView reads BTV, defaulting to 25, into the label and the
 * instruction text, and builds the percentage labels. Tapping the row opens a bottom popup wheel,
 * built once and reused, preset to the label's entry. Done passes the chosen label to saveData,
 * which stores it under BTV and refreshes both texts right away, on the calling thread and with no
 * device write call. applyBranding styles the separator lines.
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

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;

public class SetLowBatteryAlertLevelActivity extends BaseActivity implements IInstrumentSettingsActivity {

    @Bind(R.id.ll_container)
    protected LinearLayout ll_container;
    @Bind(R.id.rl_toolbar)
    protected RelativeLayout rl_toolbar;
    @Bind(R.id.tv_toolbar_title)
    protected BSKerningTextView tv_toolbar_title;
    @Bind(R.id.low_battery_top_separator)
    protected BSUnderline low_battery_top_separator;
    @Bind(R.id.tv_low_battery)
    protected BSKerningTextView tv_low_battery;
    @Bind(R.id.tv_minimum_data)
    protected BSKerningTextView tv_minimum_data;
    @Bind(R.id.low_battery_bottom_separator)
    protected BSUnderline low_battery_bottom_separator;
    @Bind(R.id.rl_low_battery)
    protected RelativeLayout rl_low_battery;
    @Bind(R.id.tv_low_battery_instruction)
    protected TextView tv_low_battery_instruction;

    /**
     * Popup views; they stay null until initPop runs on the first tap.
     */
    protected TextView tv_cancel;
    protected TextView tv_done;
    protected WheelView ctm_wv_data;
    /**
     * Labels for 0 to 100 percent, so an entry's position equals its level: 25 percent is index
     * 25.
     */
    List<String> data;
    kankan.wheel.widget.adapters.AbstractWheelTextAdapter adapter;

    /**
     * Created lazily by showPopupWheel and then kept, so initPop runs only once.
     */
    private PopupWindow popWindow;
    /**
     * Assigned only in initPresenter and dereferenced in onStart, so initPresenter has to run
     * first.
     */
    IInstrumentSettingsPresenter presenter;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_set_low_battery_alert_level);
    }

    @Override
    public void initView() {
        setStatusBar();
        fixLayout(ll_container);
        setTitle(tv_toolbar_title);

        // data is built only when this check passes and a container is selected. showPopupWheel
        // does nothing while data is null.
        if (safeCheck()) {
            if (!TextUtils.isEmpty(AppConfig.selectedIdentifier)) {
                JSONObject metaData = new JSONObject();
                // With no matching container, metaData stays empty and BTV falls back to the
                // default below.
                for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
                    if(AppConfig.selectedIdentifier.equals(container.getIdentifier())){
                        metaData = container.getMetadata();
                        break;
                    }
                }

                data = new ArrayList<>();

                // Default when BTV cannot be read. A missing key gives JSONException, and null
                // metadata gives NullPointerException on getInt; the catch keeps 25 in both cases.
                int defaultLevel = 25;
                try{
                    defaultLevel = metaData.getInt("BTV");
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Uses the same R.string.percent pattern as the wheel entries, so indexOf in
                // showPopupWheel can find the label.
                tv_minimum_data.setText(getString(R.string.percent, defaultLevel));

                // 101 entries, 0 through 100 inclusive.
                for (int i = 0; i <= 100; i++) {
                    data.add(getString(R.string.percent, i));
                }

                // The instruction text shows the same level as the label.
                tv_low_battery_instruction.setText(getString(R.string.set_low_battery_inst, defaultLevel));
            } else {
                showToast(R.string.something_wrong);
            }
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDialogCancel() {

    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void initPresenter() {
        presenter = activityComponent().provideInstrumentSettingsPresenter();
    }

    // region On click events
    @OnClick(R.id.iv_toolbar_back)
    protected void onBack(View view) {
        finishActivity();
    }

    @OnClick(R.id.rl_low_battery)
    protected void onLowBattery(View view) {
        showPopupWheel(view);
    }
    // endregion

    // region Popup wheel
    private void showPopupWheel(View parent){
        if (data == null) {
            return;
        }
        // Built on the first tap only; later taps reuse the popup and its listeners.
        if (popWindow == null){
            LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.layout_wheelview, null);

            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            initPop(view);
        }

        // A stored BTV outside 0 to 100 has no matching label, so indexOf returns -1 and that
        // value goes to the wheel.
        int selected = data.indexOf(tv_minimum_data.getText().toString());
        ctm_wv_data.setCurrentItem(selected);

        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initPop(View view){
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        // setOutsideTouchable together with a non-null background drawable lets a touch outside
        // the popup dismiss it.
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_done = (TextView) view.findViewById(R.id.tv_done);
        ctm_wv_data = (WheelView) view.findViewById(R.id.ctm_wv_data);

        // Cancel closes the popup and leaves the stored level unchanged.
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

        ctm_wv_data.setVisibleItems(7);
        // The adapter reads the data field on each call instead of keeping its own copy.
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
        ctm_wv_data.setViewAdapter(adapter);
    }

    private void onDoneClick() {
        // The wheel position indexes data directly, so position 30 yields the 30 percent label,
        // suffix included.
        String value = data.get(ctm_wv_data.getCurrentItem());
        popWindow.dismiss();
        saveData(value);
    }

    public void saveData(final String current) {
        // Everything below runs synchronously, so the progress indicator is shown and hidden
        // within this one call.
        showProgress();

        Container additionalSetting = null;
        // Finds the container again by the selected identifier instead of reusing the lookup from
        // initView.
        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if(AppConfig.selectedIdentifier.equals(container.getIdentifier())){
                additionalSetting = container;
                break;
            }
        }

        if(additionalSetting == null){
            com.orhanobut.logger.Logger.i("save failed");
            hideProgress();
            showToast(R.string.device_write_was_unsuccessful);
            return;
        }

        // value text ends with a one-character unit suffix
        float data = Float.parseFloat(current.substring(0, current.length() - 1));
        // Here data is the parsed float and hides the list field. The level is kept only in the
        // container's metadata; metadata that is null is replaced by a new object holding just
        // BTV.
        JSONObject metaData = additionalSetting.getMetadata();
        if (metaData == null) {
            metaData = new JSONObject();
        }
        try{
            // The cast truncates; labels are whole percentages, so 30.0 is stored as 30.
            metaData.put("BTV", (int) data);
            additionalSetting.setMetadata(metaData);

            tv_minimum_data.setText(current);
            // Built from a literal English sentence plus the label rather than from the
            // set_low_battery_inst resource used in initView, so after a save this wording no
            // longer follows that resource.
            String content = "Receive a notification to replace your battery once the battery drops below " + current;
            tv_low_battery_instruction.setText(content);
        }catch (final Exception e){
            com.orhanobut.logger.Logger.i(e.toString());
            showToast(R.string.device_write_was_unsuccessful);
        }
        // Reached on both the success path and the caught-exception path.
        hideProgress();
    }
    // endregion

    @Override
    public void applyBranding(InstrumentSettingsBrandingConfiguration brandingConfiguration) {
        if("Boveda".equals("Humiditrak")){
            rl_low_battery.setBackgroundColor(Color.WHITE);
        }

        // Collects descendants of ll_container whose content description contains "extras_line"
        // and styles only the BSUnderline ones; with a null configuration they get fixed
        // light-gray, solid defaults.
        ArrayList<View> foundViews = new ArrayList<>();
        ll_container.findViewsWithText(foundViews, "extras_line", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View iv_line : foundViews) {
            if (iv_line instanceof BSUnderline) {
                BSUnderline line = (BSUnderline) iv_line;
                if (brandingConfiguration == null) {
                    line.setHeightPercentage(1.0F);
                    line.setColor(Color.LTGRAY);
                    line.setBackgroundColor(Color.LTGRAY);
                    line.setDashed(false);
                    line.setOffsetWidth(0);
                    continue;
                }
                brandingConfiguration.getSeparatorMapper().applyBranding(line);
            }
        }
    }
}
