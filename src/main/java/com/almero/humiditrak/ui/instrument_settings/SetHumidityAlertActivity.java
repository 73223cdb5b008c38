/*
 * Lets the user pick the low and high humidity alert thresholds for the selected container.
 * initView reads the thresholds from the container's metadata under LHMD and HHMD, shows them as
 * percent labels and builds a list of percent strings for a wheel. Tapping a row sets the min flag
 * and opens the shared wheel popup. Done then checks the choice against the other label before
 * saveData writes both bounds back. The labels act as the current state, so checking and saving
 * parse their text rather than reading the metadata again.
 */
package com.almero.humiditrak.ui.instrument_settings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import ralrovo.Container;
import ralrovo.SystemManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.almero.humiditrak.utils.Common;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import org.json.JSONObject;

public class SetHumidityAlertActivity extends BaseActivity implements IInstrumentSettingsActivity {

    private PopupWindow popWindow;
    protected WheelView ctm_wv_data;
    IInstrumentSettingsPresenter presenter;
    List<String> data;
    AbstractWheelTextAdapter adapter;

    protected TextView tv_done;
    protected TextView tv_cancel;

    /**
     * Shared by showPopupWheel, onDoneClick and saveData to tell which bound is being edited; the
     * row handlers must set it before the popup opens.
     */
    private boolean min = true;
    private String title = "";

    @Bind(R.id.iv_toolbar_back)
    protected ImageView iv_toolbar_back;

    @Bind(R.id.ll_container)
    protected LinearLayout ll_container;

    @Bind(R.id.tv_toolbar_title)
    protected TextView tv_toolbar_title;

    @Bind(R.id.tv_minimum_data)
    protected TextView tv_minimum_data;

    @Bind(R.id.tv_maximum_data)
    protected TextView tv_maximum_data;

    @Bind(R.id.tv_humidity_instruction)
    protected TextView tv_humidity_instruction;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_set_humidity_alert);
    }

    @Override
    public void initView() {
        setStatusBar();
        fixLayout(ll_container);
        setTitle(tv_toolbar_title);

        tv_humidity_instruction.setText("The optimal relative humidity range for your instrument is between 40% and 60%.\n\nBy default, Humiditrak will send you an alert when the device senses a sustained period of humidity below 40% or rises above 60% for more than 24 hours.\n\nUnder certain conditions, you may want to change the alert levels temporarily. However, remember, extended periods of high humidity can cause swelling, and low humidity can cause cracking\n\nThe best way to maintain the health of your instrument is to store it in its case and use the D'Addario two-way humidification system.");

        if(safeCheck()) {
            if(!TextUtils.isEmpty(AppConfig.selectedIdentifier)) {
                List<Container> containerList = SystemManager.shared().getContainerManager().getContainers();
                data = new ArrayList<>();
                // Starts as an empty object so that a selection with no match still reaches the
                // parse below, where the absent keys throw and the defaults apply.
                JSONObject jo = new JSONObject();
                for(Container container: containerList) {
                    if(AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                        jo = container.getMetadata();
                        break;
                    }
                }
                float lhmd;
                float hhmd;
                // A missing key, or null metadata from the matched container, throws here and is
                // caught, so both bounds fall back together to 0.4 and 0.6 even if one of them was
                // stored.
                try {
                    lhmd = (float) jo.getDouble("LHMD");
                    hhmd = (float) jo.getDouble("HHMD");
                } catch (Exception e) {
                    e.printStackTrace();
                    lhmd = 0.4f;
                    hhmd = 0.6f;
                }

                tv_minimum_data.setText(getString(R.string.percent, Common.getPercent(lhmd)));
                tv_maximum_data.setText(getString(R.string.percent, Common.getPercent(hhmd)));

                // One label per integer from getPercent(0.0f) to getPercent(1.0f), both ends
                // included, built with the same format as the two bound labels so that indexOf can
                // match them.
                for(int i = Common.getPercent(0.0f); i <= Common.getPercent(1.0f); i ++) {
                    data.add(getString(R.string.percent, i));
                }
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
    public void initPresenter() {
        presenter = activityComponent().provideInstrumentSettingsPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @OnClick(R.id.iv_toolbar_back)
    protected void onBack(View v) {
        finishActivity();
    }

    @OnClick(R.id.rl_minimum)
    protected void onMinHumidity(View view) {
        min = true;
        showPopupWheel(view);
    }

    @OnClick(R.id.rl_maximum)
    protected void onMaxHumidity(View view) {
        min = false;
        showPopupWheel(view);
    }

    private void showPopupWheel(View view) {
        // data stays null when initView skipped its setup, either because safeCheck failed or
        // because no identifier was selected.
        if (data == null) {
            showToast(R.string.something_wrong);
            return;
        }
        // Built once and reused for both bounds; initPop configures the popup, so popWindow must
        // be assigned first.
        if (popWindow == null) {
            // 获取自定义布局文件的视图
            View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_wheelview, null);
            popWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            initPop(v);
        }

        int p;
        // The wheel opens on the current value of whichever bound is being edited, found by
        // matching that label's text in data.
        if(min) {
            p = data.indexOf(tv_minimum_data.getText().toString());
        } else {
            p = data.indexOf(tv_maximum_data.getText().toString());
        }

        ctm_wv_data.setCurrentItem(p);
        popWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initPop(View v) {
        // 设置动画
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // 设置可以获得焦点
        popWindow.setFocusable(true);
        // 设置可以触摸弹出框以外的区域
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        tv_done = (TextView) v.findViewById(R.id.tv_done);

        ctm_wv_data = (WheelView)v.findViewById(R.id.ctm_wv_data);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消
                popWindow.dismiss();
            }
        });
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDoneClick();
            }
        });
        ctm_wv_data.setVisibleItems(7);
        // The adapter reads data live on every call, so its items are the list built in initView.
        adapter = new AbstractWheelTextAdapter(SetHumidityAlertActivity.this) {
            @Override
            public int getItemsCount() {
                return data.size();
            }

            @Override
            protected CharSequence getItemText(int i) {
                return data.get(i);
            }
        };
        ctm_wv_data.setViewAdapter(adapter);

    }

    private void onDoneClick() {
        // For a label such as "45%", dropping the last character leaves "45"; the parse relies on
        // the percent format ending in exactly one character after the number.
        String s = data.get(ctm_wv_data.getCurrentItem());
        int result = Integer.parseInt(s.substring(0, s.length() - 1));

        // The bounds must stay strictly apart: with the maximum showing 60, choosing 60 or more
        // for the minimum is rejected, and the popup stays open for another pick.
        if (min) {
            String m = tv_maximum_data.getText().toString();
            if (result >= Integer.parseInt(m.substring(0, m.length() - 1))) {
                showToast(R.string.the_minimum_cannot_be_greater);
                return;
            }
        } else {
            String m = tv_minimum_data.getText().toString();
            if (result <= Integer.parseInt(m.substring(0, m.length() - 1))) {
                showToast(R.string.maximum_value_cannot_be_less);
                return;
            }
        }

        popWindow.dismiss();

        saveData(result);
    }

    public void saveData(int s) {
        showProgress();
        // Looks the container up again by identifier instead of keeping a reference from initView;
        // with no match it shows a write error and stops before touching any label.
        Container c = null;
        List<Container> containerList = SystemManager.shared().getContainerManager().getContainers();
        for(Container container: containerList) {
            if(AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                c = container;
                break;
            }
        }
        if(null == c) {
            com.orhanobut.logger.Logger.i("save failed");
            hideProgress();
            showToast(R.string.device_write_was_unsuccessful);
            return;
        }

        float newhhmd;
        float newlhmd;

        // The new value replaces one bound and the other is parsed again from its label, so both
        // are written together; e.g. editing the minimum to 35 while the maximum label reads 60
        // gives newlhmd 35 and newhhmd 60.
        if(min) {
            newlhmd = s;
            newhhmd = Float.parseFloat(tv_maximum_data.getText().toString().substring(0, tv_maximum_data.getText().toString().length() - 1));
        } else {
            newlhmd =  Float.parseFloat(tv_minimum_data.getText().toString().substring(0, tv_minimum_data.getText().toString().length() - 1));
            newhhmd = s;
        }

        JSONObject metadata = c.getMetadata();
        if(metadata == null) {
            metadata = new JSONObject();
        }

        try {
            // Both values pass through Common.percentToFloat and are stored under the HHMD and
            // LHMD keys that initView reads.
            metadata.put("HHMD", Common.percentToFloat(newhhmd));
            metadata.put("LHMD", Common.percentToFloat(newlhmd));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setMetadata runs even if a put failed, in which case the object holds only the keys
        // written before the failure.
        c.setMetadata(metadata);

        // The edited label is updated last, and later checks and wheel positioning read this text.
        if(min) {
            tv_minimum_data.setText(getString(R.string.percent, s));
        } else {
            tv_maximum_data.setText(getString(R.string.percent, s));
        }
        hideProgress();
    }


    @Override
    public void applyBranding(InstrumentSettingsBrandingConfiguration brandingConfiguration) {
        // The back icon is restyled only when a configuration is present; without one it keeps its
        // layout look.
        if(brandingConfiguration != null) {
            brandingConfiguration.getLeftToolbarImageMapper().applyBranding(iv_toolbar_back);
        }

        ArrayList<View> underlineViews = new ArrayList<>();
        // Flag 2 is View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION, so views whose content description
        // contains "extras_line" are collected, and only the BSUnderline ones are styled.
        ll_container.findViewsWithText(underlineViews, "extras_line", 2);//Find all the underlines in order to do the branding.

        for (View ul : underlineViews) { //For loop, do the branding to all the underlines.
            if (ul instanceof BSUnderline) {
                BSUnderline underline = (BSUnderline) ul;
                // With no configuration, each underline gets full height, light gray, a solid line
                // and zero offset; otherwise the separator mapper decides its style.
                if (brandingConfiguration == null) {
                    underline.setHeightPercentage(1.0f);
                    underline.setColor(Color.LTGRAY);
                    underline.setDashed(false);
                    underline.setOffsetWidth(0);
                } else {
                    brandingConfiguration.getSeparatorMapper().applyBranding(underline);
                }
            }
        }
    }
}
