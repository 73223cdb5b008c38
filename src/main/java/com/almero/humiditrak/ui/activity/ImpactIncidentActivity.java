/*
 * Shows the impact readings recorded for the container chosen in AppConfig.selectedIdentifier.
 * initView finds that container and sets up an empty list adapter; initPresenter then pulls the
 * container's accelerometer points from the network, processServerImpacts writes them into the
 * local database on a background task, and refreshImpactData reloads the list from that database.
 * While the screen is resumed, a local broadcast for the same container also stores the
 * container's in-memory accelerometer data and starts a new network pull. Progress is shown when a
 * load starts and hidden when a pull fails, finds no container, or its results are reloaded.
 */
package com.almero.humiditrak.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralrovo.Container;
import ralrovo.DataPoint;
import ralrovo.PagingController;
import ralrovo.SystemManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.app.AppManager;
import com.almero.humiditrak.bean.ImpactData;
import com.almero.humiditrak.ui.adapter.ImpactIncidentAdapter;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.utils.CalendarUtil;
import com.almero.humiditrak.utils.DatabaseUtil;
import com.almero.humiditrak.utils.DateFormat;
import com.almero.humiditrak.utils.SpCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ImpactIncidentActivity extends BaseActivity {

    @Bind(R.id.rl_container)
    protected RelativeLayout rl_container;

    @Bind(R.id.tv_toolbar_title)
    protected TextView tv_toolbar_title;

    @Bind(R.id.lv_impact_incident)
    protected ListView lv_impact_incident;

    @Bind(R.id.tv_no_impacts)
    protected TextView tv_no_impacts;

    ImpactIncidentAdapter adapter;

    /**
     * Starts as the empty list handed to the adapter; refreshImpactData later gives the adapter
     * its own list, so mList is not updated after that.
     */
    List<ImpactData> mList;

    /**
     * Set in initView only when a container matches selectedIdentifier; while it is null the
     * receiver ignores broadcasts and getNetworkImpacts only hides progress.
     */
    Container mContainer;

    @Override
    protected void onResume()
    {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CONTAINER_ACC_READ_ACTION");

        // Registered here and removed in onPause, so broadcasts sent while the screen is not
        // resumed are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, intentFilter);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        //Unregister our receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            switch (intent.getAction())
            {
                case "CONTAINER_ACC_READ_ACTION":
                    String containerIdentifier = intent.getStringExtra("com.ralrovo.container");
                    // The extra holds the identifier of the container that was read; broadcasts
                    // for any other container are ignored.
                    if (mContainer != null && TextUtils.equals(containerIdentifier, mContainer.getIdentifier()))
                    {
                        // Stores the container's current data synchronously on the main thread,
                        // where LocalBroadcastManager delivers, and then requests all network
                        // impacts, whose result ends in refreshImpactData.
                        getContainerImpacts(mContainer.getIdentifier());
                        //get new cloud impacts..
                        getAllNetworkImpacts();
                    }
                    break;
            }
        }
    };

    @Override
    public void onDialogCancel() {

    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_impact_incident);
    }

    @Override
    public void initView() {

        AppManager.getAppManager().addActivity(this);

        setStatusBar();

        fixLayout(rl_container);

        tv_toolbar_title.setText(R.string.no_name);

        if (safeCheck()) {
            String name = null;
            // An empty selection shows a toast and returns before the adapter and list header are
            // set up.
            if (!TextUtils.isEmpty(AppConfig.selectedIdentifier)) {
                List<Container> containerList = SystemManager.shared().getContainerManager().getContainers();
                for (Container container : containerList) {

                    // The first container whose identifier equals the selection wins; if none
                    // match, the title keeps no_name and mContainer stays null.
                    if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                        mContainer = container;
                        name = container.getName();
                        if (!TextUtils.isEmpty(container.getName()))
                            tv_toolbar_title.setText(container.getName());
                        break;
                    }
                }
            }else{
                showToast(R.string.something_wrong);
                return;
            }


            mList = new ArrayList<>();
            adapter = new ImpactIncidentAdapter(this);
            adapter.setData(mList);
            // name stays null when no container matched.
            adapter.setContainerName(name);
            lv_impact_incident.setAdapter(adapter);

            // A transparent header of height y1 adds a gap above the first row; as a header it
            // also shifts the ListView's item positions by one.
            View list_header = new View(this);
            list_header.setBackgroundColor(getResources().getColor(R.color.transparent));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.y1));
            list_header.setLayoutParams(layoutParams);
            lv_impact_incident.addHeaderView(list_header);

        }
    }

    @Override
    public void initPresenter() {

        // This progress is hidden by getNetworkImpacts when there is no container or the pull
        // fails, and otherwise once processServerImpacts finishes and refreshImpactData has
        // reloaded.
        showProgress();

        getAllNetworkImpacts();

    }

    @Override
    public void initListener() {

    }

    @OnClick(R.id.iv_toolbar_back)
    protected void onBack(View v) {
        finishActivity();
    }

    // Refresh the impact list from the local sql lite db.
    public void refreshImpactData(){

        AsyncTask<String, Integer, List<ImpactData>> mFetchImpactData = new AsyncTask<String, Integer, List<ImpactData>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress();
            }

            @Override
            protected List<ImpactData> doInBackground(String... params) {
                // The database is opened before each read; the query uses
                // AppConfig.selectedIdentifier, the same value initView matched against
                // mContainer.
                DatabaseUtil.getInstance(getApplicationContext()).open();
                return DatabaseUtil.getInstance(getApplicationContext()).getImpact(AppConfig.selectedIdentifier);
            }

            @Override
            protected void onPostExecute(List<ImpactData> list) {
                super.onPostExecute(list);

                // A null or empty result hides the list and shows the no-impacts text but leaves
                // the adapter's previous data in place.
                if (list != null && list.size() != 0) {
                    tv_no_impacts.setVisibility(View.GONE);
                    lv_impact_incident.setVisibility(View.VISIBLE);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                } else {
                    tv_no_impacts.setVisibility(View.VISIBLE);
                    lv_impact_incident.setVisibility(View.GONE);
                }


                hideProgress();
            }
        };

        // The string argument is not read by doInBackground.
        mFetchImpactData.execute("");
    }

    // Fetches network impacts starting from the date of a locally stored impact.
    public void getNewestNetworkImpacts()
    {

        ImpactData newestImpact = new ImpactData();

        // Reads stored impacts on the calling thread; mContainer must be non-null here, as this
        // method does not check it.
        List<ImpactData> list = DatabaseUtil.getInstance(this).getImpact(mContainer.getIdentifier());

        Date date = null;

        if (list != null && list.size() > 0) {
            Collections.sort(list, Collections.<ImpactData>reverseOrder());

            SimpleDateFormat mSimpleDateFormat = null;

            try {
                mSimpleDateFormat = new SimpleDateFormat(DateFormat.DATE_HOUR_FORMAT_WITH_MILLISECONDS, Locale.getDefault());
            } catch (Exception e) {
                e.printStackTrace();
            }

            mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone(DateFormat.UTC));

            // The list is sorted from most recent to oldest.
            // A shared preference flag marks that the impacts were already synced; until it is set,
            // a single stored impact does not provide a start date.
            if (list.size() == 1) {
                // The flag key is the container identifier plus _IMPACTS_SYNCED. On the first call
                // with one stored impact the flag is set and date stays null; on later calls with
                // one impact that impact's date becomes the start.
                boolean isContainerSynced = SpCache.getBoolean(mContainer.getIdentifier() + "_IMPACTS_SYNCED", false);
                if (!isContainerSynced) {
                    SpCache.putBoolean(mContainer.getIdentifier() + "_IMPACTS_SYNCED", true);
                } else {
                    try {
                        date = mSimpleDateFormat.parse(list.get(0).getDate());
                    } catch (ParseException exception) {
                        // Dates stored without milliseconds fail the first format, so the same
                        // string is retried with DATE_HOUR_FORMAT; if that fails too, date stays
                        // null and is passed as a null start.
                        com.orhanobut.logger.Logger.i("Couldn't parse with milliseconds. Attempting to parse without milliseconds.....");
                        try {
                            SimpleDateFormat fallbackFormat = new SimpleDateFormat(DateFormat.DATE_HOUR_FORMAT, Locale.getDefault());
                            fallbackFormat.setTimeZone(TimeZone.getTimeZone(DateFormat.UTC));
                            date = fallbackFormat.parse(list.get(0).getDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                }
            } else {
                try {
                    // With two or more impacts the start is the second newest, at index 1; for
                    // example with stored impacts at 10:00, 09:00 and 08:00 the pull starts at
                    // 09:00.
                    date = mSimpleDateFormat.parse(list.get(1).getDate());
                } catch (ParseException exception) {
                    com.orhanobut.logger.Logger.i("Couldn't parse with milliseconds. Attempting to parse without milliseconds.....");
                    try {
                        SimpleDateFormat fallbackFormat = new SimpleDateFormat(DateFormat.DATE_HOUR_FORMAT, Locale.getDefault());
                        fallbackFormat.setTimeZone(TimeZone.getTimeZone(DateFormat.UTC));
                        date = fallbackFormat.parse(list.get(1).getDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        getNetworkImpacts(date, CalendarUtil.getCurrentDate());
    }

    public void getAllNetworkImpacts()
    {
        // Passes a null start and the current date converted by dateToUTC as the end; this same
        // pull runs from initPresenter and from each matching broadcast.
        getNetworkImpacts(null, CalendarUtil.dateToUTC(CalendarUtil.getCurrentDate()));
    }

    /**
     * Pull impacts from the ralrovo network.
     *
     * @param startDate The impacts between this date and the end date will be fetched.
     * @param endDate   The end of the fetched range.
     */
    public void getNetworkImpacts(Date startDate, Date endDate) {
        // Without a container there is nothing to page, so only the progress indicator is cleared.
        if (mContainer == null) {
            hideProgress();
            return;
        }
        // Requests accelerometer points for the range with page size 1000000 and PAGING_TYPE_LAST;
        // a successful page goes to processServerImpacts, a failure only logs and hides progress.
        mContainer.getPagingController().getAccelerometerData(startDate, endDate, 1000000, PagingController.PagingType.PAGING_TYPE_LAST, new PagingController.PagingCallback() {

            @Override
            public void onSuccess(PagingController.PagingResponse pagingResponse) {
                // The cast relies on this being the response to the getAccelerometerData request
                // made above.
                PagingController.AccelerometerPagingResponse accelerometerResponse = (PagingController.AccelerometerPagingResponse) pagingResponse;
                List<DataPoint.AccelerometerDataPoint> list = accelerometerResponse.getAccelerometerDataPoints();
                processServerImpacts(list);
            }

            @Override
            public void onFailure(Throwable throwable) {
                com.orhanobut.logger.Logger.i("Failed to load Impact data from cloud");
                hideProgress();
            }
        });
    }

    private void processServerImpacts(final List<DataPoint.AccelerometerDataPoint> list) {

        AsyncTask<List<DataPoint.AccelerometerDataPoint>, Integer, Boolean> task = new AsyncTask<List<DataPoint.AccelerometerDataPoint>, Integer, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                com.orhanobut.logger.Logger.i("Starting to load impacts from server....");
            }

            @Override
            protected Boolean doInBackground(List<DataPoint.AccelerometerDataPoint>... params) {
                boolean isSuccess = false;

                List<DataPoint.AccelerometerDataPoint> paramList = params[0];

                // A null or empty page inserts nothing; onPostExecute still runs and refreshes the
                // list.
                if (paramList == null || paramList.size() == 0)
                    return isSuccess;

                try {
                    // One ImpactData is reused for every point; each field is overwritten before
                    // insertImpact, with status 1 and the point's magnitude as the g value.
                    ImpactData impactData = new ImpactData();
                    for (DataPoint.AccelerometerDataPoint accelerometerData : paramList) {
                        if (accelerometerData != null) {
                            impactData.setIdentifier(mContainer.getIdentifier());
                            impactData.setStatus(1);
                            impactData.setG((float) accelerometerData.getMagnitude());

                            Date calendar = accelerometerData.getDate();
                            // Each date is shifted by dateToUTC and formatted with milliseconds,
                            // the format getNewestNetworkImpacts tries first when parsing stored
                            // dates back.
                            calendar = CalendarUtil.dateToUTC(calendar);
                            // Server impacts are stored with milliseconds.
                            String date = CalendarUtil.getStringByFormat(calendar, DateFormat.DATE_HOUR_FORMAT_WITH_MILLISECONDS);
                            impactData.setDate(date);
                            // Store the impact in the local database.
                            DatabaseUtil.getInstance(getApplicationContext()).insertImpact(impactData);
                        }
                    }
                } catch (Exception e) {
                    com.orhanobut.logger.Logger.i("Error loading impacts");
                    e.printStackTrace();
                    isSuccess = false;
                } finally {
                    return isSuccess;
                }
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                // Progress is hidden and the list reloaded from the database whatever flag
                // doInBackground returned.
                super.onPostExecute(isSuccess);
                com.orhanobut.logger.Logger.i("Finished Loading server impacts...");
                hideProgress();
                refreshImpactData();
            }
        };

        // The list is passed as the task's single parameter and read back as params[0].
        task.execute(list);
    }

    /**
     * Stores the points currently held by mContainer with the same field mapping and date format
     * as processServerImpacts, but runs on the calling thread and does not refresh the list
     * itself.
     */
    private void getContainerImpacts(String identifier){

        try {
            ImpactData impactData = new ImpactData();
            for (DataPoint.AccelerometerDataPoint accelerometerData : mContainer.getAccelerometerData()) {
                if (accelerometerData != null) {
                    impactData.setIdentifier(mContainer.getIdentifier());
                    impactData.setStatus(1);
                    impactData.setG((float) accelerometerData.getMagnitude());

                    Date calendar = accelerometerData.getDate();
                    calendar = CalendarUtil.dateToUTC(calendar);
                    // Impacts are stored with milliseconds.
                    String date = CalendarUtil.getStringByFormat(calendar, DateFormat.DATE_HOUR_FORMAT_WITH_MILLISECONDS);
                    impactData.setDate(date);
                    // Store the impact in the local database.
                    DatabaseUtil.getInstance(getApplicationContext()).insertImpact(impactData);
                }
            }
        } catch (Exception e) {
            // A failure stops the loop; points inserted before it stay stored.
            com.orhanobut.logger.Logger.i("Error saving container impacts");
            e.printStackTrace();
        }
    }
}
