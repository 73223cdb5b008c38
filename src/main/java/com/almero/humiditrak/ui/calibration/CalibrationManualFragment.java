/*
 * Shows and edits the manual humidity offset calibration of the selected container's device.
 * initView finds the container whose identifier equals AppConfig.selectedIdentifier, reads its
 * offsets and its one- or two-point mode through CalibrationUtil, and shows the offsets as hints.
 * Leaving an offset field, switching to one point, reset and onPause call saveData. saveData
 * parses the fields, writes a manual calibration only when something differs from the last saved
 * baseline, and then turns the values into hints. That baseline lives in three static fields, so
 * every instance of the fragment shares it.
 */
package com.almero.humiditrak.ui.calibration;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ralrovo.Container;
import ralrovo.SystemManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.base.BaseFragment;
import com.almero.humiditrak.ui.custom.BSCalibrationButton;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.almero.humiditrak.utils.Calibration.CalibrationUtil;
import com.almero.humiditrak.utils.KeyBoardUtil;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.Locale;

import org.json.JSONObject;

public class CalibrationManualFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener, ICalibrationFragment {

    @Bind(R.id.activity_manual_calibration)
    protected LinearLayout activity_manual_calibration;
    @Bind(R.id.iv_timeline)
    protected ImageView iv_timeline;

    @Bind(R.id.tv_high_offset)
    protected BSKerningTextView tv_high_offset;
    @Bind(R.id.et_high_offset_data)
    protected EditText et_high_offset_data;

    @Bind(R.id.tv_low_offset)
    protected BSKerningTextView tv_low_offset;
    @Bind(R.id.et_low_offset_data)
    protected EditText et_low_offset_data;

    @Bind(R.id.ctm_sb_point)
    protected SwitchButton ctm_sb_point;
    @Bind(R.id.ll_low_offset_container)
    protected LinearLayout ll_low_offset_container;
    @Bind(R.id.tv_points)
    protected BSKerningTextView tv_points;

    @Bind(R.id.btn_reset)
    protected BSCalibrationButton btn_reset;
    @Bind(R.id.tv_status)
    protected BSKerningTextView tv_status;

    @Bind(R.id.line_top_separator)
    protected BSUnderline line_top_separator;
    @Bind(R.id.line_high_offset)
    protected BSUnderline line_high_offset;
    @Bind(R.id.line_point_selector)
    protected BSUnderline line_point_selector;
    @Bind(R.id.line_low_offset)
    protected BSUnderline line_low_offset;
    @Bind(R.id.tv_learn_more)
    BSKerningTextView tv_learn_more;

    private ICalibrationPresenter presenter;
    /**
     * Set only by initView when a container matches the selected identifier; saveData and
     * onCheckedChanged read its device, so they depend on that match.
     */
    private Container mContainer = null;

    private final int HIGH_OFFSET = 1;
    private final int LOW_OFFSET = 2;
    private static int calibrationType = 4;

    private int currentOffset = 0;
   protected TextView tv_cancel;
    protected TextView tv_done;

    /**
     * Baseline of the last loaded or saved offsets and mode. saveData compares against it to
     * decide whether to write, and onFocusChange fills a field from it when editing starts.
     */
    private static float preLowOffset;
    private static float preHighOffset;
    private static boolean preCalTypeTwoPoint;

    public static CalibrationManualFragment newInstance() {
        return new CalibrationManualFragment();
    }

    @OnClick(R.id.tv_learn_more)
    protected void onLearnMoreClick(View view) {
        if("BrandA".equalsIgnoreCase("brandb") || "BrandA".equalsIgnoreCase("branda")) { // Using equalsIgnoreCase here because this is not case sensitive where as .equals is.
            openHotlineArticle("learnmore-cal-cust");
        } else {
            openHotlineArticle("learnmore-cal-why");
        }
    }

    @OnClick(R.id.activity_manual_calibration)
    protected void onToolbar(View view) {
        clearInputFieldFocus();
    }

    /**
     * Hides the soft keyboard and gives focus to the root layout. When the root accepts focus, the
     * offset field that had it gets onFocusChange with hasFocus false, which saves.
     */
    @Override
    public void clearInputFieldFocus() {
        KeyBoardUtil.hideSoftInput(getActivity(), activity_manual_calibration.getWindowToken());
        this.activity_manual_calibration.requestFocus();
        this.activity_manual_calibration.requestFocusFromTouch();
    }

    @Override
    public void showBLEDisconnected() {}

    @Override
    public void onDialogCancel() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {

        presenter = applicationComponent().provideCalibrationPresenter();
        super.onCreate(savedInstanceState);
    }

    /**
     * Focus is cleared first so an edit in progress is saved through onFocusChange. The saveData
     * call after it then reads the hints that save just wrote, so it finds no change and writes
     * nothing new.
     */
    @Override
    public void onPause() {
        clearInputFieldFocus();
        saveData();

        super.onPause();
    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manual_calibration, container, false);
    }

    @Override
    public void initView() {
        this.iv_timeline.setVisibility(View.GONE);

        // One shared filter limits both fields to an optional sign, at most two digits and at most
        // one decimal digit.
        this.et_low_offset_data.setFilters(new InputFilter[] { filter });
        this.et_high_offset_data.setFilters(new InputFilter[] { filter });

        this.ctm_sb_point.setThumbColor(ContextCompat.getColorStateList(getActivity(), R.color.switch_button_thumb));
        this.ctm_sb_point.setBackColor(ContextCompat.getColorStateList(getActivity(), R.color.switch_button_back));

        JSONObject config = new JSONObject();

        // The loop stops at the first container with the selected identifier. If none matches,
        // mContainer stays null and the views keep their layout defaults.
        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {

            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {

                this.mContainer = container;

                // A result of 2 from isCalibrated selects two-point mode. That mode sets the
                // switch, makes the high field's keyboard action Next instead of Done, and decides
                // whether the low offset row is shown.
                this.preCalTypeTwoPoint = CalibrationUtil.isCalibrated(this.mContainer.getDevice()) == 2;
                this.ctm_sb_point.setCheckedImmediately(this.preCalTypeTwoPoint);

                this.tv_points.setText(R.string.calibration_two_point_switch_text);

                if (this.preCalTypeTwoPoint) {
                   this.et_high_offset_data.setImeOptions(EditorInfo.IME_ACTION_NEXT); // There are two offsets, so show next instead of done
                   this.ll_low_offset_container.setVisibility(View.VISIBLE);
                   this.line_low_offset.setVisibility(View.VISIBLE);
                } else {
                   this.et_high_offset_data.setImeOptions(EditorInfo.IME_ACTION_DONE); // The low offset isn't shown. Show done instead of next
                   this.ll_low_offset_container.setVisibility(View.INVISIBLE);
                   this.line_low_offset.setVisibility(View.INVISIBLE);
                }

                // Manual offsets are read only when the device is calibrated and flagged manual;
                // any other state, including uncalibrated, uses the general offset getters, so
                // both hints show a number either way.
                float low, high;

                // If it's manual, then show hard coded values entered by the user.
                if (CalibrationUtil.isCalibrated(this.mContainer.getDevice()) != 0 &&
                    CalibrationUtil.isManuallyCalibrated(this.mContainer.getDevice())) {
                    low = CalibrationUtil.getManualLowOffset(mContainer.getDevice());
                    high = CalibrationUtil.getManualHighOffset(mContainer.getDevice());
                } else {
                    // If the container is uncalibrated or calibrated via TwoPoint/OnePoint, still need to get the offset values.
                    low = CalibrationUtil.getLowOffset(mContainer.getDevice());
                    high = CalibrationUtil.getHighOffset(mContainer.getDevice());
                }

                this.preHighOffset = high;
                this.preLowOffset = low;

                if (high == 0) {
                   this.et_high_offset_data.setHint(getOffsetValueString(0));
                } else {
                   this.et_high_offset_data.setHint(getOffsetValueString(high));
                }

                if (low == 0) {
                   this.et_low_offset_data.setHint(getOffsetValueString(0));
                } else {
                   this.et_low_offset_data.setHint(getOffsetValueString(low));
                }

                break;
            }
        }
    }

    /**
     * Formats an offset with an explicit plus for positive values: 1.5 gives "+1.5% RH", -2.0
     * gives "-2.0% RH" and 0 gives "0.0% RH". saveData parses these strings back out of the hints,
     * so a change to this format must still parse there.
     */
    private String getOffsetValueString(float value) {
        String addPlus = "";

        if (value > 0.0f) {
            addPlus += "+";
        }

        return String.format(Locale.getDefault(), "%s%s%s", addPlus, Float.toString(value), "% RH");
    }

    @Override
    public void initPresenter() {
        presenter.updateFragment(this);
    }

    @Override
    public void initListener() {
       this.et_low_offset_data.setOnFocusChangeListener(this);
       this.et_low_offset_data.setOnEditorActionListener(this);
       this.et_high_offset_data.setOnFocusChangeListener(this);
       this.et_high_offset_data.setOnEditorActionListener(this);
       this.ctm_sb_point.setOnCheckedChangeListener(this);
   }

    /**
     * Only Done is consumed: clearing focus makes onFocusChange save and close the keyboard. Any
     * other action returns false, which leaves it to the system's default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        int actionCode = (actionId & EditorInfo.IME_MASK_ACTION); // Mask with IME_MASK_ACTION since the value may have additional data in the other bits.

        boolean handled = false;

        if (actionCode == EditorInfo.IME_ACTION_DONE) { // Check to see if the user pressed "done" button
            v.clearFocus();
            handled = true;
        }
        return handled;
    }

    /**
     * Switching on shows the low offset row and does not save. Switching off resets the low hint
     * where needed and saves at once in one-point mode.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            this.ll_low_offset_container.setVisibility(View.VISIBLE);
            this.line_low_offset.setVisibility(View.VISIBLE);

            this.tv_points.setText(R.string.calibration_two_point_switch_text);
           this.et_high_offset_data.setImeOptions(EditorInfo.IME_ACTION_NEXT); // There are two offsets, so show next instead of done

            // The low hint is refreshed from the device only when it already holds a two-point
            // calibration. A manual low offset takes priority over the general one.
            float low;
            if (CalibrationUtil.isCalibrated(mContainer.getDevice()) == 2) {
                low = CalibrationUtil.isManuallyCalibrated(mContainer.getDevice()) ? CalibrationUtil.getManualLowOffset(mContainer.getDevice()) : CalibrationUtil.getLowOffset(mContainer.getDevice());

                if (low == 0) {
                    this.et_low_offset_data.setHint(getOffsetValueString(0));
                } else {
                    this.et_low_offset_data.setHint(getOffsetValueString(low));
                }
            }
        } else {
            // The low hint drops to zero unless the device holds a non-manual two-point
            // calibration, so saveData below reads low as 0 when the low field is empty.
            if (CalibrationUtil.isManuallyCalibrated(mContainer.getDevice()) ||
                 CalibrationUtil.isCalibrated(mContainer.getDevice()) != 2 ) {
                this.et_low_offset_data.setHint(getOffsetValueString(0));
            }

            // saveData runs while the switch reads off, so it writes a one-point calibration that
            // carries only the high value.
            saveData();
           this.et_high_offset_data.setImeOptions(EditorInfo.IME_ACTION_DONE); // The low offset isn't shown. Show done instead of next
           this.ll_low_offset_container.setVisibility(View.INVISIBLE);
           this.line_low_offset.setVisibility(View.INVISIBLE);

           this.tv_points.setText(R.string.calibration_one_point_switch_text);
        }

        this.et_low_offset_data.clearFocus(); // Need to call this otherwise the keyboard doesn't get properly closed.
    }

   @Override
   public int getCalibrationFragmentStateCode() {
      return 0;
   }

   @Override
   public void applyBranding(CalibrationBrandingConfiguration branding) {
      // Each view is styled by its own mapper, except that both offset fields share one mapper and
      // the four separators share another.
      branding.getCalibrationButtonMapper().applyBranding(this.btn_reset);
      branding.getCalibrationManualHeaderMapper().applyBranding(this.tv_status);
      branding.getLowOffsetLabelMapper().applyBranding(this.tv_low_offset);
      branding.getHighOffsetLabelMapper().applyBranding(this.tv_high_offset);
      branding.getOffsetDataMapper().applyBranding(this.et_high_offset_data);
      branding.getOffsetDataMapper().applyBranding(this.et_low_offset_data);
      branding.getPointSwitchLabelMapper().applyBranding(this.tv_points);
      branding.getSwitchButtonMapper().applyBranding(this.ctm_sb_point);
      branding.getSeparatorMapper().applyBranding(this.line_top_separator);
      branding.getSeparatorMapper().applyBranding(this.line_high_offset);
      branding.getSeparatorMapper().applyBranding(this.line_point_selector);
      branding.getSeparatorMapper().applyBranding(this.line_low_offset);
      branding.getLearnMoreMapper().applyBranding(tv_learn_more);
   }

    InputFilter filter = new InputFilter() {
        final int maxDigitsBeforeDecimalPoint = 2;
        final int maxDigitsAfterDecimalPoint = 1;

        // Tests the whole text as it would read after the edit, not just the typed characters.
        // "-12.5" and "+." pass, while "123" and "1.25" are refused. Returning null keeps the
        // edit. A refused insertion returns "", so nothing is added. A refused deletion returns
        // the removed text, so it stays: deleting the point from "12.5" would give "125", so the
        // point is kept.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder builder = new StringBuilder(dest);
            builder.replace(dstart, dend, source.subSequence(start, end).toString());

            if(!builder.toString().matches(
                    "^[-+]?(([0-9]{1})([0-9]{0,1})?)?(\\.[0-9]{0,1})?")) { // THIS IS THE REGEX THAT CONTROLS IF THE NUMBER IS CORRECT OR NOT
                if(source.length() == 0) {
                    return dest.subSequence(dstart, dend);
                }
                return "";
            }
            return null;
        }
    };

    /**
     * Entering a field fills its empty text with the baseline value, such as 1.5 shown as "1.5",
     * and moves the cursor to the end. Leaving either field saves both fields.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        super.onFocusChange(view, hasFocus);

        if (view instanceof EditText) {

            switch (view.getId()) {
                case R.id.et_low_offset_data:

                    if (hasFocus) {
                       this.et_low_offset_data.setText(Float.toString(this.preLowOffset));
                       this.et_low_offset_data.setSelection(this.et_low_offset_data.getText().length());
                        KeyBoardUtil.openKeybord(this.et_low_offset_data, getActivity());
                    } else {
                        saveData();
                        KeyBoardUtil.closeKeybord(this.et_low_offset_data, getActivity());
                    }
                    break;
                case R.id.et_high_offset_data:

                    if (hasFocus) {
                       this.et_high_offset_data.setText(Float.toString(preHighOffset));
                       this.et_high_offset_data.setSelection(this.et_high_offset_data.getText().length());
                        KeyBoardUtil.openKeybord(this.et_high_offset_data, getActivity());
                    } else {
                        saveData();
                        KeyBoardUtil.closeKeybord(this.et_low_offset_data, getActivity());
                    }
                    break;
            }
        }
    }

    /**
     * Reads each field, or the number in its hint when the text is empty, and compares the two
     * values and the switch with the static baseline. When both values are zero, any existing
     * calibration is cleared. Otherwise a change in either value or in the switch writes a manual
     * calibration and clears in-process metadata. The new values then become the baseline and the
     * hints, and both texts are emptied.
     */
    protected void saveData() {

        // The fields are null before bind and after unbind.
        if(this.et_low_offset_data == null || this.et_high_offset_data == null) {
            return;
        }

        float lowValue = 0.0f;
        float highValue = 0.0f;

        // Text that fails to parse keeps the last saved value. This includes "-", "+" or ".", which
        // the filter allows.
        if(!this.et_low_offset_data.getText().toString().isEmpty()){
            try{
                lowValue = Float.parseFloat(this.et_low_offset_data.getText().toString());
            }catch (Exception e){
                e.printStackTrace();
                lowValue = preLowOffset;
            }
        } else {
            // An empty field falls back to its hint, which getOffsetValueString wrote; the replace
            // strips the "% RH" suffix around the number, so a hint of "-1.0% RH" yields -1.0.
            lowValue = Float.parseFloat(this.et_low_offset_data.getHint().toString().replaceAll("[^[+-]\\d.]+|\\.(?!\\d)",""));
        }
        if(!this.et_high_offset_data.getText().toString().isEmpty()){
            try{
                highValue = Float.parseFloat(this.et_high_offset_data.getText().toString());
            }catch (Exception e){
                e.printStackTrace();
                highValue = preHighOffset;
            }
        } else {
            highValue = Float.parseFloat(this.et_high_offset_data.getHint().toString().replaceAll("[^[+-]\\d.]+|\\.(?!\\d)",""));
        }

        if (lowValue == 0.0f && highValue == 0.0f) { // Both calibrations are 0 - the user doesn't want a bias
            if(CalibrationUtil.isCalibrated(this.mContainer.getDevice()) != 0) {
                CalibrationUtil.clearCalibration(mContainer.getDevice());
            }
        } else {
            // Nothing is written when the values and the mode match the baseline. Two-point passes
            // both high and low, while one-point passes only the high offset.
            if (lowValue != preLowOffset || highValue != preHighOffset || this.ctm_sb_point.isChecked() != preCalTypeTwoPoint) { // something has changed...
                // Example: a low field that is empty with hint "-1.0% RH", a high field holding
                // "2.5" and a baseline of -1.0 and 2.0 differ in the high value, so with the
                // switch on setManualTwoPointCalibration receives 2.5 and -1.0.
                if (this.ctm_sb_point.isChecked()) { // Two point
                    CalibrationUtil.setManualTwoPointCalibration(mContainer.getDevice(), highValue, lowValue);
                } else {
                    CalibrationUtil.setManualOnePointCalibration(mContainer.getDevice(), highValue);
                }
                CalibrationUtil.clearInProcessMetadata(mContainer.getDevice());
            }
        }

        // The baseline is updated even when nothing was written, so the next call compares against
        // these values.
        this.preLowOffset = lowValue;
        this.preHighOffset = highValue;
        this.preCalTypeTwoPoint = this.ctm_sb_point.isChecked();

       this.et_high_offset_data.setHint(getOffsetValueString(highValue));
       this.et_high_offset_data.setText("");
       this.et_low_offset_data.setHint(getOffsetValueString(lowValue));
       this.et_low_offset_data.setText("");
    }

    /**
     * Zeroes both hints and empties both texts so that saveData reads 0 for both values and clears
     * any existing calibration. If the switch was on, turning it off first can run
     * onCheckedChanged, which saves the same zero values before this final call.
     */
    @OnClick(R.id.btn_reset)
    protected void onResetClick(View view) {
        this.et_low_offset_data.setHint(getOffsetValueString(0));
        this.et_high_offset_data.setHint(getOffsetValueString(0));
        this.et_low_offset_data.setText("");
        this.et_high_offset_data.setText("");
        this.ctm_sb_point.setChecked(false);

        saveData();
    }

}
