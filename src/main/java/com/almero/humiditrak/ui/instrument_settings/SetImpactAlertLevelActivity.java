/*
 * Shows and edits the accelerometer alert threshold of the container whose identifier is in
 * AppConfig.selectedIdentifier. initView reads the stored GFV value from that container's metadata
 * into the label and builds the wheel labels. Tapping the row opens a bottom popup wheel, created
 * once and reused, preset to the label's entry. Done hands the chosen label to saveData, which
 * writes the threshold to the device; only after that write succeeds does it store the level under
 * GFV and update the label on the UI thread. applyBranding styles the back icon and the separator
 * lines.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralrovo.Callback;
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

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;

public class SetImpactAlertLevelActivity extends BaseActivity implements IInstrumentSettingsActivity {

    @Bind(R.id.ll_container)
    protected LinearLayout ll_container;
    @Bind(R.id.rl_toolbar)
    protected RelativeLayout rl_toolbar;
    @Bind(R.id.tv_toolbar_title)
    protected BSKerningTextView tv_toolbar_title;

    @Bind(R.id.rl_minimum)
    protected RelativeLayout rl_mininum;
    @Bind(R.id.tv_minimum)
    protected BSKerningTextView tv_minimum;
    @Bind(R.id.tv_minimum_data)
    protected BSKerningTextView tv_minimum_data;
    @Bind(R.id.minimum_g_force_bottom_separator)
    protected BSUnderline minimum_g_force_bottom_separator;
    @Bind(R.id.minimum_g_force_top_separator)
    protected BSUnderline minimum_g_force_top_separator;
    @Bind(R.id.iv_toolbar_back)
    protected ImageView iv_toolbar_back;

    /**
     * Popup views; they stay null until initPop runs on the first tap of the row.
     */
    protected TextView tv_cancel;
    protected TextView tv_done;
    protected WheelView ctm_wv_data;
    /**
     * Wheel labels in ascending order, where position i holds level i + 2; both the adapter and
     * onDoneClick index into this list.
     */
    List<String> data;
    kankan.wheel.widget.adapters.AbstractWheelTextAdapter adapter;

    /**
     * Created lazily by showPopupWheel and then kept, so initPop and its listeners are set up only
     * once.
     */
    private PopupWindow popWindow;
    /**
     * Assigned only in initPresenter; onStart dereferences it, so initPresenter must have run
     * first.
     */
    IInstrumentSettingsPresenter presenter;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_set_impact_alert_level);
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
                // If no container matches, metaData stays the empty object, the getInt below
                // throws, and the default is used.
                for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
                    if(AppConfig.selectedIdentifier.equals(container.getIdentifier())){
                        metaData = container.getMetadata();
                        break;
                    }
                }

                data = new ArrayList<>();

                // Fallback when GFV cannot be read. A missing key raises JSONException, and
                // metadata that came back null makes getInt throw NullPointerException; the broad
                // catch keeps 9 in both cases.
                int minGForce = 9;
                try{
                    minGForce = metaData.getInt("GFV");
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Formatted with the same R.string.gram pattern as the wheel entries, which is
                // what lets showPopupWheel find the label with indexOf.
                tv_minimum_data.setText(getString(R.string.gram, minGForce));

                // Fourteen entries, levels 2 to 15 inclusive, so level 9 sits at index 7.
                for (int i = 2 ; i <= 15; i++) {
                    data.add(getString(R.string.gram, i));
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
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    // region On click events
    @OnClick(R.id.iv_toolbar_back)
    protected void onBack(View view) {
        finishActivity();
    }

    @OnClick(R.id.rl_minimum)
    protected void onMinimum(View view) {
        showPopupWheel(view);
    }
    // endregion

    // region Popup wheel
    private void showPopupWheel(View parent){
        if (data == null) return;
        // The first tap inflates the wheel layout into a focusable, full-width, content-height
        // popup; later taps reuse that same window and wheel.
        if (popWindow == null){
            LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.layout_wheelview, null);

            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            initPop(view);
        }

        // Presets the wheel to the label now shown, so level 9 selects index 7. indexOf returns -1
        // when the label is not one of the 14 entries, such as a stored GFV of 20, and that -1 is
        // passed straight to the wheel.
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

        // Cancel only closes the popup; the label and the stored value stay as they were.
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
        // The adapter reads the data field on every call rather than holding its own copy of the
        // labels.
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
        // getCurrentItem is a position in data, so saveData receives the label string itself, unit
        // suffix included.
        String value = data.get(ctm_wv_data.getCurrentItem());
        String oldValue = tv_minimum_data.getText().toString();
        popWindow.dismiss();
        // The label is not changed here; saveData changes it only after the device confirms the
        // write.
        saveData(value);
    }

    public void saveData(final String current) {

        // Every exit below hides this progress again: the no-container return, onSuccess and
        // onFailure.
        showProgress();

        Container additionalConfig = null;
        // Looks the container up again by the selected identifier instead of reusing the one found
        // in initView.
        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if(AppConfig.selectedIdentifier.equals(container.getIdentifier())){
                additionalConfig = container;
                break;
            }
        }

        if(additionalConfig == null){
            com.orhanobut.logger.Logger.i("save failed");
            hideProgress();
            showToast(R.string.device_write_was_unsuccessful);
            return;
        }

        // value text ends with a one-character unit suffix
        final float data = Float.parseFloat(current.substring(0, current.length() - 1));

        // Inside this method, data names the parsed float and hides the list field; the callback
        // captures this float and the container through final locals.
        final Container finalContainer = additionalConfig;
        // The write completes through the callback. View updates in both branches go through
        // runOnUiThread, while the metadata update in onSuccess runs on whatever thread calls
        // back.
        additionalConfig.getDevice().getWriteController().writeAccelerometerThreshold(Common.formatFloat(data), new Callback() {
            @Override
            public void onSuccess() {
                com.orhanobut.logger.Logger.w("save success");

                // Metadata that is null is replaced by a new object, so GFV is then its only key.
                JSONObject metaData = finalContainer.getMetadata();
                if (metaData == null) {
                    metaData = new JSONObject();
                }
                try{
                    // The cast truncates toward zero; the wheel levels are whole numbers, so 12.0
                    // is stored as 12.
                    metaData.put("GFV", (int) data);
                }catch (Exception e){
                    e.printStackTrace();
                }

                finalContainer.setMetadata(metaData);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The label again matches a wheel entry, so the next popup opens on this
                        // level.
                        tv_minimum_data.setText(current);
                        hideProgress();
                    }
                });
            }
            @Override
            public void onFailure(Throwable throwable) {
                // On failure the label and the metadata keep the previous level; only the toast
                // and the progress indicator change.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.device_write_was_unsuccessful);
                        hideProgress();
                    }
                });
                com.orhanobut.logger.Logger.d(throwable);
            }
        });

    }
    // endregion

    @Override
    public void applyBranding(InstrumentSettingsBrandingConfiguration brandingConfiguration) {
        // A null configuration leaves the back icon as it is and gives the separators fixed
        // light-gray, solid defaults instead.
        if (brandingConfiguration != null) {
            brandingConfiguration.getLeftToolbarImageMapper().applyBranding(iv_toolbar_back);
        }

        ArrayList<View> foundViews = new ArrayList<>();
        // Collects each descendant of ll_container whose content description contains
        // "extras_line"; only BSUnderline matches are styled and the rest are skipped.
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
