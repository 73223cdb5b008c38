/*
 * Charts the history of the container whose identifier equals AppConfig.selectedIdentifier:
 * hourly, daily or monthly humidity or temperature averages, plus accelerometer impacts. onStart
 * resolves branding and runs init, which finds the container and reads its thresholds and first
 * pairing time; resetData then starts a chain of one-window fetches. Each window is read from the
 * local database when cached, otherwise from the container's averaging controller, and
 * setChartData adds the point and rebuilds the chart. drawChartFinish asks for the next window
 * while shouldAutoScroll is set, and once no window is left getDataFinished selects a point and
 * hides progress. resume registers a local broadcast receiver that uninit unregisters.
 */
package com.almero.humiditrak.ui.history;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import ralrovo.AveragingController;
import ralrovo.Container;
import ralrovo.DataPoint;
import ralrovo.Device;
import ralrovo.Log;
import ralrovo.PagingController;
import ralrovo.SystemManager;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.bean.ChartDataPoint;
import com.almero.humiditrak.bean.ImpactData;
import com.almero.humiditrak.bean.LocalDataPoint;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.custom.linechart.Entry;
import com.almero.humiditrak.ui.custom.linechart.LineData;
import com.almero.humiditrak.ui.custom.linechart.LineDataSet;
import com.almero.humiditrak.ui.custom.linechart.XLabel;
import com.almero.humiditrak.utils.CalendarUtil;
import com.almero.humiditrak.utils.Calibration.CalibrationUtil;
import com.almero.humiditrak.utils.Common;
import com.almero.humiditrak.utils.DatabaseUtil;
import com.almero.humiditrak.utils.DateFormat;
import com.almero.humiditrak.utils.ImpactUtils;
import com.almero.humiditrak.utils.SpCache;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds mutable paging state shared by the window builders, the averaging callbacks and the chart
 * handlers; resetData and getMore are the two entry points that reset it before a new chain of
 * fetches.
 */
public class HistoryPresenter implements IHistoryPresenter {

  /**
   * Number of windows per batch. The forward pass from resetData covers at most this many periods
   * ending now, and each getMore walks back through at most this many older periods.
   */
  final int DEFAULT_COUNT = 14;
  /**
   * Segment codes select the window length (one hour, one calendar day, one calendar month) and
   * the label format used in setChartData.
   */
  final int SEGMENT_HOURLY = 0;
  final int SEGMENT_DAILY = 1;
  final int SEGMENT_MONTHLY = 2;
  /**
   * Type codes select which measurement is charted; TYPE_IMPACT bypasses the chart chain and only
   * refreshes impact data.
   */
  final int TYPE_HUMIDITY = 0;
  final int TYPE_TEMPERATURE = 1;
  final int TYPE_IMPACT = 2;
  int cou = 5;
  /**
   * Chart points in time order, oldest first; index i is also the x index given to the chart and
   * the index onChartItem receives.
   */
  List<ChartDataPoint> mList;
  Container container;
  IHistoryFragment historyFragment;
  Context mAppContext;
  BrandingManager mBrandingManager;
  /**
   * Start of the earliest window charted so far. getMore steps back from it one period at a time
   * and stops once it is no longer after firstPair.
   */
  Date preStart;
  /**
   * End of the most recent forward window; null tells the window builders to compute the first
   * window of the forward pass.
   */
  Date lastEnd;
  /**
   * Lower bound for every window; any computed start earlier than this is clamped to it.
   */
  Date firstPair;
  /**
   * Alert thresholds. Humidity comes from Common.getPercent, and temperature is in the same unit
   * as the charted values because initParam converts it.
   */
  int lowHumidity;
  int highHumidity;
  float lowTemperature;
  float highTemperature;
  /**
   * Backward windows left in the current getMore batch, decremented on each check in the
   * getMore*Data methods.
   */
  int count = DEFAULT_COUNT;
  int segment = SEGMENT_HOURLY;
  int type = TYPE_HUMIDITY;
  /**
   * True while loading forward, so points are appended; false while loading older periods, so
   * points are inserted at index 0.
   */
  boolean initOrMore = false;
  /**
   * While true, drawChartFinish fetches the next window; getDataFinished and a chart tap clear it,
   * which ends the chain.
   */
  boolean shouldAutoScroll = false;
  /**
   * Set when a forward window reaches the current time, so the next forward call returns false and
   * the chain finishes.
   */
  boolean isLast = false;
  /**
   * previousListSize is the list size before a getMore batch, and previousTouchDownIndex is the
   * tapped index (-1 for none). Together they keep the same point selected after older points are
   * prepended.
   */
  int previousListSize = 0;
  int previousTouchDownIndex = -1;
  /**
   * Point for the window currently being fetched over the network; it starts as a placeholder
   * holding only the start date.
   */
  ChartDataPoint dataPoint;
  /**
   * Incremented by every resetData; network callbacks compare it with the value captured at
   * request time and drop responses from an earlier chain.
   */
  int requestGeneration = 0;
  /**
   * Suffix appended to displayed values; resetData sets it to % for humidity and to the Celsius or
   * Fahrenheit sign for temperature.
   */
  String unit = "";
  HistoryBrandingConfiguration historyBrandingConfiguration;

  /**
   * Stores the collaborators only; no container lookup or loading happens until onStart.
   */
  public HistoryPresenter(IHistoryFragment historyFragment, AppContext mAppContext, BrandingManager mBrandingManager) {
    this.historyFragment = historyFragment;
    this.mAppContext = mAppContext;
    this.mBrandingManager = mBrandingManager;
  }

  public void test() {
    Calendar calendar = Calendar.getInstance();
    Calendar calendar2 = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    calendar2.set(Calendar.HOUR_OF_DAY, 0);
    calendar2.set(Calendar.MINUTE, 0);
    calendar2.set(Calendar.SECOND, 0);
    calendar2.set(Calendar.MILLISECOND, 0);
    calendar.add(Calendar.DAY_OF_YEAR, -11);
    calendar2.add(Calendar.DAY_OF_YEAR, -10);
    Date preStart = CalendarUtil.dateToUTC(calendar.getTime());
    Date lastEnd = CalendarUtil.dateToUTC(calendar2.getTime());
    final Date start = preStart;
    final Date end = lastEnd;
    final ChartDataPoint dataPoint = new ChartDataPoint();
    dataPoint.setDate(start);
    AveragingController.AveragingCallback callback = new AveragingController.AveragingCallback() {
      @Override public void onSuccess(AveragingController.AveragingResponse response) {

        if (response.getEnvironmentalAverageResponse() != null) {
          if (type == TYPE_HUMIDITY) {
            dataPoint.setAverage((float) response.getEnvironmentalAverageResponse().getAverageHumidity());
            dataPoint.setHigh((float) response.getEnvironmentalAverageResponse().getMaxHumidity().getSample());
            dataPoint.setHighDate(response.getEnvironmentalAverageResponse().getMaxHumidity().getDate());
            dataPoint.setLow((float) response.getEnvironmentalAverageResponse().getMinHumidity().getSample());
            dataPoint.setLowDate(response.getEnvironmentalAverageResponse().getMinHumidity().getDate());
          } else {
            Logger.e("" + response.getEnvironmentalAverageResponse().getAverageTemperature());
            Logger.e("" + response.getEnvironmentalAverageResponse().getMaxTemperature().getSample());
            dataPoint.setAverage((float) response.getEnvironmentalAverageResponse().getAverageTemperature());
            dataPoint.setHigh((float) response.getEnvironmentalAverageResponse().getMaxTemperature().getSample());
            dataPoint.setHighDate(response.getEnvironmentalAverageResponse().getMaxTemperature().getDate());
            dataPoint.setLow((float) response.getEnvironmentalAverageResponse().getMinTemperature().getSample());
            dataPoint.setLowDate(response.getEnvironmentalAverageResponse().getMinTemperature().getDate());
          }
          Logger.e("" + response.getEnvironmentalAverageResponse().getAverageHumidity());
          Logger.e("" + response.getEnvironmentalAverageResponse().getAverageTemperature());
        }
      }

      @Override public void onFailure(Throwable e) {
        Log.BSLog(e.getMessage(), e);
      }
    };
  }

  /**
   * Resolves the history branding lazily and caches it in the field: first the nested
   * configuration, then the nested fragment configuration under the same key. The field stays null
   * if neither exists.
   */
  private HistoryBrandingConfiguration getHistoryBrandingConfiguration() {
    if (historyBrandingConfiguration == null) {
      historyBrandingConfiguration = (HistoryBrandingConfiguration) mBrandingManager.getBrandingConfiguration()
          .getNestedBrandingConfiguration(BrandingStrings.USER_INTERFACE_HISTORY_VIEW);
      if (historyBrandingConfiguration == null) {
        historyBrandingConfiguration = (HistoryBrandingConfiguration) mBrandingManager.getBrandingConfiguration()
            .getNestedBrandingFragmentConfiguration(BrandingStrings.USER_INTERFACE_HISTORY_VIEW);
      }
    }
    return historyBrandingConfiguration;
  }

  /**
   * Branding is resolved before init so that updateImpact, which reads the field directly, sees
   * the real configuration; applyBranding runs after the UI has been initialised.
   */
  @Override
  public void onStart() {

    HistoryBrandingConfiguration historyBrandingConfiguration = getHistoryBrandingConfiguration();
    init(historyFragment, mAppContext);
    historyFragment.applyBranding(historyBrandingConfiguration);
  }

  /**
   * Resets the screen to daily humidity, finds the container, and loads data only when the
   * fragment's safeCheck passes.
   */
  private void init(IHistoryFragment historyFragment, Context application) {
    this.historyFragment = historyFragment;
    this.mAppContext = application;
    mList = new ArrayList<>();
    segment = SEGMENT_DAILY;
    type = TYPE_HUMIDITY;

    if (historyFragment.safeCheck()) {
      // The first container whose identifier equals the selected one wins. If none matches,
      // container keeps its earlier value, and when that is null the getName call below throws
      // into the catch.
      for (Container c : SystemManager.shared().getContainerManager().getContainers()) {
        if (AppConfig.selectedIdentifier.equals(c.getIdentifier())) {
          container = c;
          break;
        }
      }
      try {
        historyFragment.initUI(TextUtils.isEmpty(container.getName()) ? application.getString(R.string.no_name) : container.getName());
      } catch (Exception e) {
        historyFragment.initUI("Error loading details");

        com.crashlytics.android.Crashlytics.setString("AppConfig.selectedIdentifier", AppConfig.selectedIdentifier);

        for (int i = 0; i < SystemManager.shared().getContainerManager().getContainers().size(); i++) {
          com.crashlytics.android.Crashlytics.setString(
              String.format(Locale.getDefault(), "Container[%1$d].Identifier", i),
              SystemManager.shared().getContainerManager().getContainers().get(i).getIdentifier());
        }

        com.crashlytics.android.Crashlytics.log(
            String.format(
                Locale.getDefault(),
                "Container Identifier not valid, or doesn't match one of %1$s containers",
                SystemManager.shared().getContainerManager().getContainers().size()
            ));
        com.crashlytics.android.Crashlytics.logException(e);

        historyFragment.showAlertMessageAndFinish("Error Loading Data", "There was an error loading data for this instrument.\n\nPlease try again.");
        return;
      }

      // Without a linked device, no thresholds are read and no chart is loaded; the fragment's
      // empty state is shown instead.
      if (container.getDevice() != null) {
        initParam();
        // The database is opened before resetData because getLocalData reads cached windows from
        // it synchronously inside the fetch chain.
        DatabaseUtil.getInstance(application.getApplicationContext()).open();
        updateBottom();
        resetData();
      } else {
        historyFragment.setNone();
      }
      // Runs whether or not a device is linked; with no device it shows N/A.
      updateImpact();
    }
  }

  /**
   * Refreshes the impact area from the container's newest accelerometer point and reloads the
   * impact list when the impact view is selected.
   */
  private void updateImpact() {
    // A null branding field counts as impact being available; after onStart the field has already
    // been resolved.
    if ((historyBrandingConfiguration == null) || historyBrandingConfiguration.isImpactAvailable()) {
      if (container.getDevice() == null) {
        historyFragment.setImpact(mAppContext.getString(R.string.na));
      } else {
        DataPoint.AccelerometerDataPoint point = null;
        // The newest point is taken as the last element of the accelerometer list; a null or empty
        // list leaves point null and shows N/A.
        if (container.getAccelerometerData() != null && container.getAccelerometerData().size() != 0) {
          point = container.getAccelerometerData().get(container.getAccelerometerData().size() - 1);
        }
        if (point == null) {
          historyFragment.setImpact(mAppContext.getString(R.string.na));
        } else {
          historyFragment.refreshImpactData();
          // Only the impact view is reloaded here, so a new accelerometer reading does not restart
          // a humidity or temperature chart.
          if (type == TYPE_IMPACT) {
            resetData();
          }
        }
      }
    }
  }

  /**
   * Registers the broadcast receiver on every resume and refreshes the name and last-calibrated
   * text; device stays null when no container has been found yet.
   */
  @Override
  public void resume() {
    registerReceiver();
    Device device = null;
    if (container != null) {
      historyFragment.initUI(TextUtils.isEmpty(container.getName()) ? mAppContext.getString(R.string.no_name) : container.getName());
      device = container.getDevice();
    }
    historyFragment.setLastCalibratedText(CalibrationUtil.getLastCalibratedString(mAppContext, device, true));

    if ("Boveda".equalsIgnoreCase("humiditrak")) {
      if (historyBrandingConfiguration.isOTAUEnabled() && device != null
          && device.isUpgradeAvailable() != Device.DeviceUpgradeStateEnum.DEVICE_UPGRADE_STATE_NONE) {
        long lastRespond = SpCache.getLong("LAST_SENSOR_UPDATE_REMINDER_" + AppConfig.selectedIdentifier.toString(), 0L);
        Date currentDate = CalendarUtil.getCurrentDate();
        // We show the reminder every hour
        if ( lastRespond == 0L || (((currentDate.getTime() - lastRespond)/1000)> 3600L) || device.isUpgradeAvailable() == Device.DeviceUpgradeStateEnum.DEVICE_UPGRADE_STATE_REQUIRED ) {
          if (device.isUpgradeAvailable() == Device.DeviceUpgradeStateEnum.DEVICE_UPGRADE_STATE_AVAILABLE ) {
            historyFragment.showSensorUpdateNotice(mAppContext.getString(R.string.sensor_update_available));
          } else {
            historyFragment.showSensorUpdateNotice(mAppContext.getString(R.string.sensor_update_required));
          }
        }
      }
    }
  }

  /**
   * Reads the first pairing time and the four alert thresholds from container metadata, converting
   * temperature thresholds to Fahrenheit when AppConfig.in_celsius is false.
   */
  private void initParam() {
    try {
      // When the key is missing, fixFirstPairTime starts an asynchronous lookup. Unless that
      // lookup has already stored the key, org.json's getString then throws, the catch sets a
      // provisional firstPair, and the callback later re-runs this method and refresh.
      if (!container.getMetadata().has("FIRSTPAIRTIME")) {
        fixFirstPairTime(container);
      }

      firstPair = CalendarUtil.getDateByFormat(container.getMetadata().getString("FIRSTPAIRTIME"), DateFormat.PAIR_DATE_FORMAT);
    } catch (Exception e) {
      // The provisional value is the current local hour with minutes and seconds zeroed and
      // milliseconds kept. For example, 14:37:12.250 becomes 14:00:00.250.
      Calendar firstPairTime = Calendar.getInstance();
      firstPairTime.set(Calendar.MINUTE, 0);
      firstPairTime.set(Calendar.SECOND, 0);
      firstPair = firstPairTime.getTime();
      e.printStackTrace();
    }
    // Stored thresholds are read with defaults: 0.6 and 0.4 for humidity before Common.getPercent,
    // and 29.69 and 4.44 in Celsius for temperature.
    highHumidity = Common.getPercent((float) container.getMetadataDouble("HHMD", 0.6f));
    lowHumidity = Common.getPercent((float) container.getMetadataDouble("LHMD", 0.4f));
    highTemperature = (float) container.getMetadataDouble("HTEMP", 29.69f);
    lowTemperature = (float) container.getMetadataDouble("LTEMP", 4.44f);
    // Converting here keeps threshold comparisons in setChartData and onChartItem in the same unit
    // as the charted values, which setChartData converts the same way.
    if (!AppConfig.in_celsius) {
      highTemperature = Common.celToFah(highTemperature);
      lowTemperature = Common.celToFah(lowTemperature);
    }
  }

  /**
   * Fills in a missing FIRSTPAIRTIME from the container's earliest environmental sample, then
   * reloads parameters and the chart.
   */
  private void fixFirstPairTime(final Container c) {
    // Open bounds, a page size of 1 and PAGING_TYPE_FIRST ask for a single sample; the date of
    // that sample becomes the pairing time.
    c.getPagingController().getEnvData(null, null, 1, PagingController.PagingType.PAGING_TYPE_FIRST, new PagingController.PagingCallback() {
      @Override public void onSuccess(PagingController.PagingResponse response) {
        Date firstDataDate = null;
        if (response != null) {
          List<DataPoint.EnvironmentalDataPoint> data = ((PagingController.EnvironmentalPagingResponse) response).getEnvData();
          if (data != null && data.size() > 0) {
            firstDataDate = data.get(0).getDate();
          }
        }
        // With no response or no samples, the current instant is used, so history starts now.
        if (firstDataDate == null) {
          firstDataDate = Calendar.getInstance(TimeZone.getTimeZone(DateFormat.UTC)).getTime();
        }

        JSONObject metadata = c.getMetadata();
        // A container without metadata gets a fresh JSONObject so the key can still be stored.
        if (metadata == null) {
          metadata = new JSONObject();
        }

        try {
          metadata.put("FIRSTPAIRTIME", CalendarUtil.getStringByFormat(firstDataDate, DateFormat.PAIR_DATE_FORMAT));
          c.setMetadata(metadata);

          // Re-running initParam replaces the provisional firstPair, and refresh restarts the
          // chain so window starts are clamped to the corrected date.
          initParam();
          refresh();
        } catch (JSONException e) {
          Log.BSLog("Error setting FIRSTPAIRTIME", e);
        }
      }

      @Override public void onFailure(Throwable e) {
        Log.BSLog("Error fixing FIRSTPAIRTIME", e);
      }
    });
  }

  /**
   * Runs after a container sync: re-finds the container by the selected identifier and re-reads
   * name and thresholds. The chart already drawn is left as it is.
   */
  private void update() {
    for (Container c : SystemManager.shared().getContainerManager().getContainers()) {
      if (AppConfig.selectedIdentifier.equals(c.getIdentifier())) {
        container = c;
        break;
      }
    }
    historyFragment.initUI(TextUtils.isEmpty(container.getName()) ? mAppContext.getString(R.string.no_name) : container.getName());
    if (container.getDevice() != null) {
      initParam();
    } else {
      historyFragment.setNone();
    }
  }

  /**
   * Reloads only when a device is linked; resetData repeats that check and also re-finds a missing
   * container.
   */
  @Override
  public void refresh() {
    if (container.getDevice() != null) {
      resetData();
    }
  }

  /**
   * Changing the segment restarts the whole chain; responses still in flight for the old segment
   * are dropped by the requestGeneration check.
   */
  @Override
  public void setHourly() {
    segment = SEGMENT_HOURLY;
    resetData();
  }

  @Override
  public void setDaily() {
    segment = SEGMENT_DAILY;
    resetData();
  }

  @Override
  public void setMonthly() {
    segment = SEGMENT_MONTHLY;
    resetData();
  }

  /**
   * updateTopSelector receives true here and false in setTemperature, since it is given whether
   * humidity is selected.
   */
  @Override
  public void setHumidity() {
    type = TYPE_HUMIDITY;
    resetData();
    historyFragment.updateTopSelector(type == TYPE_HUMIDITY);
  }

  @Override
  public void setTemperature() {
    type = TYPE_TEMPERATURE;
    resetData();
    historyFragment.updateTopSelector(type == TYPE_HUMIDITY);
  }

  /**
   * Impact mode does not call updateTopSelector; resetData only starts the impact download and
   * refresh.
   */
  @Override
  public void setImpact() {
    type = TYPE_IMPACT;
    resetData();
  }

  /**
   * These three getters choose between the no-impact and the impact-disabled branding keys for the
   * same element, depending on whether the impact accelerometer is enabled.
   */
  @Override public String getImpactPlaceholderId() {
    return ImpactUtils.isImpactAccelerometerEnabled() ? BrandingStrings.USER_INTERFACE_HISTORY_IMPACT_NOT_DETECTED_IMAGE :
        BrandingStrings.USER_INTERFACE_HISTORY_IMPACT_DISABLED_IMAGE;
  }

  @Override public String getImpactPlaceholderTitleId() {
    return ImpactUtils.isImpactAccelerometerEnabled() ?
        BrandingStrings.USER_INTERFACE_HISTORY_NO_IMPACT_PLACEHOLDER_TITLE_TEXT :
        BrandingStrings.USER_INTERFACE_HISTORY_IMPACT_DISABLED_PLACEHOLDER_TITLE_TEXT;
  }

  @Override public String getImpactPlaceholderDescriptionId() {
    return ImpactUtils.isImpactAccelerometerEnabled() ?
        BrandingStrings.USER_INTERFACE_HISTORY_NO_IMPACT_PLACEHOLDER_DESCRIPTION_TEXT :
        BrandingStrings.USER_INTERFACE_HISTORY_IMPACT_DISABLED_PLACEHOLDER_DESCRIPTION_TEXT;
  }

  /**
   * Starts a new load for the current type and segment, clearing every piece of paging state.
   * Nothing happens, not even the progress indicator, while no container with a device is
   * available.
   */
  private void resetData() {
    // Covers calls that arrive before init found a container, for example after an earlier lookup
    // failed.
    if (container == null && SystemManager.shared() != null) {
      for (Container c : SystemManager.shared().getContainerManager().getContainers()) {
        if (AppConfig.selectedIdentifier.equals(c.getIdentifier())) {
          container = c;
          break;
        }
      }
    }
    if (container != null && container.getDevice() != null) {
      historyFragment.showProgress();
      mList.clear();
      // Every reset restores a full batch, clears both window bounds and the end flag, and
      // switches to forward, auto-scrolling mode. This is why a segment change always begins again
      // from the newest windows.
      count = DEFAULT_COUNT;
      preStart = null;
      lastEnd = null;
      isLast = false;
      initOrMore = true;
      shouldAutoScroll = true;
      previousTouchDownIndex = -1;
      // Any averaging response requested before this increment is now ignored in getNetWorkData.
      requestGeneration++;
      if (type == TYPE_HUMIDITY) {
        unit = "%";
        // The range and selection are reset before getInitData, because a cached first window
        // reaches setChartData synchronously inside that call.
        setChartRange();
        historyFragment.resetChartItemSelect();
        getInitData();
      } else if (TYPE_TEMPERATURE == type) {
        if (AppConfig.in_celsius) {
          unit = "\u2103";
        } else {
          unit = "\u2109";
        }
        setChartRange();
        historyFragment.resetChartItemSelect();
        getInitData();
      } else if (TYPE_IMPACT == type) {
        // Impact mode downloads all impacts and refreshes the impact list; no chart windows are
        // requested, so drawChartFinish has nothing to continue.
        getAllNetworkImpacts();
        historyFragment.refreshImpactData();

      }
    }
  }

  /**
   * Requests impacts with a null start and, as end, the current date converted with dateToUTC.
   */
  public void getAllNetworkImpacts() {
    getNetworkImpacts(null,  CalendarUtil.dateToUTC(CalendarUtil.getCurrentDate()));
  }

  public void getNetworkImpacts(Date start, Date end) {
    // Asks for up to 1000000 points of type PAGING_TYPE_LAST in the given range; the response is
    // cast to the accelerometer response type.
    container.getPagingController().getAccelerometerData(start, end, 1000000, PagingController.PagingType.PAGING_TYPE_LAST,
        new PagingController.PagingCallback() {
          @Override public void onSuccess(PagingController.PagingResponse response) {
            List<DataPoint.AccelerometerDataPoint> dataPoints =
                ((PagingController.AccelerometerPagingResponse) response).getAccelerometerDataPoints();
            processServerImpacts(dataPoints);
          }

          @Override public void onFailure(Throwable e) {
            // On failure, only the progress indicator is hidden; the impact list is not refreshed.
            Log.BSLog("Failed to load Impact data from cloud", e);
            historyFragment.hideProgress();
          }
        }
    );
  }

  /**
   * Writes downloaded impacts into the local database on an AsyncTask worker thread, then
   * refreshes the impact list on the main thread.
   */
  private void processServerImpacts(final List<DataPoint.AccelerometerDataPoint> serverImpacts) {
    AsyncTask<List<DataPoint.AccelerometerDataPoint>, Integer, Boolean> task = new AsyncTask<List<DataPoint.AccelerometerDataPoint>, Integer, Boolean>() {
      @Override protected void onPreExecute() {
        super.onPreExecute();
        Logger.i("Starting to load impacts from server....");
      }

      @Override protected Boolean doInBackground(List<DataPoint.AccelerometerDataPoint>... params) {
        List<DataPoint.AccelerometerDataPoint> dataPoints = params[0];
        // A null or empty list writes nothing; onPostExecute still runs, hiding progress and
        // refreshing the list.
        if (dataPoints == null || dataPoints.size() == 0) {
          return false;
        }
        try {
          // One ImpactData object is refilled for each non-null point before insertImpact. Each
          // row gets the container identifier, status 1, the magnitude as g, and the UTC date with
          // milliseconds.
          ImpactData impactData = new ImpactData();
          for (DataPoint.AccelerometerDataPoint dataPoint : dataPoints) {
            if (dataPoint != null) {
              impactData.setIdentifier(container.getIdentifier());
              impactData.setStatus(1);
              impactData.setG((float) dataPoint.getMagnitude());
              impactData.setDate(CalendarUtil
                  .getStringByFormat(CalendarUtil.dateToUTC(dataPoint.getDate()), DateFormat.DATE_HOUR_FORMAT_WITH_MILLISECONDS));
              DatabaseUtil.getInstance(mAppContext).insertImpact(impactData);
            }
          }
          return true;
        } catch (Exception e) {
          Log.BSLog("Error loading impacts", e);
          e.printStackTrace();
        } finally {
          return false;
        }
      }

      // AsyncTask runs this on the main thread after doInBackground, whatever it returned, so the
      // progress indicator opened by resetData is always closed here.
      @Override protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        historyFragment.hideProgress();
        historyFragment.refreshImpactData();
      }
    };
    task.execute(serverImpacts);
  }

  private void getContainerImpacts(String status) {
    try {
      ImpactData impactData = new ImpactData();
      List<DataPoint.AccelerometerDataPoint> containerImpacts = container.getAccelerometerData();
      for (DataPoint.AccelerometerDataPoint dataPoint : containerImpacts) {
        if (dataPoint != null) {
          impactData.setIdentifier(container.getIdentifier());
          impactData.setStatus(1);
          impactData.setG((float) dataPoint.getMagnitude());
          impactData.setDate(CalendarUtil
              .getStringByFormat(CalendarUtil.dateToUTC(dataPoint.getDate()), DateFormat.DATE_HOUR_FORMAT_WITH_MILLISECONDS));
          DatabaseUtil.getInstance(mAppContext).insertImpact(impactData);
        }
      }
    } catch (Exception e) {
      Log.BSLog("Error saving container impacts", e);
    }
  }

  /**
   * Fixed vertical bounds. -40 is the same value in both scales, and 60 °C equals 140 °F, so the
   * temperature range covers the same span either way.
   */
  private void setChartRange() {
    if (type == TYPE_HUMIDITY) {
      historyFragment.setChartRange(Common.getPercent(0f), Common.getPercent(1f));
    } else {
      if (AppConfig.in_celsius) {
        historyFragment.setChartRange(-40, 60);
      } else {
        historyFragment.setChartRange(-40, 140);
      }
    }
  }

  /**
   * Loads older windows ahead of the current list, refilling the batch counter and switching to
   * prepend mode.
   */
  @Override
  public void getMore() {
    historyFragment.showProgress();
    count = DEFAULT_COUNT;
    initOrMore = false;
    shouldAutoScroll = true;
    // Recorded so getDataFinished can shift a tapped index by the number of points this batch
    // prepends.
    previousListSize = mList.size();
    getMoreData();
  }

  /**
   * Builds and requests the next forward window for the segment. A false result means no window
   * was left (isLast was already set, or the segment is unknown), so the chain is finished at
   * once.
   */
  private boolean getInitData() {
    boolean isSucceed = false;
    switch (segment) {
      case SEGMENT_HOURLY:
        isSucceed = getHourlyData();
        break;
      case SEGMENT_DAILY:
        isSucceed = getDailyData();
        break;
      case SEGMENT_MONTHLY:
        isSucceed = getMonthlyData();
        break;
      default:
        break;
    }
    if (!isSucceed) {
      getDataFinished();
    }
    return isSucceed;
  }

  /**
   * Backward counterpart of getInitData; false means the batch counter ran out or preStart reached
   * firstPair.
   */
  private boolean getMoreData() {
    boolean isSucceed = false;
    switch (segment) {
      case SEGMENT_HOURLY:
        isSucceed = getMoreHourlyData();
        break;
      case SEGMENT_DAILY:
        isSucceed = getMoreDailyData();
        break;
      case SEGMENT_MONTHLY:
        isSucceed = getMoreMonthlyData();
        break;
      default:
        break;
    }
    if (!isSucceed) {
      getDataFinished();
    }
    return isSucceed;
  }

  /**
   * Ends a chain: selects a point, shows its details and hides progress. With no tap, the last,
   * newest point is selected.
   */
  private void getDataFinished() {
    int requestIndex;
    if (-1 == previousTouchDownIndex) {
      requestIndex = mList.size() - 1;
    } else {
      // The shift for requestIndex is because of new elements added at start of mList
      requestIndex = (previousTouchDownIndex + (mList.size() - previousListSize));
      previousTouchDownIndex = requestIndex;
    }
    // Cleared before the selection so that a drawChartFinish arriving afterwards does not fetch
    // another window.
    shouldAutoScroll = false;
    historyFragment.onChartItemSelect(requestIndex);
    onChartItem(requestIndex);
    historyFragment.hideProgress();
  }

  /**
   * Produces the next forward one-hour window. Each call either computes the first window or steps
   * one hour past lastEnd, clamps the end to now and the start to firstPair, then requests
   * averages for it.
   */
  private boolean getHourlyData() {
    boolean isSucceed = false;
    if (!isLast) {
      Calendar preStartTime = Calendar.getInstance();
      Calendar lastEndTime = Calendar.getInstance();
      Date now = preStartTime.getTime();
      if (lastEnd == null) {
        // Whole hours since pairing, truncated. For example, at 14:30 with firstPair at 09:30 this
        // gives 5: the first window is 09:00–10:00, clamped to 09:30–10:00, and later calls cover
        // 10–11 through 13–14, then 14:00–14:30 with isLast set.
        int hours = (int) ((now.getTime() - firstPair.getTime()) / (1000 * 60 * 60));
        preStartTime.set(Calendar.MINUTE, 0);
        preStartTime.set(Calendar.SECOND, 0);
        preStartTime.set(Calendar.MILLISECOND, 0);
        // Pairing is less than an hour ago. With firstPair at 13:50 and now at 14:30, the window
        // is 13:50–14:00, then 14:00–now. With firstPair at 14:10, the end stays at now, so one
        // window 14:10–now is also the last.
        if (hours == 0) {
          if (firstPair.before(preStartTime.getTime())) {
            lastEndTime.setTime(preStartTime.getTime());
          }
          preStartTime.setTime(firstPair);
        } else {
          lastEndTime.set(Calendar.MINUTE, 0);
          lastEndTime.set(Calendar.SECOND, 0);
          lastEndTime.set(Calendar.MILLISECOND, 0);
          // The first window starts hours or 13 hours back, aligned to the hour, so the forward
          // pass yields at most DEFAULT_COUNT windows including the partial current one.
          if (hours < DEFAULT_COUNT) {
            lastEndTime.add(Calendar.HOUR_OF_DAY, -hours + 1);
            preStartTime.add(Calendar.HOUR_OF_DAY, -hours);
          } else {
            lastEndTime.add(Calendar.HOUR_OF_DAY, -DEFAULT_COUNT + 2);
            preStartTime.add(Calendar.HOUR_OF_DAY, -DEFAULT_COUNT + 1);
          }
        }
        preStart = preStartTime.getTime();
      } else {
        preStartTime.setTime(lastEnd);
        lastEndTime.setTime(lastEnd);
        lastEndTime.add(Calendar.HOUR_OF_DAY, 1);
      }

      // An end at or after the current time is clamped to now, which makes this window the last of
      // the forward pass.
      if (!now.after(lastEndTime.getTime())) {
        lastEndTime.setTime(now);
        isLast = true;
      }
      Date ed = lastEndTime.getTime();
      Date sd;
      // Only the first window can start before firstPair; clamping it also sets preStart so
      // getMore stops at firstPair.
      if (preStartTime.getTime().before(firstPair)) {
        sd = firstPair;
        preStart = firstPair;
      } else {
        sd = preStartTime.getTime();
      }
      // lastEnd is stored before the asynchronous request, so the next call, made from
      // drawChartFinish, continues from this window even before its data arrives.
      lastEnd = ed;
      getAveragingData(sd, ed);
      isSucceed = true;
    }
    return isSucceed;
  }

  /**
   * Daily version of getHourlyData, with windows aligned to local midnight.
   */
  private boolean getDailyData() {
    boolean isSucceed = false;
    if (!isLast) {
      Calendar preStartTime = Calendar.getInstance();
      Calendar lastEndTime = Calendar.getInstance();
      Date now = preStartTime.getTime();
      if (lastEnd == null) {
        // Whole days since pairing. With days = 3, the first window is midnight minus 3 days to
        // minus 2 days; forward steps follow until the window that contains now, which gives 4
        // windows.
        int days = (int) ((now.getTime() - firstPair.getTime()) / (1000 * 60 * 60 * 24));
        preStartTime.set(Calendar.HOUR_OF_DAY, 0);
        preStartTime.set(Calendar.MINUTE, 0);
        preStartTime.set(Calendar.SECOND, 0);
        preStartTime.set(Calendar.MILLISECOND, 0);
        if (days == 0) {
          if (firstPair.before(preStartTime.getTime())) {
            lastEndTime.setTime(preStartTime.getTime());
          }
          preStartTime.setTime(firstPair);
        } else {
          lastEndTime.set(Calendar.HOUR_OF_DAY, 0);
          lastEndTime.set(Calendar.MINUTE, 0);
          lastEndTime.set(Calendar.SECOND, 0);
          lastEndTime.set(Calendar.MILLISECOND, 0);
          // Beyond DEFAULT_COUNT days the first window is 13 days back, so the forward pass ends
          // with 13 full days plus today up to now.
          if (days < DEFAULT_COUNT) {
            lastEndTime.add(Calendar.DAY_OF_YEAR, -days + 1);
            preStartTime.add(Calendar.DAY_OF_YEAR, -days);
          } else {
            lastEndTime.add(Calendar.DAY_OF_YEAR, -DEFAULT_COUNT + 2);
            preStartTime.add(Calendar.DAY_OF_YEAR, -DEFAULT_COUNT + 1);
          }
        }
        preStart = preStartTime.getTime();
      } else {
        preStartTime.setTime(lastEnd);
        lastEndTime.setTime(lastEnd);
        lastEndTime.add(Calendar.DAY_OF_YEAR, 1);
      }

      if (!now.after(lastEndTime.getTime())) {
        lastEndTime.setTime(now);
        isLast = true;
      }
      Date ed = lastEndTime.getTime();
      Date sd;
      if (preStartTime.getTime().before(firstPair)) {
        sd = firstPair;
        preStart = firstPair;
      } else {
        sd = preStartTime.getTime();
      }
      lastEnd = ed;
      getAveragingData(sd, ed);
      isSucceed = true;
    }
    return isSucceed;
  }

  /**
   * Monthly version of getHourlyData, with windows aligned to the first of the month at local
   * midnight.
   */
  private boolean getMonthlyData() {
    boolean isSucceed = false;
    if (!isLast) {
      Calendar preStartTime = Calendar.getInstance();
      Calendar lastEndTime = Calendar.getInstance();
      Date now = preStartTime.getTime();
      if (lastEnd == null) {
        // Months are approximated as whole 30-day spans. Pairing 70 days ago gives 2, so the first
        // window runs from the first of the month two months back to the first of the previous
        // month.
        int months = (int) ((now.getTime() - firstPair.getTime()) / (1000 * 60 * 60 * 24) / (30));
        preStartTime.set(Calendar.DAY_OF_MONTH, 1);
        preStartTime.set(Calendar.HOUR_OF_DAY, 0);
        preStartTime.set(Calendar.MINUTE, 0);
        preStartTime.set(Calendar.SECOND, 0);
        preStartTime.set(Calendar.MILLISECOND, 0);
        if (months == 0) {
          if (firstPair.before(preStartTime.getTime())) {
            lastEndTime.setTime(preStartTime.getTime());
          }
          preStartTime.setTime(firstPair);
        } else {
          lastEndTime.set(Calendar.DAY_OF_MONTH, 1);
          lastEndTime.set(Calendar.HOUR_OF_DAY, 0);
          lastEndTime.set(Calendar.MINUTE, 0);
          lastEndTime.set(Calendar.SECOND, 0);
          lastEndTime.set(Calendar.MILLISECOND, 0);
          if (months < DEFAULT_COUNT) {
            lastEndTime.add(Calendar.MONTH, -months + 1);
            preStartTime.add(Calendar.MONTH, -months);
          } else {
            lastEndTime.add(Calendar.MONTH, -DEFAULT_COUNT + 2);
            preStartTime.add(Calendar.MONTH, -DEFAULT_COUNT + 1);
          }
        }
        preStart = preStartTime.getTime();
      } else {
        preStartTime.setTime(lastEnd);
        lastEndTime.setTime(lastEnd);
        lastEndTime.add(Calendar.MONTH, 1);
      }

      if (!now.after(lastEndTime.getTime())) {
        lastEndTime.setTime(now);
        isLast = true;
      }
      Date ed = lastEndTime.getTime();
      Date sd;
      if (preStartTime.getTime().before(firstPair)) {
        sd = firstPair;
        preStart = firstPair;
      } else {
        sd = preStartTime.getTime();
      }
      lastEnd = ed;
      getAveragingData(sd, ed);
      isSucceed = true;
    }
    return isSucceed;
  }

  /**
   * Produces the window of one hour ending at preStart while the batch counter and firstPair
   * allow. The post-decrement admits exactly DEFAULT_COUNT windows per batch: counts 14 down to 1
   * pass, and 0 fails.
   */
  private boolean getMoreHourlyData() {
    boolean isSucceed = false;
    // With preStart at 10:00 and firstPair at 09:30, the window is 09:30–10:00 and preStart
    // becomes 09:30, so the next call returns false.
    if (count-- >= 1 && preStart != null && firstPair != null && preStart.after(firstPair)) {
      Calendar lastEndTime = Calendar.getInstance();
      Calendar preStartTime = Calendar.getInstance();
      lastEndTime.setTime(preStart);
      preStartTime.setTime(preStart);
      preStartTime.add(Calendar.HOUR_OF_DAY, -1);
      Date ed = lastEndTime.getTime();
      Date sd = preStartTime.getTime();
      if (sd.before(firstPair)) {
        sd = firstPair;
      }
      preStart = sd;
      getAveragingData(sd, ed);
      isSucceed = true;
    }
    return isSucceed;
  }

  /**
   * Same as getMoreHourlyData, one calendar day at a time.
   */
  private boolean getMoreDailyData() {
    boolean isSucceed = false;
    if (count-- >= 1 && preStart != null && firstPair != null && preStart.after(firstPair)) {
      Calendar lastEndTime = Calendar.getInstance();
      Calendar preStartTime = Calendar.getInstance();
      lastEndTime.setTime(preStart);
      preStartTime.setTime(preStart);
      preStartTime.add(Calendar.DAY_OF_YEAR, -1);
      Date ed = lastEndTime.getTime();
      Date sd = preStartTime.getTime();
      if (sd.before(firstPair)) {
        sd = firstPair;
      }
      preStart = sd;
      getAveragingData(sd, ed);
      isSucceed = true;
    }
    return isSucceed;
  }

  /**
   * Same as getMoreHourlyData, one calendar month at a time.
   */
  private boolean getMoreMonthlyData() {
    boolean isSucceed = false;
    if (count-- >= 1 && preStart != null && firstPair != null && preStart.after(firstPair)) {
      Calendar lastEndTime = Calendar.getInstance();
      Calendar preStartTime = Calendar.getInstance();
      lastEndTime.setTime(preStart);
      preStartTime.setTime(preStart);
      preStartTime.add(Calendar.MONTH, -1);
      Date ed = lastEndTime.getTime();
      Date sd = preStartTime.getTime();
      if (sd.before(firstPair)) {
        sd = firstPair;
      }
      preStart = sd;
      getAveragingData(sd, ed);
      isSucceed = true;
    }
    return isSucceed;
  }

  /**
   * A cache hit is charted synchronously, before this method returns; a miss goes to the network
   * and reaches setChartData from its callback.
   */
  private void getAveragingData(final Date s, final Date e) {
    LocalDataPoint localDataPoint = getLocalData(s, e);
    if (localDataPoint != null) {
      showLocalData(localDataPoint);
    } else {
      getNetWorkData(s, e);
    }
  }

  /**
   * Window bounds are converted to UTC and formatted with HOURLY_FORMAT, the format used for cache
   * keys. The hourly lookup matches on the start key alone, while daily and monthly pass both
   * bounds for the selected identifier.
   */
  private LocalDataPoint getLocalData(final Date s, final Date e) {
    LocalDataPoint localDataPoint = null;
    Date sd = CalendarUtil.dateToUTC(s);
    Date ed = CalendarUtil.dateToUTC(e);
    switch (segment) {
      case SEGMENT_HOURLY:

        localDataPoint = getLocalHourlyData(CalendarUtil.getStringByFormat(sd, DateFormat.HOURLY_FORMAT));
        break;
      case SEGMENT_DAILY:
        localDataPoint = DatabaseUtil.getInstance(mAppContext.getApplicationContext())
            .getLocalDailyMonthlyData(AppConfig.selectedIdentifier, CalendarUtil.getStringByFormat(sd, DateFormat.HOURLY_FORMAT),
                CalendarUtil.getStringByFormat(ed, DateFormat.HOURLY_FORMAT));
        break;
      case SEGMENT_MONTHLY:
        localDataPoint = DatabaseUtil.getInstance(mAppContext.getApplicationContext())
            .getLocalDailyMonthlyData(AppConfig.selectedIdentifier, CalendarUtil.getStringByFormat(sd, DateFormat.HOURLY_FORMAT),
                CalendarUtil.getStringByFormat(ed, DateFormat.HOURLY_FORMAT));
        break;
      default:
        break;
    }
    return localDataPoint;
  }

  private LocalDataPoint getLocalHourlyData(String date) {
    LocalDataPoint localDataPoint = DatabaseUtil.getInstance(mAppContext.getApplicationContext())
        .getLocalHourlyDataPoint(container.getIdentifier(), date);
    return localDataPoint;
  }

  /**
   * Requests averages for one window, keeping a placeholder point so a failed or empty response
   * still adds a chart point and the chain moves on.
   */
  private void getNetWorkData(final Date s, final Date e) {
    dataPoint = new ChartDataPoint();
    dataPoint.setDate(s);
    // Captured so callbacks from a chain that resetData has since replaced neither add points nor
    // trigger redraws.
    final int generation = requestGeneration;
    AveragingController.AveragingCallback callback = new AveragingController.AveragingCallback() {
      @Override public void onSuccess(AveragingController.AveragingResponse response) {
        if (generation != requestGeneration) {
          return;
        }

        if (response.getEnvironmentalAverageResponse() != null) {
          float hAve = (float) response.getEnvironmentalAverageResponse().getAverageHumidity();
          float hMin = (float) response.getEnvironmentalAverageResponse().getMinHumidity().getSample();
          Date hMinDate = response.getEnvironmentalAverageResponse().getMinHumidity().getDate();
          float hMax = (float) response.getEnvironmentalAverageResponse().getMaxHumidity().getSample();
          Date hMaxDate = response.getEnvironmentalAverageResponse().getMaxHumidity().getDate();
          float tAve = (float) response.getEnvironmentalAverageResponse().getAverageTemperature();
          float tMin = (float) response.getEnvironmentalAverageResponse().getMinTemperature().getSample();
          Date tMinDate = response.getEnvironmentalAverageResponse().getMinTemperature().getDate();
          float tMax = (float) response.getEnvironmentalAverageResponse().getMaxTemperature().getSample();
          Date tMaxDate = response.getEnvironmentalAverageResponse().getMaxTemperature().getDate();
          Log.BSLog("Humidity: " + response.getEnvironmentalAverageResponse().getAverageHumidity());
          Log.BSLog("Temperature: " + response.getEnvironmentalAverageResponse().getAverageTemperature());
          // Only windows that reach the end of their start hour are cached. insertIntoLocal writes
          // rows only for the hourly segment, so the cache holds hourly averages.
          if (isCompleteHour(s, e)) {
            insertIntoLocal(s, hAve, hMin, hMinDate, hMax, hMaxDate, tAve, tMin, tMinDate, tMax, tMaxDate);
          }
          // Replaces the placeholder with values for the selected type; a null average response
          // keeps the placeholder.
          dataPoint = formatChartDataPoint(s, hAve, hMin, hMinDate, hMax, hMaxDate, tAve, tMin, tMinDate, tMax, tMaxDate);
        }

        setChartData(dataPoint);
      }

      @Override public void onFailure(Throwable e) {
        if (generation != requestGeneration) {
          return;
        }
        setChartData(dataPoint);
        Log.BSLog("Error getting history network data", e);
      }
    };

    Log.BSLog("Getting average data start date: " + s.toString() + " end date: " + e.toString());

    container.getAveragingController().getAverageData(s, e, callback);
  }

  /**
   * Humidity is passed through device calibration; temperature is left in Celsius, and
   * setChartData converts it to Fahrenheit when needed.
   */
  private ChartDataPoint formatChartDataPoint(Date s, float hAve, float hMin, Date hMinDate, float hMax, Date hMaxDate, float tAve, float tMin, Date tMinDate, float tMax,
      Date tMaxDate) {
    ChartDataPoint dataPoint = new ChartDataPoint();
    if (type == TYPE_HUMIDITY) {
      dataPoint.setAverage(CalibrationUtil.getCalibratedHumidity(container.getDevice(), hAve));
      dataPoint.setDate(s);
      dataPoint.setLow(CalibrationUtil.getCalibratedHumidity(container.getDevice(), hMin));
      dataPoint.setLowDate(hMinDate);
      dataPoint.setHigh(CalibrationUtil.getCalibratedHumidity(container.getDevice(), hMax));
      dataPoint.setHighDate(hMaxDate);
    } else {
      dataPoint.setAverage(tAve);
      dataPoint.setDate(s);
      dataPoint.setLow(tMin);
      dataPoint.setLowDate(tMinDate);
      dataPoint.setHigh(tMax);
      dataPoint.setHighDate(tMaxDate);
    }
    return dataPoint;
  }

  /**
   * Cached rows hold uncalibrated values, so humidity calibration is applied here just as on the
   * network path. For TYPE_IMPACT the point keeps its default values.
   */
  private void showLocalData(LocalDataPoint item) {
    ChartDataPoint dataPoint = new ChartDataPoint();

    switch (type) {
      case TYPE_HUMIDITY:
        dataPoint.setAverage(CalibrationUtil.getCalibratedHumidity(container.getDevice(), item.getHumidity()));
        dataPoint.setDate(CalendarUtil.getDateByFormat(item.getDate(), DateFormat.DATE_HOUR_FORMAT));
        dataPoint.setHigh(CalibrationUtil.getCalibratedHumidity(container.getDevice(), item.getHighHumidity()));
        dataPoint.setHighDate(CalendarUtil.getDateByFormat(item.getHighHumidityDate(), DateFormat.DATE_HOUR_FORMAT));
        dataPoint.setLow(CalibrationUtil.getCalibratedHumidity(container.getDevice(), item.getLowHumidity()));
        dataPoint.setLowDate(CalendarUtil.getDateByFormat(item.getLowHumidityDate(), DateFormat.DATE_HOUR_FORMAT));
        break;
      case TYPE_TEMPERATURE:
        dataPoint.setAverage(item.getTemperature());
        dataPoint.setDate(CalendarUtil.getDateByFormat(item.getDate(), DateFormat.DATE_HOUR_FORMAT));
        dataPoint.setHigh(item.getHighTemperature());
        dataPoint.setHighDate(CalendarUtil.getDateByFormat(item.getHighTemperatureDate(), DateFormat.DATE_HOUR_FORMAT));
        dataPoint.setLow(item.getLowTemperature());
        dataPoint.setLowDate(CalendarUtil.getDateByFormat(item.getLowTemperatureDate(), DateFormat.DATE_HOUR_FORMAT));
        break;
      default:
        break;
    }

    // Cached dates are stored as UTC strings, so all three are turned back into local dates before
    // charting.
    dataPoint.setDate(CalendarUtil.UTCToDate(dataPoint.getDate()));
    dataPoint.setLowDate(CalendarUtil.UTCToDate(dataPoint.getLowDate()));
    dataPoint.setHighDate(CalendarUtil.UTCToDate(dataPoint.getHighDate()));

    setChartData(dataPoint);
  }

  /**
   * True when e reaches the top of the hour after s. For s = 10:00, e = 10:40 is false (the hour
   * end is 11:00) and e = 11:00 is true; s = 10:20 with e = 11:00 is also true.
   */
  private boolean isCompleteHour(Date s, Date e) {
    Calendar hourEnd = Calendar.getInstance();
    hourEnd.setTime(s);
    hourEnd.set(Calendar.MINUTE, 0);
    hourEnd.set(Calendar.SECOND, 0);
    hourEnd.set(Calendar.MILLISECOND, 0);
    hourEnd.add(Calendar.HOUR_OF_DAY, 1);
    return !e.before(hourEnd.getTime());
  }

  /**
   * Caches one hourly row keyed by the UTC start in HOURLY_FORMAT, with count 1. It stores raw
   * humidity and Celsius temperature, so readers calibrate and convert themselves.
   */
  private void insertIntoLocal(Date s, float hAve, float hMin, Date hMinDate, float hMax, Date hMaxDate, float tAve, float tMin, Date tMinDate, float tMax, Date tMaxDate) {
    if (segment == SEGMENT_HOURLY) {
      s = CalendarUtil.dateToUTC(s);
      hMinDate = CalendarUtil.dateToUTC(hMinDate);
      hMaxDate = CalendarUtil.dateToUTC(hMaxDate);
      tMinDate = CalendarUtil.dateToUTC(tMinDate);
      tMaxDate = CalendarUtil.dateToUTC(tMaxDate);
      LocalDataPoint localDataPoint = new LocalDataPoint();
      localDataPoint.setIdentifier(AppConfig.selectedIdentifier);
      localDataPoint.setDate(CalendarUtil.getStringByFormat(s, DateFormat.HOURLY_FORMAT));
      localDataPoint.setCount(1);
      localDataPoint.setHumidity(hAve);
      localDataPoint.setLowHumidity(hMin);
      localDataPoint.setLowHumidityDate(CalendarUtil.getStringByFormat(hMinDate, DateFormat.DATE_HOUR_FORMAT));
      localDataPoint.setHighHumidity(hMax);
      localDataPoint.setHighHumidityDate(CalendarUtil.getStringByFormat(hMaxDate, DateFormat.DATE_HOUR_FORMAT));
      localDataPoint.setTemperature(tAve);
      localDataPoint.setLowTemperature(tMin);
      localDataPoint.setLowTemperatureDate(CalendarUtil.getStringByFormat(tMinDate, DateFormat.DATE_HOUR_FORMAT));
      localDataPoint.setHighTemperature(tMax);
      localDataPoint.setHighTemperatureDate(CalendarUtil.getStringByFormat(tMaxDate, DateFormat.DATE_HOUR_FORMAT));
      DatabaseUtil.getInstance(mAppContext.getApplicationContext()).insertDataPoint(localDataPoint);
    }
  }

  /**
   * Adds one point to mList and rebuilds the whole chart from the list. The call to
   * invalidateChart is what lets drawChartFinish continue the chain.
   */
  private void setChartData(ChartDataPoint item) {
    // Without branding, the point is neither added nor drawn, so no redraw follows.
    if (getHistoryBrandingConfiguration() == null) {
      return;
    }

    List<XLabel> xLabelList = new ArrayList<>();
    List<Entry> yVals1 = new ArrayList<>();

    // An average of -9999 marks a point with no data and is left untouched. Otherwise a Fahrenheit
    // display converts all three values, and every value is rounded: 21.4 °C becomes 70.52 °F,
    // then 71.
    if (-9999 != item.getAverage()) {
      if (TYPE_TEMPERATURE == type && !AppConfig.in_celsius) {
        item.setAverage(Common.celToFah(item.getAverage()));
        item.setLow(Common.celToFah(item.getLow()));
        item.setHigh(Common.celToFah(item.getHigh()));
      }

      item.setAverage(Math.round(item.getAverage()));
      item.setHigh(Math.round(item.getHigh()));
      item.setLow(Math.round(item.getLow()));
    }

    // Forward loads append, so the newest point is last; getMore loads prepend, so older points
    // come first.
    if (initOrMore) {
      mList.add(item);
    } else {
      mList.add(0, item);
    }
    if (mList.size() != 0) {
      // Every label and entry is rebuilt on each point, using list positions as x indexes, because
      // a prepend shifts every existing index.
      for (int i = 0; i < mList.size(); i++) {
        XLabel xLabel = new XLabel();
        xLabel.setmXIndex(i);
        String labelFormat;
        switch (segment) {
          case SEGMENT_HOURLY:
            labelFormat = historyBrandingConfiguration.getHourlyLabelFormat();
            break;
          case SEGMENT_DAILY:
            labelFormat = historyBrandingConfiguration.getDailyLabelFormat();
            break;
          case SEGMENT_MONTHLY:
            labelFormat = historyBrandingConfiguration.getMonthlyLabelFormat();
            break;
          default:
            labelFormat = historyBrandingConfiguration.getHourlyLabelFormat();
        }

        xLabel.setmXVal(CalendarUtil.getLabelByFormat(mList.get(i).getDate(), labelFormat));

        Entry entry;
        if (type == TYPE_HUMIDITY) {
          // The branding formats each entry with the average, the unit, and whether tempHumiAlert
          // returns 0 for the average against the thresholds of the selected type.
          entry = historyBrandingConfiguration.formatChartDataLabel(
              mAppContext,
              xLabel,
              type == TYPE_HUMIDITY,
              mList.get(i).getAverage(),
              com.almero.humiditrak.utils.Common.tempHumiAlert(highHumidity, lowHumidity, mList.get(i).getAverage()) == 0,
              unit,
              i);
        } else {
          entry = historyBrandingConfiguration.formatChartDataLabel(
              mAppContext,
              xLabel,
              type == TYPE_HUMIDITY,
              mList.get(i).getAverage(),
              com.almero.humiditrak.utils.Common.tempHumiAlert(highTemperature, lowTemperature, mList.get(i).getAverage()) == 0,
              unit,
              i);
        }
        xLabelList.add(xLabel);
        yVals1.add(entry);

      }
      // A single data set, styled by the branding for humidity or temperature, makes up the chart.
      LineDataSet set1 = new LineDataSet(yVals1);
      historyBrandingConfiguration.formatChartDataSet(mAppContext, type == TYPE_HUMIDITY, set1);
      ArrayList<LineDataSet> dataSets = new ArrayList<>();
      dataSets.add(set1);
      LineData data = new LineData(xLabelList, dataSets);

      historyFragment.invalidateChart(data);
    }
  }

  /**
   * A tap records the index so getDataFinished can keep it selected after prepends, and clearing
   * shouldAutoScroll stops any further automatic fetches.
   */
  @Override
  public void onChartItemClick(int objectIndex) {
    shouldAutoScroll = false;
    previousTouchDownIndex = objectIndex;
    onChartItem(objectIndex);
  }

  /**
   * Fills the bottom panel for a chart point; out-of-range indexes, including -1 from an empty
   * list, are ignored.
   */
  private void onChartItem(int objectIndex) {
    if (objectIndex < mList.size() && objectIndex >= 0) {
      ChartDataPoint item = mList.get(objectIndex);

      String avStr = mAppContext.getString(R.string.na);
      String maxStr = mAppContext.getString(R.string.na);
      String minStr = mAppContext.getString(R.string.na);
      String timeStr = CalendarUtil.getStringByFormat(item.getDate(), DateFormat.DATE_SLASH_FORMAT);

      // Values default to N/A. The average is shown unless it is -9999, while the high and low are
      // shown unless they are exactly 0.
      if (-9999 != item.getAverage()) {
        avStr = Math.round(item.getAverage()) + unit;
      }
      if (0 != item.getHigh()) {
        maxStr = Math.round(item.getHigh()) + unit;
      }
      if (0 != item.getLow()) {
        minStr = Math.round(item.getLow()) + unit;
      }
      // A missing high or low date falls back to the window start date.
      String maxTimeStr;
      if (item.getHighDate() != null) {
        maxTimeStr = CalendarUtil.getStringByFormat(item.getHighDate(), DateFormat.DATE_HOUR_SLASH_FORMAT);
      } else {
        maxTimeStr = CalendarUtil.getStringByFormat(item.getDate(), DateFormat.DATE_HOUR_SLASH_FORMAT);
      }

      String minTimeStr;
      if (item.getLowDate() != null) {
        minTimeStr = CalendarUtil.getStringByFormat(item.getLowDate(), DateFormat.DATE_HOUR_SLASH_FORMAT);
      } else {
        minTimeStr = CalendarUtil.getStringByFormat(item.getDate(), DateFormat.DATE_HOUR_SLASH_FORMAT);
      }

      // Hourly windows show only the high and low with their times; daily and monthly windows also
      // show the average with the window date. Each value carries its own alert flag.
      if (segment == SEGMENT_HOURLY) {
        if (type == TYPE_HUMIDITY) {
          historyFragment.setHourlyHumidityBottom(
              com.almero.humiditrak.utils.Common.tempHumiAlert(highHumidity, lowHumidity, item.getHigh()) == 0,
              maxStr,
              maxTimeStr,
              com.almero.humiditrak.utils.Common.tempHumiAlert(highHumidity, lowHumidity, item.getLow()) == 0,
              minStr,
              minTimeStr);
        } else {
          historyFragment.setHourlyTemperatureBottom(
              com.almero.humiditrak.utils.Common.tempHumiAlert(highTemperature, lowTemperature, item.getHigh()) == 0,
              maxStr,
              maxTimeStr,
              com.almero.humiditrak.utils.Common.tempHumiAlert(highTemperature, lowTemperature, item.getLow()) == 0,
              minStr,
              minTimeStr);
        }
      } else {
        if (type == TYPE_HUMIDITY) {
          historyFragment.setDailyHumidityBottom(
              com.almero.humiditrak.utils.Common.tempHumiAlert(highHumidity, lowHumidity, item.getAverage()) == 0,
              avStr,
              timeStr,
              com.almero.humiditrak.utils.Common.tempHumiAlert(highHumidity, lowHumidity, item.getHigh()) == 0,
              maxStr,
              maxTimeStr,
              com.almero.humiditrak.utils.Common.tempHumiAlert(highHumidity, lowHumidity, item.getLow()) == 0,
              minStr,
              minTimeStr);
        } else {
          historyFragment.setDailyTemperatureBottom(
              com.almero.humiditrak.utils.Common.tempHumiAlert(highTemperature, lowTemperature, item.getAverage()) == 0,
              avStr,
              timeStr,
              com.almero.humiditrak.utils.Common.tempHumiAlert(highTemperature, lowTemperature, item.getHigh()) == 0,
              maxStr,
              maxTimeStr,
              com.almero.humiditrak.utils.Common.tempHumiAlert(highTemperature, lowTemperature, item.getLow()) == 0,
              minStr,
              minTimeStr);
        }
      }
    }
  }

  /**
   * Continues the chain after a redraw: forward loads scroll right and request the next forward
   * window, and older loads scroll left and request the next backward window.
   */
  @Override
  public void drawChartFinish() {
    if (shouldAutoScroll) {
      if (initOrMore) {
        historyFragment.scrollToRight();
        getInitData();
      } else {
        historyFragment.scrollToLeft();
        getMoreData();
      }
    }
  }

  /**
   * Shows the newest environmental sample: calibrated humidity rounded with %, and temperature
   * rounded in Celsius or converted to Fahrenheit. N/A appears when there is no device or no
   * sample.
   */
  private void updateBottom() {
    if (container.getDevice() == null) {
      historyFragment.setBottomHumidityTemperature(mAppContext.getString(R.string.na), mAppContext.getString(R.string.na));
    } else {
      DataPoint.EnvironmentalDataPoint point = null;
      if (container.getEnvironmentalData() != null && container.getEnvironmentalData().size() != 0) {
        point = container.getEnvironmentalData().get(container.getEnvironmentalData().size() - 1);
      }
      if (point == null) {
        historyFragment.setBottomHumidityTemperature(mAppContext.getString(R.string.na), mAppContext.getString(R.string.na));
      } else {
        String h = Math.round(CalibrationUtil.getCalibratedHumidity(container.getDevice(), (float) point.getHumidity())) + "%";
        String t;
        if (AppConfig.in_celsius) {
          t = Math.round(point.getTemperature()) + "\u2103";
        } else {
          t = Math.round(Common.celToFah((float) point.getTemperature())) + "\u2109";
        }
        historyFragment.setBottomHumidityTemperature(h, t);
      }
    }
  }

  /**
   * Pairs with resume, which registers the receiver on each call.
   */
  @Override
  public void uninit() {
    unRegisterReceiver();
  }

  /**
   * Listens for sync, environmental read, accelerometer read, device connect and disconnect, and
   * user sync actions through LocalBroadcastManager.
   */
  private void registerReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("CONTAINER_SYNCED_ACTION");
    filter.addAction("CONTAINER_ENV_READ_ACTION");
    filter.addAction("CONTAINER_ACC_READ_ACTION");
    filter.addAction("DEVICE_CONNECTED_ACTION");
    filter.addAction("DEVICE_DISCONNECTED_ACTION");
    filter.addAction("USER_SYNCED_ACTION");
    LocalBroadcastManager.getInstance(mAppContext).registerReceiver(mMessageReceiver, filter);
  }

  private void unRegisterReceiver() {
    LocalBroadcastManager.getInstance(mAppContext).unregisterReceiver(mMessageReceiver);
  }

  /**
   * Routes broadcasts to partial refreshes: a container sync re-reads parameters, environmental
   * reads and device connection changes refresh the bottom values, and accelerometer reads refresh
   * impacts.
   */
  private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Broadcasts are ignored until init has found a container.
      if (container == null) {
        return;
      }
      switch (intent.getAction()) {
        case "CONTAINER_SYNCED_ACTION":
          // Without a container extra, update runs only if the current container's identifier is
          // still present in the container manager's list.
          String containerId = intent.getStringExtra("com.ralrovo.container");
          if (containerId == null) {
            for (Container c : SystemManager.shared().getContainerManager().getContainers()) {
              if (container.getIdentifier().equals(c.getIdentifier())) {
                update();
                break;
              }
            }
          } else if (containerId.equals(container.getIdentifier())) {
            update();
          }
          break;
        case "CONTAINER_ENV_READ_ACTION":
          containerId = intent.getStringExtra("com.ralrovo.container");
          // Both extras are compared with the current container; a missing extra is ignored for
          // these actions.
          if (containerId != null && containerId.equals(container.getIdentifier())) {
            updateBottom();
          }
          break;
        case "CONTAINER_ACC_READ_ACTION":
          containerId = intent.getStringExtra("com.ralrovo.container");
          if (containerId != null && containerId.equals(container.getIdentifier())) {
            updateImpact();
          }
          break;
        case "USER_SYNCED_ACTION":
          break;
        case "CONTAINER_BATTERY_READ_ACTION":
          break;
        case "DEVICE_CONNECTED_ACTION":
          String deviceId = intent.getStringExtra("com.ralrovo.device");
          // Device events carry a device identifier, which is compared with the container's linked
          // device serial number.
          if (deviceId != null && deviceId.equals(container.getLinkedDeviceSerialNumber())) {
            updateBottom();
          }
          break;
        case "DEVICE_DISCONNECTED_ACTION":
          String deviceId2 = intent.getStringExtra("com.ralrovo.device");
          if (deviceId2 != null && deviceId2.equals(container.getLinkedDeviceSerialNumber())) {
            updateBottom();
          }
          break;
      }
    }
  };
}
