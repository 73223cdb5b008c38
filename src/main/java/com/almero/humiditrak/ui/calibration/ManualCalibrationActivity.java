/*
 * Lets the user view and edit one or two calibration offsets for the device of the selected
 * container, and writes them back when the screen is left. initView finds the container whose
 * identifier equals AppConfig.selectedIdentifier, records the device's current mode and offsets in
 * static snapshot fields, and fills the inputs. The switch listener shows or hides the low-offset
 * row. Toolbar back and system back both run saveData, which compares the inputs with the snapshot
 * and then writes a one-point or two-point calibration, clears it, or does nothing.
 */
package com.almero.humiditrak.ui.calibration;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralrovo.Container;
import ralrovo.SystemManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.app.AppManager;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.utils.Calibration.CalibrationUtil;
import com.kyleduo.switchbutton.SwitchButton;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ManualCalibrationActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.tv_toolbar_title)
    protected TextView tv_toolbar_title;
    @Bind(R.id.activity_manual_calibration)
    protected RelativeLayout activity_manual_calibration;
    protected TextView tv_done;
    protected TextView tv_cancel;
    @Bind(R.id.iv_timeline)
    protected ImageView iv_timeline;
    @Bind(R.id.tv_high_offset)
    protected TextView tv_high_offset;
    @Bind(R.id.et_high_offset_data)
    protected TextView et_high_offset_data;
    @Bind(R.id.tv_low_offset)
    protected TextView tv_low_offset;
    @Bind(R.id.et_low_offset_data)
    protected EditText et_low_offset_data;
    @Bind(R.id.ctm_sb_point)
    protected SwitchButton ctm_sb_point;
    @Bind(R.id.rl_low_offset_container)
    protected RelativeLayout rl_low_offset_container;
    @Bind(R.id.line_low_offset)
    protected View line_low_offset;
    @Bind(R.id.tv_points)
    protected TextView tv_points;


    /**
     * Stays null until initView finds a container with the selected identifier, and no handler
     * checks it before use.
     */
    private Container mContainer = null;
    private static int calibrationType = 4;
    /**
     * The snapshot fields are static, so all instances share them; initView sets them,
     * onResetClick zeroes the offsets and saveData compares against them.
     */
    private static boolean preCalTypeTwoPoint;
    private static float preLowOffset;
    private static float preHighOffset;

    private final int HIGH_OFFSET = 1;
    private final int LOW_OFFSET = 2;

    private int currentOffset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must already be bound when super.onCreate returns, because the filters are set
        // on them right after.
        super.onCreate(savedInstanceState);

        final int maxDigitsBeforeDecimalPoint=2;
        final int maxDigitsAfterDecimalPoint=1;

        // Limits offset input to an optional sign, up to two digits and one decimal place
        InputFilter filter = new InputFilter() {
            // Builds the text as it would be after the edit by splicing the replacement into the
            // current content, and accepts the edit by returning null only if the whole result
            // matches. A rejected insertion returns an empty string, so nothing is inserted:
            // typing 3 after 12 gives 123, which has three integer digits. A rejected deletion
            // returns the removed text so it is put back: deleting the point from 12.5 would give
            // 125.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                StringBuilder builder = new StringBuilder(dest);
                builder.replace(dstart, dend, source.subSequence(start, end).toString());
                Pattern pattern;

                // Every part of the pattern is optional, so an empty field, a lone sign or a lone
                // point pass here, and saveData then reads such text as 0.
                pattern = Pattern.compile("^[-+]?(([0-9]{1})([0-9]{0,1})?)?(\\.[0-9]{0,1})?");

                Matcher matcher=pattern.matcher(builder.toString());
                if(!matcher.matches()) {
                    if (source.length() == 0) {
                        return dest.subSequence(dstart, dend);
                    }
                    return "";
                }
                return null;
            }

        };

        et_low_offset_data.setFilters(new InputFilter[] { filter });
        et_high_offset_data.setFilters(new InputFilter[] { filter });
    }

    /**
     * Initialize content view.
     */
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_manual_calibration);
    }


    /**
     * Initialize view.
     */

    @Override
    public void initView() {
        AppManager.getAppManager().addActivity(this);
        setStatusBar();
        fixLayout(activity_manual_calibration);
        setTitle(tv_toolbar_title);

        iv_timeline.setVisibility(View.GONE);

        ctm_sb_point.setThumbColor(ContextCompat.getColorStateList(this,R.color.switch_button_thumb));
        ctm_sb_point.setBackColor(ContextCompat.getColorStateList(this,R.color.switch_button_back));
        new JSONObject();
        // Only the first container matching the selected identifier is used; if none matches, the
        // inputs keep their layout state and mContainer stays null.
        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                mContainer = container;
                // A calibration code of 2 turns the switch on and shows the low-offset row; any
                // other code hides it.
                preCalTypeTwoPoint = CalibrationUtil.isCalibrated(mContainer.getDevice()) == 2;
                ctm_sb_point.setCheckedImmediately(preCalTypeTwoPoint);
                tv_points.setText(R.string.calibration_two_point_switch_text);
                if (preCalTypeTwoPoint) {
                    // The high field's keyboard action moves on to the low field when that field
                    // is shown, and finishes input when it is not.
                    et_high_offset_data.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    rl_low_offset_container.setVisibility(View.VISIBLE);
                    line_low_offset.setVisibility(View.VISIBLE);
                } else {
                    et_high_offset_data.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    rl_low_offset_container.setVisibility(View.INVISIBLE);
                    line_low_offset.setVisibility(View.INVISIBLE);
                }
                float lowOffset;
                float highOffset;
                // Automatic offsets are shown when the device is uncalibrated or not manually
                // calibrated; manual offsets are shown only when it is both.
                if (CalibrationUtil.isCalibrated(mContainer.getDevice()) == 0 || !CalibrationUtil.isManuallyCalibrated(mContainer.getDevice())) {
                    lowOffset = CalibrationUtil.getLowOffset(mContainer.getDevice()); //get auto cal data
                    highOffset = CalibrationUtil.getHighOffset(mContainer.getDevice());
                } else {
                    lowOffset = CalibrationUtil.getManualLowOffset(mContainer.getDevice()); //get manual cal data
                    highOffset = CalibrationUtil.getManualHighOffset(mContainer.getDevice());
                }
                preHighOffset = highOffset;
                preLowOffset = lowOffset;

                // A zero offset is shown as an empty field, which saveData reads back as 0, so an
                // untouched zero still compares equal; 1.5 is shown as 1.5.
                if (highOffset == 0) {
                    et_high_offset_data.setText("");
                } else {
                    et_high_offset_data.setText(Float.toString(highOffset));
                }
                if (lowOffset == 0) {
                    et_low_offset_data.setText("");
                } else {
                    et_low_offset_data.setText(Float.toString(lowOffset));
                }

                break;
            }
        }
    }


    /**
     * Initialize presenter.
     */
    @Override
    public void initPresenter() {
    }

    /**
     * Initialize listener.
     */
    @Override
    public void initListener() {
        ctm_sb_point.setOnCheckedChangeListener(this);
    }


    /**
     * Implements {@link CompoundButton} onCheckedChanged event. Shows or hides the low offset input
     * depending on whether two-point calibration is selected.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            rl_low_offset_container.setVisibility(View.VISIBLE);
            line_low_offset.setVisibility(View.VISIBLE);
            et_high_offset_data.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            // Prefills only when the device already has a two-point calibration, using the manual
            // low offset when the device is manually calibrated and the automatic one otherwise.
            if (CalibrationUtil.isCalibrated(mContainer.getDevice()) == 2) {
                float lowOffset;
                lowOffset = CalibrationUtil.isManuallyCalibrated(mContainer.getDevice()) ? CalibrationUtil.getManualLowOffset(mContainer.getDevice()) : CalibrationUtil.getLowOffset(mContainer.getDevice());
                if (lowOffset == 0) {
                    et_low_offset_data.setText("");
                } else {
                    et_low_offset_data.setText(Float.toString(lowOffset));
                }
            }

        } else {
            // The low text is kept only when the device has a two-point calibration that is not
            // manual; otherwise it is cleared, so switching back on starts empty unless the
            // prefill above applies.
            if (CalibrationUtil.isManuallyCalibrated(mContainer.getDevice()) || CalibrationUtil.isCalibrated(mContainer.getDevice()) != 2) {
                et_low_offset_data.setText("");
            }
            et_high_offset_data.setImeOptions(EditorInfo.IME_ACTION_DONE);
            rl_low_offset_container.setVisibility(View.INVISIBLE);
            line_low_offset.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDialogCancel() {
    }

    /**
     * Reset manual calibration
     */

    @OnClick(R.id.btn_reset)
    protected void onResetClick(View view){
        // Clears the device at once, not on leaving. Zeroing the snapshot offsets makes the
        // now-empty fields compare equal in saveData. If the switch differs from the mode recorded
        // in initView, saveData still sees a change with both values 0, and clears again only if
        // the device reports a calibration.
        CalibrationUtil.clearCalibration(mContainer.getDevice());
        preLowOffset = 0;
        preHighOffset = 0;
        et_low_offset_data.setText("");
        et_high_offset_data.setText("");
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same save-and-finish path instead of the default behaviour.
        onToolbarBack(activity_manual_calibration);
    }


    /**
     * Go back to previous activity
     */
    @OnClick(R.id.iv_toolbar_back)
    protected void onToolbarBack(View view){
        saveData();
        finishActivity();
    }

    protected void saveData(){
        float ldata = 0;
        float hdata = 0;
        // An empty or unparsable field counts as 0; the exception is only printed.
        if (!et_low_offset_data.getText().toString().isEmpty()) {
            try {
                ldata = Float.parseFloat(et_low_offset_data.getText().toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (!et_high_offset_data.getText().toString().isEmpty()) {
            try {
                hdata = Float.parseFloat(et_high_offset_data.getText().toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Exact float comparison against the snapshot, so an untouched pair and mode writes nothing.
        if (ldata != preLowOffset || hdata != preHighOffset || ctm_sb_point.isChecked() != preCalTypeTwoPoint) {
            // Two zero values mean no calibration, and the device is cleared only if it reports
            // one. For example, a one-point calibration of 2.0 whose field is emptied gets
            // cleared.
            if (ldata == 0 && hdata == 0) {
                if (CalibrationUtil.isCalibrated(mContainer.getDevice()) != 0) {
                    CalibrationUtil.clearCalibration(mContainer.getDevice());
                }
            } else {
                // Two-point mode writes both values, high first. One-point mode writes only the
                // high value, so low text matters only to the change check and the zero test.
                if (ctm_sb_point.isChecked()) {
                    CalibrationUtil.setManualTwoPointCalibration(mContainer.getDevice(),hdata,ldata);
                } else {
                    CalibrationUtil.setManualOnePointCalibration(mContainer.getDevice(),hdata);
                }
            }
        }
    }


}
