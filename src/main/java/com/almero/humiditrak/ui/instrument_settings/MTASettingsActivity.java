/*
 * Lets the user view and change the selected container's motion and proximity switches and its
 * usage-tracker mode. initView finds the container whose identifier equals
 * AppConfig.selectedIdentifier and keeps it in containerShared. It then shows that container's
 * current state and only afterwards attaches the switch listeners. Switch changes and wheel
 * choices write straight back to that container. The mode wheel sits in a popup that is built on
 * first use, and its list, data, is shared by the wheel adapter, the label lookup and the Done
 * handler.
 */
package com.almero.humiditrak.ui.instrument_settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralrovo.Container;
import ralrovo.Log;
import ralrovo.SystemManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import org.json.JSONObject;

public class MTASettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, IInstrumentSettingsActivity {

    /**
     * Created on the first wheel tap and reused afterwards; initPop fills in ctm_wv_data and
     * adapter at the same time.
     */
    private PopupWindow popWindow;
    protected WheelView ctm_wv_data;
    IInstrumentSettingsPresenter presenter;
    /**
     * Index 0 holds the consecutive label and index 1 the days-used label, matching tracker mode
     * values 0 and 1.
     */
    List<String> data;
    AbstractWheelTextAdapter adapter;

    @Bind(R.id.ll_container)
    protected LinearLayout ll_container;

    @Bind(R.id.rl_toolbar)
    protected RelativeLayout rl_toolbar;

    @Bind(R.id.tv_toolbar_title)
    protected BSKerningTextView tv_toolbar_title;

    @Bind(R.id.ctm_sb_motion)
    protected SwitchButton ctm_sb_motion;

    @Bind(R.id.ctm_sb_proximity)
    protected SwitchButton ctm_sb_proximity;

    @Bind(R.id.tv_mode)
    protected BSKerningTextView tv_mode;

    @Bind(R.id.tv_last_reset)
    protected BSKerningTextView tv_last_reset;

    /**
     * Set by initView when a matching container is found; every handler that writes settings reads
     * it, and onCheckedChanged skips its writes while it is null.
     */
    protected Container containerShared = null;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_mta_settings);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        setStatusBar();
        fixLayout(ll_container);
        setTitle(tv_toolbar_title);

        if(safeCheck()) {
            if(!TextUtils.isEmpty(AppConfig.selectedIdentifier)) {
                List<Container> containerList = SystemManager.shared().getContainerManager().getContainers();

                // A linear search in which the first container with a matching identifier wins; a
                // selection with no match leaves containerShared null.
                for(Container container: containerList) {
                    if(AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                        containerShared = container;
                        break;
                    }
                }

                if (containerShared == null) {
                    showToast(R.string.something_wrong);
                    return;
                }

                // -1 marks a container with no stored mode. Such a container is given mode 0 and
                // has its last usage reset stamped with the current time, so a fresh container
                // starts in consecutive mode with a reset time to show.
                int type = containerShared.getMetadataInt("usageTrackerMode", -1);
                if (type == -1) {
                    type = 0;
                    JSONObject metadataJson = containerShared.getMetadata();
                    if (metadataJson == null) {
                        metadataJson = new JSONObject();
                    }
                    try {
                        metadataJson.put("usageTrackerMode", 0);
                        containerShared.setMetadata(metadataJson);
                        containerShared.setLastUsageReset(new Date(System.currentTimeMillis()));
                    } catch (Exception e) {
                        Log.BSLog("Failed to put tracker mode to metadata", e);
                    }
                }

                if(containerShared != null) {
                    // Only enabled settings touch the switches here; a disabled setting leaves its
                    // switch as laid out.
                    if(containerShared.isProximityEnabled()) {
                        ctm_sb_proximity.setChecked(true);
                    }
                    if(containerShared.isMotionEnabled()) {
                        ctm_sb_motion.setChecked(true);
                    }
                }

                data = new ArrayList<>();

                data.add(getString(R.string.mta_tracker_string_consecutive));
                data.add(getString(R.string.mta_tracker_string_days_used));

                // Mode 0 shows the consecutive label and any other value shows the days-used
                // label; showPopupWheel later looks this text up in data to position the wheel.
                tv_mode.setText(type == 0 ? R.string.mta_tracker_string_consecutive : R.string.mta_tracker_string_days_used);
                tv_last_reset.setText("Last Reset " + containerShared.getLastUsageReset().toString());

                // Listeners are attached after the switches are set, so the setChecked calls above
                // do not echo back into the container through onCheckedChanged.
                initListener();
            } else {
                showToast(R.string.something_wrong);
            }
        }


    }

    @Override
    public void initListener() {
        setOnCheckedChangeListener();
    }

    @Override
    public void onDialogCancel() {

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

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The switch's view id picks which container flag receives the new checked state; any
        // other id is ignored.
        if(containerShared != null) {
            switch (compoundButton.getId()) {
                case R.id.ctm_sb_motion:
                    containerShared.setMotionEnabled(b);
                    break;
                case R.id.ctm_sb_proximity:
                    containerShared.setProximityEnabled(b);
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick(R.id.iv_toolbar_back)
    protected void onBack(View v) {
        finishActivity();
    }

    private void setOnCheckedChangeListener() {
        ctm_sb_motion.setOnCheckedChangeListener(this);
        ctm_sb_proximity.setOnCheckedChangeListener(this);
    }

    private void showPopupWheel(View view) {
        if (data == null) {
            return;
        }
        // The popup and its wheel are built once; initPop configures popWindow, so popWindow must
        // be assigned before that call.
        if (popWindow == null) {
            // 获取自定义布局文件的视图
            View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_wheelview, null);
            popWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            initPop(v);
        }


        // The label text is matched back to its list position, e.g. the days-used label gives
        // index 1, so the wheel opens on the current mode.
        int p = data.indexOf(tv_mode.getText().toString());

        ctm_wv_data.setCurrentItem(p);
        popWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @OnClick(R.id.rl_mode_wheel)
    protected void onLowBattery(View view) {
        showPopupWheel(view);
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

        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        TextView tv_done = (TextView) v.findViewById(R.id.tv_done);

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

        // Seven rows are visible at once, although the list holds two entries.
        ctm_wv_data.setVisibleItems(7);
        // The adapter reads data on every call, so it reflects the list's current contents rather
        // than a snapshot.
        adapter = new AbstractWheelTextAdapter(MTASettingsActivity.this) {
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
    @SuppressLint("SetTextI18n")
    private void onDoneClick() {
        int type = 0;
        // The selection is compared by text: the consecutive label maps to mode 0 and anything
        // else maps to mode 1.
        if (data.get(ctm_wv_data.getCurrentItem()).equals(getString(R.string.mta_tracker_string_consecutive))) {
            tv_mode.setText(R.string.mta_tracker_string_consecutive);
            type = 0;
        } else {
            tv_mode.setText(R.string.mta_tracker_string_days_used);
            type = 1;
        }

        // A container with no metadata gets a fresh object, so the mode is stored even when
        // nothing was saved before.
        JSONObject metadataJson = containerShared.getMetadata();
        if (metadataJson == null) {
            metadataJson = new JSONObject();
        }
        try {
            metadataJson.put("usageTrackerMode", type);
            containerShared.setMetadata(metadataJson);
            // Choosing a mode, even the one already active, stamps the last usage reset with the
            // current time.
            containerShared.setLastUsageReset(new Date(System.currentTimeMillis()));
        } catch (Exception e) {
            Log.BSLog("Failed to put tracker mode to metadata", e);
        }
        tv_last_reset.setText(String.format(Locale.getDefault(), getString(R.string.mta_last_usage_reset_string, containerShared.getLastUsageReset().toString())));

        // The popup closes only after the write and the label updates; a failed JSON put is logged
        // and the popup still closes.
        popWindow.dismiss();
    }
    @Override
    public void applyBranding(InstrumentSettingsBrandingConfiguration brandingConfiguration) {
        ArrayList<View> underlineViews = new ArrayList<>();
        // Flag 2 is View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION, so this collects every descendant
        // whose content description contains "extras_line"; the loop skips any match that is not
        // an underline.
        ll_container.findViewsWithText(underlineViews, "extras_line", 2);//Find all the underlines in order to do the branding.

        for (View ul : underlineViews) { //For loop, do the branding to all the underlines.
            if (ul instanceof BSUnderline) {
                BSUnderline underline = (BSUnderline) ul;
                // Without a configuration, each underline falls back to full height, light gray,
                // solid and no offset; otherwise the separator mapper styles it.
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
