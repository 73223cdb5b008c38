/*
 * Feeds a RecyclerView of status icons for one container, with one row per NotifyModel and at most
 * one row per type except UNKNOWN. getItemViewType maps each model's type to an int, and
 * onCreateViewHolder turns that int into a matching holder and layout. onBindViewHolder first
 * refreshes the shared environmentalData from the container's last data point, then applies any
 * branding, then lets the holder fill itself. The holders read the adapter's container, context,
 * fragment and click listener directly. Rows in an alert state send taps to fragment.showTips with
 * a message; other rows send taps to the container click listener when one is set.
 */
package com.almero.humiditrak.ui.my_instruments.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralrovo.Container;
import ralrovo.DataPoint;
import ralrovo.Device;
import ralrovo.Log;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.bean.ImpactData;
import com.almero.humiditrak.ui.my_instruments.InstrumentBaseFragment;
import com.almero.humiditrak.ui.my_instruments.MyInstrumentListBrandingConfiguration;
import com.almero.humiditrak.ui.my_instruments.models.NotifyModel;
import com.almero.humiditrak.ui.summary.EnvironmentalData;
import com.almero.humiditrak.utils.BSBatteryStatus;
import com.almero.humiditrak.utils.CalendarUtil;
import com.almero.humiditrak.utils.Calibration.CalibrationUtil;
import com.almero.humiditrak.utils.Common;
import com.almero.humiditrak.utils.DatabaseUtil;
import com.almero.humiditrak.utils.EnvironmentalDataUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class NotificationIconsAdapter extends RecyclerView.Adapter<NotificationIconsAdapter.BaseNotifyViewHolder> {

    private final Context context;
    /**
     * Source of metadata, device state, readings and activity data for every row. setContainer
     * replaces it without notifying the RecyclerView, so rows show the new container only at their
     * next bind.
     */
    private Container container;
    /**
     * Rows in display order; addAction keeps this to one entry per type, except for UNKNOWN.
     */
    private ArrayList<NotifyModel> notifyModels = new ArrayList<>();
    private MyInstrumentListBrandingConfiguration brandingConfiguration;
    /**
     * Receives taps on rows that are not in an alert state. BaseNotifyViewHolder reads this only
     * in its constructor, so holders created before it is set get no listener on their root view.
     */
    private View.OnClickListener onContainerClickListener;
    /**
     * Overwritten at the start of every onBindViewHolder and read by setTemperature and
     * setHumidity; null means there is no data point and gives the N/A display.
     */
    private EnvironmentalData environmentalData;
    /**
     * Shows the tip on alert taps and supplies the resources and activity that
     * drawBatteryWithCapacity uses.
     */
    private final InstrumentBaseFragment fragment;


    NotificationIconsAdapter(Context context, Container container, InstrumentBaseFragment fragment) {
        this.context = context;
        this.container = container;
        this.fragment = fragment;
    }

    //region Methods
    public void setOnContainerClickListener(View.OnClickListener onContainerClickListener) {
        this.onContainerClickListener = onContainerClickListener;
    }

    /**
     * The case numbers must stay in step with getItemViewType. The -1 it returns for unmapped
     * types, and any other value, falls to the unknown holder and its layout.
     */
    @Override
    public BaseNotifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseNotifyViewHolder returnHolder;

        switch (viewType) {
            case 0:
                returnHolder = new ViewHolderHumidity(createView(parent, R.layout.humidity_notify_item));
                break;
            case 1:
                returnHolder = new ViewHolderTemperature(createView(parent, R.layout.temperature_notify_item));
                break;
            case 2:
                returnHolder = new ViewHolderBattery(createView(parent, R.layout.battery_notify_item));
                break;
            case 3:
                returnHolder = new ViewHolderImpact(createView(parent, R.layout.impact_notify_item));
                break;
            case 4:
                returnHolder = new ViewHolderMotion(createView(parent, R.layout.motion_notify_item));
                break;
            case 5:
                returnHolder = new ViewHolderProximity(createView(parent, R.layout.proximity_notify_item));
                break;
            case 6:
                returnHolder = new ViewHolderActivityTracking(createView(parent, R.layout.activity_tracking_item));
                break;
            default:
                returnHolder = new ViewHolderUnknown(createView(parent, R.layout.unknown_notify_item));
        }
        return returnHolder;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    /**
     * The last data point is fetched again on every bind, so a row reflects the container as it is
     * at bind time. bind runs after applyBranding, so the text colors that bind sets are the last
     * ones written.
     */
    @Override
    public void onBindViewHolder(BaseNotifyViewHolder holder, int position) {
        environmentalData = EnvironmentalDataUtils.getLastDataPoint(container);
        if (brandingConfiguration != null) {
            holder.applyBranding(brandingConfiguration);
        }
        holder.bind(notifyModels.get(position));
    }


    /**
     * Notifies a full refresh so that existing rows are re-bound and pick up the new branding.
     */
    public void setBrandingConfiguration(MyInstrumentListBrandingConfiguration brandingConfiguration) {
        this.brandingConfiguration = brandingConfiguration;
        notifyDataSetChanged();
    }

    /**
     * Appends at the end, with the same duplicate-type check as the positional overload.
     */
    public void addAction(NotifyModel model) {
        addAction(model, notifyModels.size());
    }

    /**
     * Removes only the first row whose type matches, comparing types rather than model identity.
     * If no row matches, the list is left unchanged. The removal is not signalled to the
     * RecyclerView here.
     */
    public void removeAction(NotifyModel model) {

        boolean removed = false;
        int i = 0;
        while (!removed && i < notifyModels.size()) {
            if (notifyModels.get(i).getType() == model.getType()) {
                notifyModels.remove(i);
                removed = true;
            }
            i++;
        }

    }


    /**
     * position must be from 0 to the current size, or ArrayList.add throws. A model whose type is
     * already present is dropped, and no notify is sent in that case.
     */
    public void addAction(NotifyModel model, int position) {
        boolean isNew = true;

        // UNKNOWN models skip the duplicate scan, so several of them can be in the list at once.
        if (model.getType() != NotifyModel.TYPES.UNKNOWN) {
            for (NotifyModel not : notifyModels) {
                if (not.getType() == model.getType()) {
                    isNew = false;
                    break;
                }
            }
        }
        if (isNew) {
            notifyModels.add(position, model);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return notifyModels.size();
    }

    /**
     * These numbers are the keys that onCreateViewHolder switches on. Any type not listed here
     * gives -1 and so gets the unknown layout.
     */
    @Override
    public int getItemViewType(int position) {

        int returnType;
        switch (notifyModels.get(position).getType()) {
            case HUMIDITY:
                returnType = 0;
                break;
            case TEMPERATURE:
                returnType = 1;
                break;
            case BATTERY:
                returnType = 2;
                break;
            case IMPACT:
                returnType = 3;
                break;
            case MOTION:
                returnType = 4;
                break;
            case PROXIMITY:
                returnType = 5;
                break;
            case TRACKING:
                returnType = 6;
                break;
            default:
                returnType = -1;
        }
        return returnType;
    }

    /**
     * attachToRoot is false because the RecyclerView adds the row view to the parent itself.
     */
    private View createView(ViewGroup parent, int resId) {
        return LayoutInflater.from(parent.getContext())
                .inflate(resId, parent, false);
    }

    /**
     * A null environmentalData gives N/A with normal styling. Otherwise the reading and both
     * thresholds are converted to the display unit and rounded before Common.tempHumiAlert
     * compares them.
     */
    private void setTemperature(ViewHolderTemperature vh) {

        if (environmentalData == null) {
            vh.setTemperatureGray(context);
            vh.tv_temperature.setText(context.getString(R.string.na));

            // The tap handler is replaced only when a container listener exists.
            if (onContainerClickListener != null)
                vh.tv_temperature.setOnClickListener(onContainerClickListener);
        } else {

            float TempMax, TempMin;
            float rawTemp = 0;
            long Temp = 0;
            String strTemp = null;

            // HTEMP and LTEMP fall back to 29.69 and 4.44 when the container metadata lacks them;
            // both are passed through celToFah in Fahrenheit mode, just like the reading.
            TempMax = (float) container.getMetadataDouble("HTEMP", 29.69f);
            TempMin = (float) container.getMetadataDouble("LTEMP", 4.44f);

            long TempMaxCal = 0, TempMinCal = 0;

            // Rounding comes after any conversion, so whole numbers in the unit on screen are
            // compared. For example, a 29.69 threshold in Celsius becomes 30.
            if (AppConfig.in_celsius) {
                rawTemp = environmentalData.getTemperature();
                Temp = Math.round(rawTemp);
                strTemp = Temp + "\u00b0C";
                TempMaxCal = Math.round(TempMax);
                TempMinCal = Math.round(TempMin);
            } else {
                rawTemp = Common.celToFah(environmentalData.getTemperature());
                Temp = Math.round(rawTemp);
                strTemp = Temp + "\u00b0F";
                TempMaxCal = Math.round(Common.celToFah(TempMax));
                TempMinCal = Math.round(Common.celToFah(TempMin));
            }

            vh.tv_temperature.setText(strTemp);

            int alert;
            // A result of 1 takes the high-temperature branch and -1 the low one; any other value
            // is treated as in range and gives normal styling.
            if (1 == (alert = Common.tempHumiAlert(TempMaxCal, TempMinCal, Temp))) {
                vh.setTemperatureRed(context);
                // finalTemp holds the rounded value, so the tip shows the same number as the
                // label. The C or F letter is read again from AppConfig.in_celsius when the tap
                // happens.
                final long finalTemp = Temp;
                vh.tv_temperature.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String fahrenheit = "C";

                        if (!AppConfig.in_celsius) {
                            fahrenheit = "F";
                        }
                        // With a null name, fixName returns the generic "your sensor" text.
                        fragment.showTips(view, context.getString(R.string.high_temperature_alert, finalTemp, fahrenheit, fixName(null)), container.getIdentifier(), null, false);

                    }
                });
            } else if (-1 == alert) {
                vh.setTemperatureRed(context);
                final long finalTemp = Temp;
                vh.tv_temperature.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String fahrenheit = "C";

                        if (!AppConfig.in_celsius) {
                            fahrenheit = "F";
                        }
                        fragment.showTips(view, context.getString(R.string.low_temperature_alert, finalTemp, fahrenheit, fixName(null)), container.getIdentifier(), null, false);

                    }
                });
            } else {
                vh.setTemperatureGray(context);

                if (onContainerClickListener != null)
                    vh.tv_temperature.setOnClickListener(onContainerClickListener);
            }
        }
    }

    /**
     * Follows the same flow as setTemperature but works in percent. It reads the container
     * parameter rather than the field, and its tips use the capitalized sensor text.
     */
    @SuppressLint("SetTextI18n")
    private void setHumidity(ViewHolderHumidity vh, final Container container) {

        if (environmentalData == null) {
            vh.setHumidityGray(context);
            vh.tv_humidity.setText(context.getString(R.string.na));

            if (onContainerClickListener != null)
                vh.tv_humidity.setOnClickListener(onContainerClickListener);
        } else {
            // HHMD and LHMD default to 0.6 and 0.4 and go through Common.getPercent, so they are
            // compared on the same scale as the rounded reading.
            final long HumdityMax = Common.getPercent((float) container.getMetadataDouble("HHMD", 0.6f));
            final long HumdityMin = Common.getPercent((float) container.getMetadataDouble("LHMD", 0.4f));
            // The raw humidity is corrected by CalibrationUtil for this container's device before
            // rounding, so the label and the alert use the calibrated value.
            final float rawHumidity = CalibrationUtil.getCalibratedHumidity(container.getDevice(),
                    environmentalData.getHumidity());
            final long finalHigh = Math.round(rawHumidity);

            vh.tv_humidity.setText(finalHigh + "%");

            int alert;
            if (1 == (alert = Common.tempHumiAlert(HumdityMax, HumdityMin, finalHigh))) {
                vh.setHumidityRed(context);
                // The message variant depends on whether fewer than 24 hours have passed since the
                // container was first paired; the low branch below makes the same choice.
                if (Common.hoursSinceFirstPair(container) < 24) {
                    vh.tv_humidity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fragment.showTips(view, context.getString(R.string.high_humidity_alert_no_date, finalHigh, fixName(null, true)), container.getIdentifier(), null, false);
                        }
                    });
                } else {
                    vh.tv_humidity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fragment.showTips(view, context.getString(R.string.high_humidity_alert_24_hours, finalHigh, fixName(null, true)), container.getIdentifier(), null, false);
                        }
                    });
                }
            } else if (-1 == alert) {
                vh.setHumidityRed(context);
                if (Common.hoursSinceFirstPair(container) < 24) {
                    vh.tv_humidity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fragment.showTips(view, context.getString(R.string.low_humidity_alert_no_date, finalHigh, fixName(null, true)), container.getIdentifier(), null, false);
                        }
                    });
                } else {
                    vh.tv_humidity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fragment.showTips(view, context.getString(R.string.low_humidity_alert_24_hours, finalHigh, fixName(null, true)), container.getIdentifier(), null, false);
                        }
                    });
                }
            } else {
                vh.setHumidityGray(context);

                if (onContainerClickListener != null)
                    vh.tv_humidity.setOnClickListener(onContainerClickListener);
            }
        }
    }

    /**
     * BSBatteryStatus derives the state from the container. An unknown state shows the plain
     * image, a low state shows the alert drawing with a tip, and any other state shows the normal
     * drawing.
     */
    private void setBattery(ViewHolderBattery vh, final Container container) {

        final BSBatteryStatus batteryStatus = new BSBatteryStatus(container);
        final BSBatteryStatus.BSBatteryState batteryState = batteryStatus.getBatteryState();

        if (batteryState == BSBatteryStatus.BSBatteryState.BSBatteryStateUnknown) {
            vh.setBatteryGray();
            if (onContainerClickListener != null)
                vh.iv_battery.setOnClickListener(onContainerClickListener);

        } else if (batteryState == BSBatteryStatus.BSBatteryState.BSMeasurementStateLow) {
            // The tip repeats the same battery value that the fill was drawn from.
            vh.setBatteryImage(drawBatteryWithCapacity(batteryStatus.getBatteryValue(), true));
            vh.iv_battery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.showTips(view, context.getString(R.string.battery_alert,
                            batteryStatus.getBatteryValue(), fixName(null)),
                            container.getIdentifier(), null, false);
                }
            });
        } else {
            vh.setBatteryImage(drawBatteryWithCapacity(batteryStatus.getBatteryValue(), false));

            if (onContainerClickListener != null)
                vh.iv_battery.setOnClickListener(onContainerClickListener);
        }
    }

    /**
     * Returns a new mutable bitmap: the normal or alert battery image with a filled rectangle
     * drawn in the matching color, its width in proportion to capacity.
     */
    private Bitmap drawBatteryWithCapacity(int capacity, boolean isLowPower) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap sourceBitmap;
        Bitmap canvasBitmap;
        Bitmap appendBitmap;

        final Paint paint = new Paint();

        int capacityToDisplay;

        // Clamps the capacity to 0..100, so 150 draws a full bar and -5 draws an empty one.
        if (capacity < 0) {
            capacityToDisplay = 0;
        } else if (capacity > 100) {
            capacityToDisplay = 100;
        } else {
            capacityToDisplay = capacity;
        }

        if (isLowPower) {
            sourceBitmap = BitmapFactory.decodeResource(fragment.getResources(), R.mipmap.battery_alert);
            paint.setAntiAlias(true);// set anti alias so it smooths
            paint.setColor(ContextCompat.getColor(fragment.getActivity().getApplicationContext(), R.color.battery_alert));// set the color

        } else {
            sourceBitmap = BitmapFactory.decodeResource(fragment.getResources(), R.mipmap.battery_normal);
            paint.setAntiAlias(true);// set anti alias so it smooths
            paint.setColor(ContextCompat.getColor(fragment.getActivity().getApplicationContext(), R.color.battery_normal));// set the color
        }
        appendBitmap = Bitmap.createBitmap(sourceBitmap);

        // mutable copy to draw the fill level on
        canvasBitmap = appendBitmap.copy(Bitmap.Config.ARGB_8888, true);

        TypedValue outValue = new TypedValue();
        // The fill size comes from dimen resources read as plain floats. For example, a width
        // ratio of 0.6 on a 100-pixel image gives a 60-pixel fill.
        context.getResources().getValue(R.dimen.battery_fill_width_percentage, outValue, true);
        float widthRatio = outValue.getFloat();
        float fillWidth = (float) appendBitmap.getWidth() * widthRatio;

        TypedValue outValue2 = new TypedValue();
        context.getResources().getValue(R.dimen.battery_fill_height_percentage, outValue2, true);
        float heightRatio = outValue2.getFloat();
        float fillHeight = (float) appendBitmap.getHeight() * heightRatio;

        // With padding and spacing at zero, only borderOffset changes the bar: it moves the top up
        // by 0.1 px and makes the bar 0.1 px shorter.
        float fillPadding = 0.f;
        float distanceBetween = 0.f;
        float borderOffset = 0.1f;

        Canvas canvas = new Canvas(canvasBitmap);

        // Centers the fill. Halving the canvas size uses integer division, so a width of 101 gives
        // 50. With a width of 100 and a fillWidth of 60 the offset is 20, and at 50% capacity the
        // right edge is 20 + 30 = 50.
        float offset = (canvasBitmap.getWidth() / 2) - (fillWidth / 2) - fillPadding;
        float offsetHeight = (canvasBitmap.getHeight() / 2) - (fillHeight / 2) - fillPadding - borderOffset;

        canvas.drawRect(new RectF(offset,
                        offsetHeight,
                        (fillWidth * ((float) capacityToDisplay / 100.0f)) - (((float) capacityToDisplay / 100.0f * (distanceBetween * 2.0f))) + offset,
                        fillHeight - (fillPadding * 2.0f) - borderOffset + offsetHeight),
                paint);

        // Both intermediate bitmaps are recycled after drawing; only the drawn copy is returned.
        sourceBitmap.recycle();
        appendBitmap.recycle();

        return canvasBitmap;
    }

    private String fixName(String name) {
        return fixName(name, false);
    }

    private String fixName(String name, boolean capitalized) {
        // A null or empty name gives "your sensor", or "Your sensor" when capitalized, formatted
        // with the default locale.
        if (name == null || name.length() == 0) {
            String s = capitalized ? "Your" : "your";
            return String.format(Locale.getDefault(), "%s sensor", s);
        }
        return name;
    }

    /**
     * Reads the stored impact data for this container. The tip listener is set only when the
     * status is 0 and the recorded G is at least the GFV threshold, which defaults to 9.0. In
     * every other case, including when there is no data, iv_impact keeps whatever listener it
     * already had.
     */
    private void setImpact(ViewHolderImpact vh, final Container container) {
        final ImpactData impactData = DatabaseUtil.getInstance(context.getApplicationContext()).getImpactData(container.getIdentifier());

        if (impactData != null) {
            if (impactData.getStatus() == 0) {
                if (container.getMetadataDouble("GFV", 9.0) <= impactData.getG()) {
                    vh.iv_impact.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The tip is shown only when the impact has a date, since that date is
                            // both in the message and passed to showTips.
                            if (impactData != null && impactData.getDate() != null) {
                                fragment.showTips(view,
                                        context.getString(R.string.impact_alert_notification,
                                                fixName(container.getName()), impactData.getG(), impactData.getDate()),
                                        container.getIdentifier(), impactData.getDate(), true);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Counts the run of consecutive days with movement after the given reset date, ending at
     * today. A null or empty activity list gives 0.
     */
    private int calculateConsecutive(Date date) {
        List<DataPoint.MovingActivityDataPoint> moving_activity_data = container.getMovingActivityData();
        if (moving_activity_data == null || moving_activity_data.size() < 1) {
            Log.BSLog("getMovingActivity returned null or zero data.. 0 consecutive days played...");
            return 0;
        }
        // Sorts by date in ascending order, in place on the list the container returned, so the
        // backward loop visits the newest point first.
        Collections.sort(moving_activity_data, new Comparator<DataPoint.MovingActivityDataPoint>() {
            @Override
            public int compare(DataPoint.MovingActivityDataPoint lhs, DataPoint.MovingActivityDataPoint rhs) {
                return lhs.getDate().compareTo(rhs.getDate());
            }
        });

        int consecutiveDayPlayed = 0;

        int currentDayOfMonth;
        Date currentDate;
        // The scan starts from today, so if the newest moving point is more than a day before now,
        // the streak is already broken.
        Calendar cal = Calendar.getInstance();
        currentDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        currentDate = cal.getTime();

        boolean hasSummedDayMovingActivity = false;
        // For example, with a reset on the 1st and moving points on the 10th (today), 9th and 7th:
        // the 10th counts 1, the 9th is one day back and counts 2, and when getDiffInDays reports
        // the 7th as more than a day from the 9th, 2 is returned.
        for (int i = moving_activity_data.size() - 1; i >= 0; i--) {
            DataPoint.MovingActivityDataPoint dataPoint = moving_activity_data.get(i);
            // if date is older than reset date, return day played
            if (!dataPoint.getDate().after(date)) {
                return consecutiveDayPlayed;
            }

            // if this dataPoint doesn't match current date, check if current date and data point date differ by more than 1 (e.g. skip dates)
            // consecutive use is broke if days are skipped
            cal.setTime(dataPoint.getDate());
            if (cal.get(Calendar.DAY_OF_MONTH) != currentDayOfMonth) {
                if (CalendarUtil.getDiffInDays(dataPoint.getDate(), currentDate) > 1) {
                    return consecutiveDayPlayed;
                }
                hasSummedDayMovingActivity = false;
            }

            // check it is not currently summed and this data point was moving
            if (!hasSummedDayMovingActivity && dataPoint.getMovingActivityStatus() == DataPoint.MovingActivityDataPoint.Activity.MOVING) {
                hasSummedDayMovingActivity = true; // has now summed
                cal.setTime(dataPoint.getDate()); // update current day of month
                currentDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                // currentDate moves only on counted points, so a gap is always measured from the
                // last day that counted.
                currentDate = cal.getTime();
                consecutiveDayPlayed++;
            }
        }

        return consecutiveDayPlayed;
    }

    /**
     * Runs the same backward scan as calculateConsecutive but without the gap check. It counts
     * each day after the reset date that has at least one MOVING point. For example, moving points
     * on the 10th, 9th and 2nd after a reset on the 1st give 3.
     */
    private int calculateDayUsed(Date date) {
        List<DataPoint.MovingActivityDataPoint> movingActivityData = container.getMovingActivityData();
        if (movingActivityData == null || movingActivityData.size() < 1) {
            Log.BSLog("getMovingActivity returned null or zero data.. 0 consecutive days played...");
            return 0;
        }

        Collections.sort(movingActivityData, new Comparator<DataPoint.MovingActivityDataPoint>() {
            @Override
            public int compare(DataPoint.MovingActivityDataPoint dp1, DataPoint.MovingActivityDataPoint dp2) {
                return (dp1.getDate()).compareTo(dp2.getDate());
            }
        });

        int dayPlayed = 0;
        int currentDayOfMonth;
        Calendar cal = Calendar.getInstance();
        currentDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        boolean hasSummedDayMovingActivity = false;
        for (int i = movingActivityData.size() - 1; i >= 0; i--) {
            DataPoint.MovingActivityDataPoint dataPoint = movingActivityData.get(i);

            // if date is older than reset date, return day played
            if (!dataPoint.getDate().after(date)) {
                return dayPlayed;
            }

            // if this dataPoint doesn't match current day, a new day starts
            cal.setTime(dataPoint.getDate());
            // Days are told apart only by day of month. The once-per-day flag is cleared whenever
            // that number changes.
            if (cal.get(Calendar.DAY_OF_MONTH) != currentDayOfMonth) {
                hasSummedDayMovingActivity = false;
            }

            // check it is not currently summed and this data point was moving
            if (!hasSummedDayMovingActivity && dataPoint.getMovingActivityStatus() == DataPoint.MovingActivityDataPoint.Activity.MOVING) {
                hasSummedDayMovingActivity = true; // has now summed
                cal.setTime(dataPoint.getDate()); // update current day of month
                currentDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                dayPlayed++;
            }
        }
        return dayPlayed;
    }
    //endregion

    //region Private Classes
    abstract class BaseNotifyViewHolder extends RecyclerView.ViewHolder {

        /**
         * ButterKnife.bind runs here, before any subclass constructor body, so the bound fields
         * are already set when ViewHolderProximity and ViewHolderMotion attach their listeners.
         */
        BaseNotifyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            if (onContainerClickListener != null)
                view.setOnClickListener(onContainerClickListener);
        }

        /**
         * Called from onBindViewHolder after applyBranding.
         */
        abstract void bind(NotifyModel model);

        /**
         * Called only when a branding configuration has been set.
         */
        abstract void applyBranding(MyInstrumentListBrandingConfiguration brandingConfiguration);
    }

    class ViewHolderActivityTracking extends BaseNotifyViewHolder {

        @Bind(R.id.tv_days)
        TextView tv_days;

        /**
         * When no mode is stored, mode 0 is written back, and the last usage reset is set to
         * now.
         */
        ViewHolderActivityTracking(View itemView) {
            super(itemView);
            // Uses -1 to detect a missing mode, whereas bind falls back to 0.
            int mode = container.getMetadataInt("usageTrackerMode", -1);
            if (mode == -1) {
                JSONObject metadata = container.getMetadata();
                if (metadata == null)
                    metadata = new JSONObject();
                try {
                    metadata.put("usageTrackerMode", 0);
                    container.setMetadata(metadata);
                    container.setLastUsageReset(new Date(System.currentTimeMillis()));
                } catch (Exception e) {
                    // A failure while writing the mode is only logged; bind then reads the default
                    // 0.
                    Log.BSLog("Failed to put tracker mode to metadata", e);
                }
            }
        }

        /**
         * Mode 0 shows the consecutive-day streak and mode 1 shows the total days used, both
         * counted since getLastUsageReset and suffixed with "d". Any other mode leaves the text
         * unchanged. Any exception is swallowed, so the row keeps its previous text.
         */
        @SuppressLint("SetTextI18n")
        @Override
        void bind(NotifyModel model) {
            try {
                if (container != null) {
                    switch (container.getMetadataInt("usageTrackerMode", 0)) {
                        case 0:
                            tv_days.setText(calculateConsecutive(container.getLastUsageReset()) + "d");
                            break;
                        case 1:
                            tv_days.setText(calculateDayUsed(container.getLastUsageReset()) + "d");
                            break;
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        void applyBranding(MyInstrumentListBrandingConfiguration brandingConfiguration) {
        }

    }


    /**
     * Used for any unmapped view type; it shows the unknown layout and binds nothing.
     */
    class ViewHolderUnknown extends BaseNotifyViewHolder {

        ViewHolderUnknown(View itemView) {
            super(itemView);
        }

        @Override
        void bind(NotifyModel model) {
        }

        @Override
        void applyBranding(MyInstrumentListBrandingConfiguration brandingConfiguration) {
        }
    }


    class ViewHolderProximity extends BaseNotifyViewHolder {

        @Bind(R.id.iv_proximity)
        ImageView iv_proximity;

        @Bind(R.id.iv_proximity_l)
        RelativeLayout iv_proximity_l;

        /**
         * The listener is attached once, on the wrapping layout. It reads the adapter's container
         * when tapped, so it follows setContainer without a rebind. It calls setMTAVisibility
         * before showing the tip with the last proximity time as Date.toString text.
         */
        ViewHolderProximity(View view) {

            super(view);

            iv_proximity_l.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final NotifyModel.ProximityAndActivityObject proximityAndActivityObject = NotifyModel.getProximityAndActivityObject(container);

                    NotifyModel.setMTAVisibility(container, false);

                    fragment.showTips(view,
                            context.getString(R.string.proximity_alert_notification,
                                    "" + new Date(proximityAndActivityObject.getLastTimeProximity()).toString()),
                            container.getIdentifier(), new Date(proximityAndActivityObject.getLastTimeProximity()).toString(), true);
                }
            });
        }

        @Override
        void bind(NotifyModel model) {
        }

        @Override
        void applyBranding(MyInstrumentListBrandingConfiguration brandingConfiguration) {
        }
    }

    class ViewHolderMotion extends BaseNotifyViewHolder {

        @Bind(R.id.iv_motion)
        ImageView iv_motion;

        @Bind(R.id.iv_motion_l)
        RelativeLayout iv_motion_l;

        /**
         * Unlike the proximity row, the listener sits on the inner image, and setMTAVisibility is
         * called with an extra true argument.
         */
        ViewHolderMotion(View view) {
            super(view);
            iv_motion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final NotifyModel.ProximityAndActivityObject proximityAndActivityObject = NotifyModel.getProximityAndActivityObject(container);

                    NotifyModel.setMTAVisibility(container, false, true);
                    fragment.showTips(view,
                            context.getString(R.string.motion_alert_notification,
                                    "" + new Date(proximityAndActivityObject.getLastTimeMotion()).toString()),
                            container.getIdentifier(), new Date(proximityAndActivityObject.getLastTimeMotion()).toString(), true);
                }
            });
        }

        @Override
        void bind(NotifyModel model) {
        }

        @Override
        void applyBranding(MyInstrumentListBrandingConfiguration brandingConfiguration) {

        }
    }


    class ViewHolderImpact extends BaseNotifyViewHolder {

        @Bind(R.id.iv_impact)
        ImageView iv_impact;

        @Bind(R.id.iv_impact_l)
        RelativeLayout iv_impact_l;

        ViewHolderImpact(View view) {
            super(view);
        }

        /**
         * All of the impact logic is in setImpact, which runs again on every bind.
         */
        @Override
        void bind(NotifyModel model) {
            setImpact(this, container);
        }

        @Override
        void applyBranding(MyInstrumentListBrandingConfiguration brandingConfiguration) {

        }

    }

    class ViewHolderBattery extends BaseNotifyViewHolder {

        @Bind(R.id.iv_battery)
        ImageView iv_battery;

        ViewHolderBattery(View view) {
            super(view);
        }

        /**
         * Only the connected and disconnected BLE states read the battery status; any other state
         * shows the plain image with no level drawn.
         */
        @Override
        void bind(NotifyModel model) {
            final Device device = container.getDevice();
            switch (device.getBLEState()) {
                case BLE_STATE_CONNECTED:
                case BLE_STATE_DISCONNECTED:
                    setBattery(this, container);
                    break;
                default:
                    setBatteryGray();

                    if (onContainerClickListener != null)
                        iv_battery.setOnClickListener(onContainerClickListener);
                    break;
            }

        }

        void setBatteryImage(Bitmap bitmap) {
            iv_battery.setImageBitmap(bitmap);
        }

        /**
         * Shows the normal battery resource as it is, without a fill.
         */
        void setBatteryGray() {
            iv_battery.setImageResource(R.mipmap.battery_normal);
        }

        @Override
        void applyBranding(MyInstrumentListBrandingConfiguration brandingConfiguration) {

        }
    }


    class ViewHolderTemperature extends BaseNotifyViewHolder {

        @Bind(R.id.tv_temperature)
        TextView tv_temperature;

        ViewHolderTemperature(View view) {
            super(view);
        }

        /**
         * Only the connected and disconnected BLE states show a reading; any other state shows N/A
         * with normal styling.
         */
        @Override
        void bind(NotifyModel model) {

            final Device device = container.getDevice();

            switch (device.getBLEState()) {
                case BLE_STATE_CONNECTED:
                case BLE_STATE_DISCONNECTED:
                    setTemperature(this);
                    break;
                default:
                    setTemperatureGray(context);
                    tv_temperature.setText(context.getString(R.string.na));

                    if (onContainerClickListener != null) {
                        tv_temperature.setOnClickListener(onContainerClickListener);
                    }
                    break;
            }

        }

        /**
         * Sets both the background image and the text color, so that a later gray call fully
         * reverts the row.
         */
        void setTemperatureRed(Context context) {
            tv_temperature.setBackgroundResource(R.mipmap.my_instrument_temperature_alert);
            tv_temperature.setTextColor(ContextCompat.getColor(context, R.color.text_alert));
        }

        void setTemperatureGray(Context context) {
            tv_temperature.setBackgroundResource(R.mipmap.my_instrument_temperature_normal);
            tv_temperature.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
        }

        /**
         * Called only when branding is set, and always before bind, whose text color is written
         * afterwards.
         */
        @Override
        void applyBranding(MyInstrumentListBrandingConfiguration brandingConfiguration) {
            brandingConfiguration.getTemperatureLabelFieldMapper().applyBranding(tv_temperature);
        }
    }

    class ViewHolderHumidity extends BaseNotifyViewHolder {

        @Bind(R.id.tv_humidity)
        TextView tv_humidity;

        ViewHolderHumidity(View view) {

            super(view);
        }

        /**
         * Gates on BLE state in the same way as the temperature row, then passes the container to
         * setHumidity.
         */
        @Override
        void bind(NotifyModel model) {
            final Device device = container.getDevice();

            switch (device.getBLEState()) {
                case BLE_STATE_CONNECTED:
                case BLE_STATE_DISCONNECTED:
                    setHumidity(this, container);
                    break;
                default:
                    setHumidityGray(context);
                    tv_humidity.setText(context.getString(R.string.na));

                    if (onContainerClickListener != null) {
                        tv_humidity.setOnClickListener(onContainerClickListener);
                    }
                    break;
            }

        }

        /**
         * Sets both the background image and the text color, so that setHumidityGray fully reverts
         * them.
         */
        void setHumidityRed(Context context) {
            tv_humidity.setBackgroundResource(R.mipmap.my_instrument_humidity_alert);
            tv_humidity.setTextColor(ContextCompat.getColor(context, R.color.text_alert));
        }

        void setHumidityGray(Context context) {
            tv_humidity.setBackgroundResource(R.mipmap.my_instrument_humidity_normal);
            tv_humidity.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
        }

        /**
         * Runs before bind on each bind while branding is set.
         */
        @Override
        void applyBranding(MyInstrumentListBrandingConfiguration brandingConfiguration) {
            brandingConfiguration.getHumidityLabelFieldMapper().applyBranding(tv_humidity);
        }
    }
    //endregion
}
