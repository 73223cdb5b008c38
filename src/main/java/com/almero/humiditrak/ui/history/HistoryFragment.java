/*
 * Shows the history for the sensor in AppConfig.selectedIdentifier, either as a humidity or
 * temperature chart over a chosen time range or as a list of stored impact incidents. User choices
 * go to a presenter, which drives the display through the IHistoryFragment methods for the chart,
 * the button labels and the info text. initView finds the custom views in the activity, builds the
 * impact list, starts the presenter and queries impacts off the main thread; initListener
 * dereferences the presenter and those views, so it relies on initView having assigned them. The
 * three data-type buttons act as one exclusive group that also switches between the chart and the
 * impact pane. The detail menu and the sensor update notice share one popup field, while a
 * first-run tutorial mask keeps showing until it has been dismissed once.
 */
package com.almero.humiditrak.ui.history;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralrovo.Log;

import butterknife.Bind;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.app.AppManager;
import com.almero.humiditrak.bean.ImpactData;
import com.almero.humiditrak.ui.activity.DetailsActivity;
import com.almero.humiditrak.ui.activity.ImpactIncidentActivity;
import com.almero.humiditrak.ui.activity.SensorUpdateActivity;
import com.almero.humiditrak.ui.activity.SettingsActivity;
import com.almero.humiditrak.ui.adapter.ImpactIncidentListAdapter;
import com.almero.humiditrak.ui.base.BaseFragment;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BorderScrollView;
import com.almero.humiditrak.ui.custom.linechart.LineData;
import com.almero.humiditrak.ui.custom.linechart.LineView;
import com.almero.humiditrak.ui.history.IHistoryDataTypeSelectorView.AvailableButtonsEnum;
import com.almero.humiditrak.utils.CalendarUtil;
import com.almero.humiditrak.utils.DatabaseUtil;
import com.almero.humiditrak.utils.DensityUtil;
import com.almero.humiditrak.utils.SpCache;
import com.foound.widget.AmazingListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HistoryFragment extends BaseFragment implements IHistoryFragment{
    /**
     * Root view filled by the generated ViewBinder. It is used for fixLayout and branding, and it
     * anchors the posted popups.
     */
    @Bind(R.id.container)
    protected LinearLayout container;

    /**
     * Frame around the impact list. It is visible only while the impact data-type button is
     * checked.
     */
    protected FrameLayout impact_container;

    /**
     * Placeholder shown in place of impactList when the impact query yields null or an empty list.
     */
    protected LinearLayout container_no_impacts;

    protected ImageView iv_no_impacts;

    protected BSKerningTextView tv_placeholder_title;

    protected BSKerningTextView tv_placeholder_description;

    /**
     * Found in the activity in initView. Impact setup and refreshes do nothing while this or
     * impact_container is null.
     */
    protected AmazingListView impactList;

    /**
     * Empty list handed to the adapter at setup. getImpactCount reports its size.
     */
    List<ImpactData> mImpactList;
    ImpactIncidentListAdapter mImpactListAdapter;

    /**
     * Set back to null by the menu items and the notice buttons after they dismiss the popup, so
     * the next request builds a new one.
     */
    private PopupWindow popWindow;

    /**
     * Assigned in initView. All of the chart and selector listeners call into it, so none of them
     * may fire before it is set.
     */
    IHistoryPresenter presenter;

    /**
     * Views found by id in the activity and cast to these interfaces. A found view that does not
     * implement its interface makes the cast throw ClassCastException.
     */
    IHistoryDateRangeSelectorView historyDateRangeSelectorView;
    IHistoryChartView historyChartView;
    IHistoryDataTypeSelectorView historyDataTypeSelectorView;
    IHistoryInfoTextView historyInfoTextView;

    /**
     * Null until applyBranding runs. While it is null, the data-type handlers skip restyling the
     * date-range control.
     */
    HistoryBrandingConfiguration mHistoryBrandingConfiguration;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    /**
     * Checked for null before each use. After onDetach it is null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Does nothing while no listener is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        mListener = null;
    }

    /**
     * The view is inflated with attachToRoot false because the fragment framework adds the
     * returned view to the container itself.
     */
    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void initListener() {
        // In this method only the date-range selector is null-checked. The chart and data-type
        // views are used directly, so initView must have found them.
        if (historyDateRangeSelectorView != null) {
            historyDateRangeSelectorView.setOnCheckedChangeListener(new IHistoryDateRangeSelectorView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(IHistoryDateRangeSelectorView.SelectorOptionsEnum selected) {
                    // Each option maps to one presenter granularity. An enum value with no case
                    // here is ignored.
                    switch (selected) {
                        case SELECTOR_OPTIONS_HOURLY:
                            presenter.setHourly();
                            break;
                        case SELECTOR_OPTIONS_DAILY:
                            presenter.setDaily();
                            break;
                        case SELECTOR_OPTIONS_MONTHLY:
                            presenter.setMonthly();
                            break;
                    }
                }
            });
        }

        // Tells the presenter when the chart has finished drawing.
        historyChartView.setDrawFinishListener(new LineView.OnDrawFinishListener() {
            @Override
            public void onFinish() {
                presenter.drawChartFinish();
            }
        });

        // Passes the index of the tapped grid column to the presenter.
        historyChartView.setOnGridClickListener(new LineView.OnGridClickListener() {
            @Override
            public void onClick(int index) {
                presenter.onChartItemClick(index);
            }
        });

        // Reaching the start edge of the chart's scroll asks the presenter for more data, and the
        // end edge does nothing. setNone removes this listener.
        historyChartView.setOnBorderListener(new BorderScrollView.OnBorderListener() {
            @Override
            public void onStart() {
                presenter.getMore();
            }

            @Override
            public void onEnd() {

            }
        });

        // The three data-type handlers form a radio group. Checking one unchecks the other two,
        // shows the matching pane, restyles the range control and tells the presenter which data
        // to load. A callback with checked false does nothing, so unchecking a button never
        // changes the display by itself.
        historyDataTypeSelectorView.setOnStateChangeListener(AvailableButtonsEnum.AVAILABLE_BUTTONS_HUMIDITY, new OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean checked) {
                if (checked) {
                    historyDataTypeSelectorView.setChecked(AvailableButtonsEnum.AVAILABLE_BUTTONS_TEMPERATURE, false);
                    historyDataTypeSelectorView.setChecked(AvailableButtonsEnum.AVAILABLE_BUTTONS_IMPACT, false);

                    // In humidity mode the chart and the range selector are shown and the impact
                    // pane is hidden. impact_container must have been found, or this line throws.
                    impact_container.setVisibility(View.GONE);
                    historyChartView.setVisibility(View.VISIBLE);
                    historyDateRangeSelectorView.setVisibility(View.VISIBLE);

                    // Restyling needs the stored branding, so it waits until applyBranding has
                    // run.
                    if (mHistoryBrandingConfiguration != null) {
                        mHistoryBrandingConfiguration.updateHistoryDateRangeControl(getActivity(),
                                IHistoryDataTypeSelectorView.AvailableButtonsEnum.AVAILABLE_BUTTONS_HUMIDITY,
                                historyDateRangeSelectorView);
                    }

                    // The presenter is told last, after the view state matches the new data type.
                    presenter.setHumidity();
                }
            }
        });

        // Same order as for humidity: uncheck the others, switch the panes, restyle the range
        // control, then notify the presenter.
        historyDataTypeSelectorView.setOnStateChangeListener(AvailableButtonsEnum.AVAILABLE_BUTTONS_TEMPERATURE, new OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean checked) {
                if (checked) {
                    historyDataTypeSelectorView.setChecked(AvailableButtonsEnum.AVAILABLE_BUTTONS_HUMIDITY, false);
                    historyDataTypeSelectorView.setChecked(AvailableButtonsEnum.AVAILABLE_BUTTONS_IMPACT, false);

                    impact_container.setVisibility(View.GONE);
                    historyChartView.setVisibility(View.VISIBLE);
                    historyDateRangeSelectorView.setVisibility(View.VISIBLE);

                    if (mHistoryBrandingConfiguration != null) {
                        mHistoryBrandingConfiguration.updateHistoryDateRangeControl(getActivity(),
                                IHistoryDataTypeSelectorView.AvailableButtonsEnum.AVAILABLE_BUTTONS_TEMPERATURE,
                                historyDateRangeSelectorView);
                    }

                    presenter.setTemperature();
                }
            }
        });

        // Impact mode reverses the visibility. The list pane is shown, and the chart and the
        // date-range selector are hidden.
        historyDataTypeSelectorView.setOnStateChangeListener(AvailableButtonsEnum.AVAILABLE_BUTTONS_IMPACT, new OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean checked) {
                if (checked) {
                    historyDataTypeSelectorView.setChecked(AvailableButtonsEnum.AVAILABLE_BUTTONS_HUMIDITY, false);
                    historyDataTypeSelectorView.setChecked(AvailableButtonsEnum.AVAILABLE_BUTTONS_TEMPERATURE, false);

                    impact_container.setVisibility(View.VISIBLE);
                    historyChartView.setVisibility(View.GONE);
                    historyDateRangeSelectorView.setVisibility(View.GONE);

                    if (mHistoryBrandingConfiguration != null) {
                        mHistoryBrandingConfiguration.updateHistoryDateRangeControl(getActivity(),
                                IHistoryDataTypeSelectorView.AvailableButtonsEnum.AVAILABLE_BUTTONS_IMPACT,
                                historyDateRangeSelectorView);
                    }

                    presenter.setImpact();
                }
            }
        });
    }

    @Override
    public void initView() {
        // Registers the host activity with the app-wide AppManager. onDestroy removes it again.
        AppManager.getAppManager().addActivity(getActivity());
        setStatusBar();
        fixLayout(container);

        // Looked up through the activity's window rather than the fragment's root view, and cast
        // to the view interfaces used throughout.
        historyDateRangeSelectorView = (IHistoryDateRangeSelectorView) getActivity().findViewById(R.id.historyDateRangeSelectorView);
        historyChartView = (IHistoryChartView) getActivity().findViewById(R.id.historyChartView);
        historyDataTypeSelectorView = (IHistoryDataTypeSelectorView) getActivity().findViewById(R.id.historyDataTypeSelectorView);
        historyInfoTextView = (IHistoryInfoTextView) getActivity().findViewById(R.id.historyInfoTextView);

        // Any exception here is caught and ignored. Views not yet assigned when it happens stay
        // null, which initImpactView and refreshImpactData check before use.
        try {
            impactList = (AmazingListView) getActivity().findViewById(R.id.lv_impact_list);
            impact_container = (FrameLayout) getActivity().findViewById(R.id.fl_impact_container);
            container_no_impacts = (LinearLayout) getActivity().findViewById(R.id.ll_container_no_impacts);
            iv_no_impacts = (ImageView) getActivity().findViewById(R.id.iv_no_impacts);
            tv_placeholder_title = (BSKerningTextView) getActivity().findViewById(R.id.tv_placeholder_title);
            tv_placeholder_description = (BSKerningTextView) getActivity().findViewById(R.id.tv_placeholder_description);
        }
        catch (Exception e) {

        }

        initImpactList();

        // The presenter comes from the fragment's component and starts at once. onResume and
        // onPause later call resume and uninit on it.
        presenter = fragmentComponent().provideHistoryPresenter();
        presenter.onStart();

        // Sets a fixed column width from R.dimen.x80, with auto-scaling and labels off. The Y
        // bounds come from setChartRange.
        historyChartView.setmGridWidth(DensityUtil.getDimension(getActivity(), R.dimen.x80));
        historyChartView.setAutoScale(false);
        historyChartView.setIncludeLabel(false);
        historyChartView.setSmoothScrollingEnabled(true);

        fixBottom();

        // If safeCheck passes but no identifier is selected, only a toast is shown. In that case
        // neither the mask nor the impact load happens.
        if (safeCheck()) {
            if (TextUtils.isEmpty(AppConfig.selectedIdentifier)) {
                showToast(R.string.something_wrong);
            } else {
                // The tutorial mask shows until it is dismissed once. DETAIL_MASK defaults to
                // true, and showMask's dismiss handler stores false.
                if (SpCache.getBoolean("DETAIL_MASK", true)) {
                    // Posted so the popup is shown after container is attached. Showing a
                    // PopupWindow against a view with no window token fails.
                    container.post(new Runnable() {
                        @Override
                        public void run() {
                            showMask(container);
                        }
                    });
                }

                // Passing false means the first result replaces the list data only if impactList
                // is already visible. Otherwise it only sets the count text or shows the
                // placeholder.
                refreshImpactData(false);
                // Runs right away, while the query is still pending, so the impact pane is hidden
                // before any result arrives.
                initImpactView();
            }
        }
    }

    private void initImpactView() {
        if (impactList != null && impact_container != null) {
            impactList.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Two getParent steps reach the scrolling container that is meant here. If the
                    // nesting depth changes, the request goes to a different view.
                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            // Keep the outer scrolling container from intercepting touch events.
                            v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                            break;

                        case MotionEvent.ACTION_UP:
                            // Let the outer scrolling container intercept touch events again.
                            v.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                            break;

                    }

                    // Returning false leaves the event to the list's own handling.
                    return false;
                }
            });

            // When the list scrolls past its end, the outer container may take the gesture back,
            // so the page itself scrolls on.
            impactList.setOnOverScrolledListener(new com.foound.widget.AmazingListView.OnOverScrolledListener() {
                @Override
                public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

                    impactList.getParent().getParent().requestDisallowInterceptTouchEvent(false);

                }
            });

            // Starts hidden. Only the impact data-type handler shows it.
            impact_container.setVisibility(View.GONE);
        }
    }

    /**
     * The no-argument form always passes true. The list data is then replaced whenever the row
     * count differs, even if the list is hidden.
     */
    @Override
    public void refreshImpactData() {
        refreshImpactData(true);
    }

    /**
     * Each call starts a new background task. Tasks started with execute run one after another on
     * AsyncTask's serial executor, so overlapping refreshes finish in call order.
     */
    public void refreshImpactData(boolean updateAdapter) {
        if (impactList != null && impact_container != null) {
            RefreshImpactListTask refreshImpactListTask = new RefreshImpactListTask(this);
            refreshImpactListTask.setUpdateAdapter(updateAdapter);
            refreshImpactListTask.execute("");
        }
    }

    /**
     * Writes to the same text slot on the impact button that onPostExecute fills with the row
     * count.
     */
    @Override
    public void setImpact(String strImpact) {
        historyDataTypeSelectorView.setText(AvailableButtonsEnum.AVAILABLE_BUTTONS_IMPACT, strImpact);
    }

    @Override
    public int getImpactCount() {
        // Returns 0 rather than throwing if called before initImpactList.
        return mImpactList != null ? mImpactList.size() : 0;
    }

    private void initImpactList() {
        mImpactList = new ArrayList<>();
        mImpactListAdapter = new ImpactIncidentListAdapter(getActivity());
        // The adapter can rewrite the impact button's text through this callback.
        mImpactListAdapter.setUpdateImpactButtonTextListener(new ImpactIncidentListAdapter.UpdateImpactButtonTextListener() {
            @Override
            public void onUpdateImpactButtonText(String text) {
                historyDataTypeSelectorView.setText(AvailableButtonsEnum.AVAILABLE_BUTTONS_IMPACT, text);
            }
        });

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // impactList is passed only so the header gets layout params, and the header is not
        // attached. AmazingListView keeps it as the pinned header.
        View header = layoutInflater.inflate(R.layout.layout_impact_row_header, impactList, false);

        ((AmazingListView)impactList).setPinnedHeaderView(header);
        impactList.setAdapter(mImpactListAdapter);

        // A transparent spacer R.dimen.y1 tall, added as a list header. Header views shift the
        // ListView's item positions by one compared with the adapter's.
        View listHeader = new View(getActivity());
        listHeader.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.transparent));
        listHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.y1)));
        impactList.addHeaderView(listHeader);


        // The adapter starts with an empty list, so the list can be drawn before the first query
        // returns.
        mImpactListAdapter.setData(mImpactList);
        mImpactListAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the fragment only through a WeakReference, so a pending query does not keep a
     * destroyed fragment alive. Each phase reads the reference again and does nothing if it has
     * been cleared.
     */
    private static class RefreshImpactListTask extends AsyncTask<String, Integer, List<ImpactData>> {
        private WeakReference<HistoryFragment> fragmentReference;
        /**
         * False by default. Unless setUpdateAdapter(true) is called, results replace the list data
         * only while the list is visible.
         */
        private boolean updateAdapter = false;

        RefreshImpactListTask(HistoryFragment referencedActivity) {
            this.fragmentReference = new WeakReference<>(referencedActivity);
        }

        public void setUpdateAdapter(boolean updateAdapter) {
            this.updateAdapter = updateAdapter;
        }

        /**
         * Runs on the main thread before the query and shows a non-cancelable progress dialog.
         * onPostExecute hides it only if the fragment can still be reached.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(this.fragmentReference.get() != null) {
                HistoryFragment fragment = this.fragmentReference.get();
                fragment.showProgress();
            }
        }

        @Override
        protected List<ImpactData> doInBackground(String... nothing) {
            if(this.fragmentReference.get() == null) {
                return null;
            }
            else {
                HistoryFragment fragment = this.fragmentReference.get();

                List<ImpactData> list = null;
                try {
                    DatabaseUtil.getInstance(fragment.getActivity().getApplicationContext()).open();
                    list = DatabaseUtil.getInstance(fragment.getActivity().getApplicationContext()).
                            getImpact(AppConfig.selectedIdentifier);
                }
                catch (Exception e) {

                }
                return list;
            }
        }

        @Override
        protected void onPostExecute(List<ImpactData> impactDataList) {
            super.onPostExecute(impactDataList);
            if(this.fragmentReference.get() != null) {
                HistoryFragment fragment = this.fragmentReference.get();

                // null covers both a failed query and a reference cleared during doInBackground.
                // In either case the empty placeholder replaces the list and the impact text is
                // left as it was.
                if(impactDataList == null || impactDataList.size() == 0) {
                    fragment.impactList.setVisibility(View.GONE);
                    fragment.container_no_impacts.setVisibility(View.VISIBLE);
                } else {
                    // Example: 3 rows give the label "3", formatted in the default locale.
                    fragment.historyDataTypeSelectorView.setText(AvailableButtonsEnum.AVAILABLE_BUTTONS_IMPACT,
                                    String.format(Locale.getDefault(), "%d", impactDataList.size()));

                    // Data is replaced only when an update was asked for or the list is already
                    // showing, and only when the size differs. Example: the adapter holds 5 and
                    // the query returns 5, so the data is kept but the list is still shown. If
                    // it returns 6, the list is swapped in and shown.
                    if(updateAdapter || fragment.impactList.getVisibility() == View.VISIBLE) {
                        if(fragment.mImpactListAdapter.getData().size() != impactDataList.size()) {
                            fragment.mImpactListAdapter.setData(impactDataList);
                        }
                        fragment.impactList.setVisibility(View.VISIBLE);
                        fragment.container_no_impacts.setVisibility(View.GONE);
                    }
                }
                // Reached on both branches, so it matches the showProgress from onPreExecute.
                fragment.hideProgress();
            }
        }
    }

    @Override
    public void onDialogCancel() {
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void showProgress() {
        // Non-cancelable, so the dialog stays up until RefreshImpactListTask hides it.
        showNonCancelableProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the app as in the foreground in the shared AppConfig flag, then resumes the
        // presenter.
        AppConfig.foreground = true;
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the flag and tears the presenter down with uninit. onResume restores both, so
        // they follow the fragment's visible state.
        AppConfig.foreground = false;
        presenter.uninit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addActivity call made in initView.
        AppManager.getAppManager().removeActivity(getActivity());
    }

    private void fixBottom() {

    }

    @Override
    public void initUI(String mAddress) {

    }

    /**
     * Used when there is nothing to show. All three buttons read the n/a string, the info text is
     * hidden, and the chart stops asking for more data at its start edge.
     */
    @Override
    public void setNone() {
        historyDataTypeSelectorView.setText(AvailableButtonsEnum.AVAILABLE_BUTTONS_HUMIDITY, getString(R.string.na));
        historyDataTypeSelectorView.setText(AvailableButtonsEnum.AVAILABLE_BUTTONS_TEMPERATURE, getString(R.string.na));
        historyDataTypeSelectorView.setText(AvailableButtonsEnum.AVAILABLE_BUTTONS_IMPACT, getString(R.string.na));
        historyInfoTextView.setViewVisibility(View.GONE);
        historyChartView.setOnBorderListener(null);
    }

    /**
     * The order is new data, then a layout request, then a redraw, so the redraw uses both the new
     * data and the new size.
     */
    @Override
    public void invalidateChart(LineData lineData) {
        historyChartView.setData(lineData);
        historyChartView.requestLayoutChart();
        historyChartView.invalidateChart();
    }

    /**
     * Highlights one grid column. resetChartItemSelect clears the highlight with -1.
     */
    @Override
    public void onChartItemSelect(int index) {
        historyChartView.setTouchDownIndex(index);
        historyChartView.invalidateChart();
    }

    @Override
    public void resetChartItemSelect() {
        // -1 means that no column is selected.
        historyChartView.setTouchDownIndex(-1);

        // Shows the info text again if it was hidden, for example by setNone.
        if (historyInfoTextView.getViewVisibility() == View.GONE) {
            historyInfoTextView.setViewVisibility(View.VISIBLE);
        }
    }

    @Override
    public void scrollToRight() {
        historyChartView.fullScroll(View.FOCUS_RIGHT);
    }

    @Override
    public void scrollToLeft() {
        historyChartView.fullScroll(View.FOCUS_LEFT);
    }

    @Override
    public void setChartRange(int minRange, int maxRange) {
        // Fixes the chart's Y axis between minRange and maxRange. Auto-scaling was turned off in
        // initView.
        historyChartView.setMinYValue(minRange);
        historyChartView.setMaxYValue(maxRange);
    }

    @Override
    public void setBottomHumidityTemperature(String humidityString, String temperatureString) {
        // Puts the current values on the humidity and temperature buttons.
        historyDataTypeSelectorView.setText(AvailableButtonsEnum.AVAILABLE_BUTTONS_HUMIDITY, humidityString);
        historyDataTypeSelectorView.setText(AvailableButtonsEnum.AVAILABLE_BUTTONS_TEMPERATURE, temperatureString);
    }

    @Override
    public void setHourlyHumidityBottom(boolean highHumidityVisible, String highHumidityString, String highHumidityTime,
                                        boolean lowHumidityVisible, String lowHumidityString, String lowHumidityTime) {
        // The hourly and daily variants pass their arguments straight to historyInfoTextView. The
        // daily variants add an average value, time and visibility flag.
        historyInfoTextView.setHourlyHumidityBottom(highHumidityVisible, highHumidityString, highHumidityTime,
                lowHumidityVisible, lowHumidityString, lowHumidityTime);
    }

    @Override
    public void setDailyHumidityBottom(boolean highHumidityVisible, String highHumidityString, String highHumidityTime,
                                       boolean lowHumidityVisible, String lowHumidityString, String lowHumidityTime,
                                       boolean avgHumidityVisible, String avgHumidityString, String avgHumidityTime) {
        historyInfoTextView.setDailyHumidityBottom(highHumidityVisible, highHumidityString, highHumidityTime,
                lowHumidityVisible, lowHumidityString, lowHumidityTime,
                avgHumidityVisible, avgHumidityString, avgHumidityTime);
    }

    @Override
    public void setHourlyTemperatureBottom(boolean highTemperatureVisible, String highTemperatureString, String highTemperatureTime,
                                           boolean lowTemperatureVisible, String lowTemperatureString, String lowTemperatureTime) {
        historyInfoTextView.setHourlyTemperatureBottom(highTemperatureVisible, highTemperatureString, highTemperatureTime,
                lowTemperatureVisible, lowTemperatureString, lowTemperatureTime);
    }

    @Override
    public void setDailyTemperatureBottom(boolean highTemperatureVisible, String highTemperatureString, String highTemperatureTime,
                                          boolean lowTemperatureVisible, String lowTemperatureString, String lowTemperatureTime,
                                          boolean avgTemperatureVisible, String avgTemperatureString, String avgTemperatureTime) {
        historyInfoTextView.setDailyTemperatureBottom(highTemperatureVisible, highTemperatureString, highTemperatureTime,
                lowTemperatureVisible, lowTemperatureString, lowTemperatureTime,
                avgTemperatureVisible, avgTemperatureString, avgTemperatureTime);
    }

    @Override
    public void setLastCalibratedText(String lastCalibratedText) {
        historyInfoTextView.setLastCalibratedText(lastCalibratedText);
    }

    @Override
    public void showPopup(View view) {
        // popWindow is shared with the sensor update notice. A held popup is reused only while it
        // is showing; otherwise the next call builds a fresh menu.
        if (popWindow == null || !popWindow.isShowing()) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.layout_detail_menu, null);
            // Full size in both directions and focusable (the last argument), so the popup
            // receives taps and the back key.
            popWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, true);
            initPop(layout);
        }
        // Shown at the bottom center of the window. view only supplies the window token, and its
        // own position is not used.
        popWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 初始化menu的view
     */
    private void initPop(View inflate) {
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A non-null background is what lets outside touches and the back key dismiss a
        // PopupWindow on older platform versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        RelativeLayout rl_container = (RelativeLayout) inflate.findViewById(R.id.rl_container);
        TextView tv_motion = (TextView) inflate.findViewById(R.id.tv_motion);
        TextView tv_details = (TextView) inflate.findViewById(R.id.tv_details);
        TextView tv_settings = (TextView) inflate.findViewById(R.id.tv_settings);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);

        // Tapping the backdrop dismisses the menu but keeps popWindow. Only the item buttons drop
        // it.
        rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        // Each item dismisses the menu first and then opens its activity, so the popup is already
        // gone when the next screen starts.
        tv_motion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                popWindow = null;
                openActivity(ImpactIncidentActivity.class);
            }
        });

        tv_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                popWindow = null;
                openActivity(DetailsActivity.class);
            }
        });

        tv_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                popWindow = null;
                openActivity(SettingsActivity.class);
            }
        });

        // Cancel only dismisses the popup and forgets it.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                popWindow = null;
            }
        });
    }

    private void showMask(View view) {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.layout_mask, null);
        // A local PopupWindow kept apart from popWindow, so it does not affect the reuse checks
        // for the menu or the notice.
        final PopupWindow popWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        RelativeLayout rl_container = (RelativeLayout) layout.findViewById(R.id.rl_container);
        // The mask image is the container's background, and a tap anywhere on it dismisses the
        // popup.
        rl_container.setBackgroundResource(R.mipmap.detail_mask);
        rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        // Any dismissal stores DETAIL_MASK false, whether by tap, outside touch or back key, so
        // initView never shows the mask again.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                SpCache.putBoolean("DETAIL_MASK", false);
            }
        });
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    @Override
    public void showAlertMessageAndFinish(String title, String message) {
        Log.BSLog("Showed alert to user. title: " + title + " message: " + message);
        android.support.v7.app.AlertDialog.Builder builder;
        builder = new android.support.v7.app.AlertDialog.Builder(getActivity());

        // Captured now, so both callbacks finish this activity even if the fragment has detached
        // by the time the user responds.
        final Activity finalActivity = getActivity();
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finalActivity.finish();
                    }
                });

        // Cancelling the dialog, for example with the back key, finishes the activity just as OK
        // does.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finalActivity.finish();
            }
        });

        builder.create().show();
    }

    @Override
    public void showSensorUpdateNotice(String content) {
        // The notice is built unless a popup held in the shared field is still showing. tv_notice
        // is assigned only while building it.
        if (popWindow == null || !popWindow.isShowing()) {
            Log.BSLog("Showed sensor update notice to user.");
            initSensorUpdatePop(content);
        }

        // The text is set on every call, including when the held popup was already showing.
        tv_notice.setText(content);

        // Posted so the popup is shown only after container has a window token. popWindow is read
        // when the runnable runs.
        container.post(new Runnable() {
            @Override
            public void run() {
                popWindow.showAtLocation(container, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Assigned by initSensorUpdatePop and read by showSensorUpdateNotice.
     */
    private TextView tv_notice;

    /**
     * Restyles the shared notice layout as a two-button Now/Later prompt. The close icon and the
     * single separator are hidden, the paired separators are shown, and both buttons become flat
     * and transparent with blue text.
     */
    private void initSensorUpdatePop(String content) {
        // initiate the layout
        LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.layout_notice, null);
        popWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);

        // set the animation
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ImageView iv_close = (ImageView) layout.findViewById(R.id.iv_close);
        iv_close.setVisibility(View.GONE);

        TextView tv_notice_title = (TextView) layout.findViewById(R.id.tv_notice_title);
        tv_notice_title.setVisibility(View.VISIBLE);
        tv_notice_title.setText("Humiditrak Update");

        LinearLayout ll_container = (LinearLayout) layout.findViewById(R.id.ll_container);

        tv_notice = (TextView) layout.findViewById(R.id.tv_notice);
        Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) layout.findViewById(R.id.btn_confirm);

        tv_notice.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) btn_confirm.getLayoutParams();
        // 5 dp converted to pixels with the display density; for example, density 2.0 gives a 10
        // px bottom margin. The params object is changed in place before the first layout.
        layoutParams.bottomMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

        // Removes the default button drawable before the transparent color is applied.
        btn_confirm.setBackgroundResource(0);
        btn_confirm.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.transparent));
        btn_confirm.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.otau_blue));
        btn_confirm.setText("Now");
        // Now dismisses the popup, clears the field and opens SensorUpdateActivity.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                popWindow = null;
                openActivity(SensorUpdateActivity.class);
            }
        });

        View vwSeparator = layout.findViewById(R.id.vw_separator);
        vwSeparator.setVisibility(View.GONE);

        View topSeparator = layout.findViewById(R.id.vw_now_later_top_separator);
        topSeparator.setVisibility(View.VISIBLE);

        View separator = layout.findViewById(R.id.vw_now_later_separator);
        separator.setVisibility(View.VISIBLE);

        LinearLayout ll_now_later_layout = (LinearLayout) layout.findViewById(R.id.ll_now_later_layout);

        // Applied only when the parent supplies margin params. The top margin is kept, and the
        // other margins, including start and end, are set to zero.
        if(ll_now_later_layout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)ll_now_later_layout.getLayoutParams();
            marginLayoutParams.setMargins(0, marginLayoutParams.topMargin, 0, 0);
            marginLayoutParams.setMarginEnd(0);
            marginLayoutParams.setMarginStart(0);

            ll_now_later_layout.setLayoutParams(marginLayoutParams);
        }

        btn_cancel.setBackgroundResource(0);

        layoutParams = (ViewGroup.MarginLayoutParams) btn_cancel.getLayoutParams();
        layoutParams.bottomMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

        btn_cancel.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.transparent));
        btn_cancel.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity().getApplicationContext(), R.color.otau_blue));
        btn_cancel.setText("Later");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Later stores the current time under a key per sensor. For identifier X the key
                // is "LAST_SENSOR_UPDATE_REMINDER_X", so each sensor keeps its own reminder time.
                SpCache.putLong("LAST_SENSOR_UPDATE_REMINDER_" + AppConfig.selectedIdentifier.toString(), CalendarUtil.getCurrentDate().getTime());
                popWindow.dismiss();
                popWindow = null;
            }
        });
    }

    @Override
    public void updateTopSelector(Boolean makeVisible) {
    }

    @Override
    public void applyBranding(HistoryBrandingConfiguration historyBrandingConfiguration) {
        // All of the branding steps run inside one try. The first exception is logged and skips
        // the remaining steps, and the configuration may already be stored by then.
        try {

            // The host is branded only when it is a HistoryActivity, and it is called through the
            // IHistoryActivity interface.
            if (getActivity() instanceof HistoryActivity) {
                ((IHistoryActivity) getActivity()).applyBranding(historyBrandingConfiguration);
            }

            // Stored so later data-type switches can restyle the date-range control.
            mHistoryBrandingConfiguration = historyBrandingConfiguration;

            historyBrandingConfiguration.getContainerMapper().applyBranding(container);

            historyBrandingConfiguration.getDateRangeSelectorViewMapper().applyBranding(historyDateRangeSelectorView);
            historyBrandingConfiguration.getChartViewMapper().applyBranding(historyChartView);
            historyBrandingConfiguration.getDataTypeSelectorViewMapper().applyBranding(historyDataTypeSelectorView);
            historyBrandingConfiguration.getInfoTextViewMapper().applyBranding(historyInfoTextView);
            // The calibrate button is reached through the info text view and branded separately.
            historyBrandingConfiguration.getCalibrateSensorButtonMapper().applyBranding(historyInfoTextView.getCalibrateSensorButton());

            // The impact rows are branded through the adapter instead of a view.
            historyBrandingConfiguration.getImpactListMapper().applyBranding(mImpactListAdapter);
            historyBrandingConfiguration.getNoImpactContainerMapper().applyBranding(container_no_impacts);

            applyBrandingToImpactPlaceholder(historyBrandingConfiguration);
        }
        catch (Exception e) {
            Log.BSLog("Error applying branding to history fragment", e);
        }
    }

    private void applyBrandingToImpactPlaceholder(HistoryBrandingConfiguration historyBrandingConfiguration) {
        // Image, title and description mappers are chosen by ids from the presenter, so presenter
        // must already be assigned, as initView does.
        historyBrandingConfiguration.getImpactPlaceholderMapper(presenter.getImpactPlaceholderId()).applyBranding(iv_no_impacts);
        historyBrandingConfiguration.getPlaceholderTitleMapper(presenter.getImpactPlaceholderTitleId()).applyBranding(tv_placeholder_title);
        historyBrandingConfiguration.getPlaceholderDescriptionMapper(presenter.getImpactPlaceholderDescriptionId()).applyBranding(tv_placeholder_description);
    }

    /**
     * Callback type used by onButtonPressed. The listener receives the uri as it was passed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
