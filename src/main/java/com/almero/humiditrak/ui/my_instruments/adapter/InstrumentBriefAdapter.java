/*
 * Turns each Container in the list into one row that shows its avatar, name, upgrade notice,
 * humidity, temperature, battery level and impact marker. getView creates a row or reuses an old
 * one through the ViewHoler kept in the view's tag. It then branches on whether a device is linked
 * and on its Bluetooth state, and hands the readings to setEnv, setBattery and setImpact. Every
 * tap handler calls back into the owning fragment: onContainerTapAction for a plain tap, showTips
 * for an alert. Because rows are recycled, each pass resets the visibility, colors and listeners
 * that an earlier container may have changed.
 */
package com.almero.humiditrak.ui.my_instruments.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.almero.humiditrak.ui.adapter.CustomBaseAdapter;
import com.almero.humiditrak.ui.custom.BSCircleImageView;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.almero.humiditrak.ui.my_instruments.MyInstrumentBriefListFragment;
import com.almero.humiditrak.ui.my_instruments.MyInstrumentListBrandingConfiguration;
import com.almero.humiditrak.utils.BSBatteryStatus;
import com.almero.humiditrak.utils.Calibration.CalibrationUtil;
import com.almero.humiditrak.utils.Common;
import com.almero.humiditrak.utils.DatabaseUtil;

import java.util.Locale;

public class InstrumentBriefAdapter extends CustomBaseAdapter<Container> {
    /**
     * The owning list fragment. It receives every tap callback and also supplies the resources and
     * activity context used to draw the battery icon.
     */
    private MyInstrumentBriefListFragment fragment;
    /**
     * Stays null until setMyInstrumentListBrandingConfiguration gets a non-null value. getView
     * applies it to every row it binds.
     */
    private MyInstrumentListBrandingConfiguration myInstrumentListBrandingConfiguration;

    /**
     * Checked only inside the alert branches. When it is true, no showTips listener is installed,
     * so an alert row keeps the plain tap listener that was set before it.
     */
    private boolean isBoveda = false;

    /**
     * The base adapter's context comes from fragment.getActivity(), so create the adapter only
     * once the fragment has an activity.
     */
    public InstrumentBriefAdapter(MyInstrumentBriefListFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;

        isBoveda = "Boveda".equalsIgnoreCase("boveda");
    }

    public MyInstrumentListBrandingConfiguration getMyInstrumentListBrandingConfiguration() {
        return myInstrumentListBrandingConfiguration;
    }

    public void init() {}

    /**
     * A null argument is logged and ignored, so a configuration that was set earlier stays in
     * place.
     */
    public void setMyInstrumentListBrandingConfiguration(MyInstrumentListBrandingConfiguration myInstrumentListBrandingConfiguration) {
        if(myInstrumentListBrandingConfiguration != null) {
            this.myInstrumentListBrandingConfiguration = myInstrumentListBrandingConfiguration;
        } else {
            Log.BSLog("MyInstrumentListBrandinConfiguration is NULL;");
        }
    }

    /**
     * Binds a single row. Everything that can differ between containers is set again on each call,
     * because a recycled convertView still holds the previous container's text, colors, visibility
     * and listeners.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Container container = getItem(position);
        final Device device = container.getDevice();
        ViewHoler holer = null;
        // A new row is inflated only when there is nothing to reuse. Its holder is stored in the
        // tag so that later calls can fetch it instead of searching the views again.
        if (convertView == null) {
            convertView = getItemView(R.layout.item_instrument_brief, parent);
            holer = new ViewHoler(convertView);
            convertView.setTag(holer);

            // A row created before a configuration was supplied fails here and only logs the
            // error. The second applyBranding at the end of getView gives that row its branding on
            // a later pass.
            holer.applyBranding(myInstrumentListBrandingConfiguration);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }

        //Image:
        if (container.getImage() != null) {
            holer.ctm_cirle_image_view_avatar.setImageBitmap(container.getImage());
        } else {
            holer.ctm_cirle_image_view_avatar.setImageResource(R.mipmap.default_container_avatar);
        }
        // The listener captures the final container of this pass and replaces the one from the
        // row's earlier use.
        holer.ctm_cirle_image_view_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onContainerImageTapAction(container);
            }
        });

        //Name:
        holer.tv_instrument_name.setText(TextUtils.isEmpty(container.getName()) ? mContext.getString(R.string.no_name) : container.getName());

        //Update available?
        setUpdateAvailable(holer, container);

        // With no linked device the humidity view is INVISIBLE, so it keeps its space and still
        // opens the container when tapped. Temperature, battery and impact are GONE and take no
        // space.
        if (device == null) {
            holer.setSensorNotConnected();
            holer.tv_update_time.setText(mContext.getString(R.string.not_linked));
            holer.tv_humidity.setVisibility(View.INVISIBLE);
            holer.tv_humidity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.onContainerTapAction(container);
                }
            });
            holer.tv_temperature.setVisibility(View.GONE);
            holer.iv_battery.setVisibility(View.GONE);
            holer.iv_impact.setVisibility(View.GONE);
        } else {
            // These views are made visible again because a recycled row may have hidden them in
            // the no-device branch.
            holer.tv_humidity.setVisibility(View.VISIBLE);
            holer.tv_temperature.setVisibility(View.VISIBLE);
            holer.iv_battery.setVisibility(View.VISIBLE);

            //Set date:
            if (container.getErrorCodeData() != null) {
                if (container.getErrorCodeData().size() > 0) {
                    holer.tv_update_time.setText(Common.updatedAtValue(mContext, container.getErrorCodeData().get(container.getErrorCodeData().size() - 1).getDate().getTime()));
                } else {
                    holer.tv_update_time.setText(mContext.getString(R.string.na));
                }
            } else {
                holer.tv_update_time.setText(mContext.getString(R.string.na));
            }

            // The connected and disconnected states differ only in the Bluetooth icon; both go on
            // to show real readings. Any other state clears the icon, grays every indicator, shows
            // na and hides the impact marker.
            switch (device.getBLEState()) {
                case BLE_STATE_CONNECTED:
                    holer.setSensorConnected();

                    setEnv(holer, container);
                    setBattery(holer, container);
                    setImpact(holer, container);

                    break;
                case BLE_STATE_DISCONNECTED:
                    holer.setSensorNotConnected();

                    setEnv(holer, container);
                    setBattery(holer, container);
                    setImpact(holer, container);

                    break;
                default:
                    holer.setSensorNotConnected();

                    holer.setHumidityGray(mContext);
                    holer.setTemperatureGray(mContext);
                    holer.setBatteryGray();

                    holer.tv_humidity.setText(mContext.getString(R.string.na));
                    holer.tv_temperature.setText(mContext.getString(R.string.na));

                    // In this state a tap on any indicator opens the container, replacing whatever
                    // alert tip the row had before.
                    holer.tv_humidity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.onContainerTapAction(container);
                        }
                    });
                    holer.tv_temperature.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.onContainerTapAction(container);
                        }
                    });
                    holer.iv_battery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.onContainerTapAction(container);
                        }
                    });

                    holer.iv_impact.setVisibility(View.GONE);

                    break;
            }
        }

        //Apply branding
        holer.applyBranding(myInstrumentListBrandingConfiguration);

        return convertView;
    }

    /**
     * Keeps the views of one row, bound by the generated ViewBinder, together with helpers that
     * switch the icons and the alert or normal look.
     */
    static class ViewHoler {
        @Bind(R.id.ctm_cirle_image_view_avatar)
        BSCircleImageView ctm_cirle_image_view_avatar;
        @Bind(R.id.iv_wifi)
        ImageView iv_wifi;
        @Bind(R.id.tv_instrument_name)
        TextView tv_instrument_name;
        @Bind(R.id.tv_update_time)
        TextView tv_update_time;
        @Bind(R.id.tv_humidity)
        TextView tv_humidity;
        @Bind(R.id.tv_temperature)
        TextView tv_temperature;
        @Bind(R.id.iv_battery)
        ImageView iv_battery;
        @Bind(R.id.iv_impact)
        ImageView iv_impact;
        @Bind(R.id.iv_container_brand)
        ImageView iv_container_brand;
        @Bind(R.id.tv_update_available)
        TextView tv_update_available;
        @Bind(R.id.horizontal_separator_underline)
        BSUnderline horizontal_separator_underline;

        /**
         * Taken once in the constructor from the layout's text colors. setUpdateAvailable uses it
         * to undo the red color that the required-upgrade state puts on a recycled row.
         */
        ColorStateList defaultUpdateAvailableColors;

        public ViewHoler(View view) {
            ButterKnife.bind(this, view);
            defaultUpdateAvailableColors = tv_update_available.getTextColors();
        }

        public void setSensorNotConnected() {
            // Setting a transparent color resource as the image clears the Bluetooth icon without
            // changing the view's visibility.
            iv_wifi.setImageResource(R.color.transparent);
        }

        public void setSensorConnected() {
            iv_wifi.setImageResource(R.mipmap.my_instrument_bluetooth);
        }

        public void setHumidityRed(Context context) {
            tv_humidity.setBackgroundResource(R.mipmap.my_instrument_humidity_alert);
            tv_humidity.setTextColor(ContextCompat.getColor(context, R.color.text_alert));
        }

        public void setHumidityGray(Context context) {
            tv_humidity.setBackgroundResource(R.mipmap.my_instrument_humidity_normal);
            tv_humidity.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
        }

        public void setTemperatureRed(Context context) {
            tv_temperature.setBackgroundResource(R.mipmap.my_instrument_temperature_alert);
            tv_temperature.setTextColor(ContextCompat.getColor(context, R.color.text_alert));
        }

        public void setTemperatureGray(Context context) {
            tv_temperature.setBackgroundResource(R.mipmap.my_instrument_temperature_normal);
            tv_temperature.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
        }

        public void setBatteryImage(Bitmap bitmap) {
            iv_battery.setImageBitmap(bitmap);
        }

        public void setBatteryRed() {
            iv_battery.setImageResource(R.mipmap.battery_alert);
        }

        public void setBatteryGray() {
            iv_battery.setImageResource(R.mipmap.battery_normal);
        }

        public void setImpactVisible() {
            iv_impact.setVisibility(View.VISIBLE);
        }

        public void setImpactGone() {
            iv_impact.setVisibility(View.GONE);
        }

        /**
         * Any exception is logged instead of thrown, including the one caused by a null
         * configuration. The mappers after the one that failed are then skipped, so a row can end
         * up partly branded.
         */
        public void applyBranding(MyInstrumentListBrandingConfiguration myInstrumentListBrandingConfiguration) {
            try {
                myInstrumentListBrandingConfiguration.getInstrumentNameMapper().applyBranding(tv_instrument_name);
                myInstrumentListBrandingConfiguration.getHumidityLabelFieldMapper().applyBranding(tv_humidity);
                myInstrumentListBrandingConfiguration.getTemperatureLabelFieldMapper().applyBranding(tv_temperature);
                myInstrumentListBrandingConfiguration.getSeparatorMapper().applyBranding(horizontal_separator_underline);
            } catch (Exception exception) {
                Log.BSLog("Error applying branding", exception);
            }
        }
    }

    /**
     * The notice is hidden when there is no device or no upgrade. It shows the available text in
     * the layout's own colors for an upgrade that is available. Every other upgrade state shows
     * the required text in alert red.
     */
    private void setUpdateAvailable(ViewHoler holer, Container container) {

        Device device = container.getDevice();

        int mTextColor = R.color.alert_red;

        // Show whether a device upgrade is available or required
        if (device == null) {
            holer.tv_update_available.setVisibility(View.GONE);
        } else if(device.isUpgradeAvailable() == Device.DeviceUpgradeStateEnum.DEVICE_UPGRADE_STATE_NONE) {
            holer.tv_update_available.setVisibility(View.GONE);
        } else if (device.isUpgradeAvailable() == Device.DeviceUpgradeStateEnum.DEVICE_UPGRADE_STATE_AVAILABLE) {
            holer.tv_update_available.setVisibility(View.VISIBLE);
            holer.tv_update_available.setText(R.string.otau_available);
            holer.tv_update_available.setTextColor(holer.defaultUpdateAvailableColors);
        } else {
            holer.tv_update_available.setVisibility(View.VISIBLE);
            holer.tv_update_available.setText(R.string.otau_required);
            holer.tv_update_available.setTextColor(ContextCompat.getColor(mContext, mTextColor));
        }
    }

    /**
     * Shows the newest environmental data point, which is the last entry in the list. A null or
     * empty list shows na in gray. Otherwise the readings are compared with the container's own
     * limits to pick the normal or alert look.
     */
    private void setEnv(ViewHoler holer, final Container container) {
        DataPoint.EnvironmentalDataPoint dp = null;
        if (container.getEnvironmentalData() != null && container.getEnvironmentalData().size() != 0) {
            dp = container.getEnvironmentalData().get(container.getEnvironmentalData().size() - 1);
        }
        if (dp == null) {
            holer.setHumidityGray(mContext);
            holer.setTemperatureGray(mContext);

            holer.tv_humidity.setText(mContext.getString(R.string.na));
            holer.tv_temperature.setText(mContext.getString(R.string.na));

            holer.tv_humidity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.onContainerTapAction(container);
                }
            });
            holer.tv_temperature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.onContainerTapAction(container);
                }
            });
        } else {
            // The limits come from container metadata, with fixed defaults when a key is missing.
            // Both humidity limits pass through Common.getPercent so they are on the same scale as
            // the reading.
            final long highHumidity = Common.getPercent((float) container.getMetadataDouble("HHMD", 0.6000000238418579));
            final long lowHumidity = Common.getPercent((float) container.getMetadataDouble("LHMD", 0.4000000059604645));
            final float highTemperature = (float) container.getMetadataDouble("HTEMP", 29.690000534057617);
            final float lowTemperature = (float) container.getMetadataDouble("LTEMP", 4.440000057220459);
            // Despite its name, this holds the current humidity reading after device calibration,
            // rounded to a whole number. It is not a limit.
            final long finalHighHumidity = Math.round(CalibrationUtil.getCalibratedHumidity(container.getDevice(), (float)dp.getHumidity()));

            String temp = "";
            // Rounding happens before the comparison, so the reading is compared in whole degrees.
            // For example, 21.6 becomes 22 and 21.4 becomes 21.
            long temperature = Math.round(dp.getTemperature());
            long tempHigh = Math.round(highTemperature);
            long tempLow = Math.round(lowTemperature);

            // For Fahrenheit the reading and both limits are converted before rounding, so the
            // comparison below always uses one unit.
            if (AppConfig.in_celsius) {
                temp = temperature + "°C";
            } else {
                temperature = Math.round(Common.celToFah((float) dp.getTemperature()));
                tempHigh = Math.round(Common.celToFah(highTemperature));
                tempLow = Math.round(Common.celToFah(lowTemperature));
                temp = temperature + "°F";
            }

            // Shows the calibrated value followed by a percent sign, for example 62 gives "62%".
            holer.tv_humidity.setText(new StringBuilder().append(finalHighHumidity).append("%").toString());
            holer.tv_temperature.setText(temp);

            // This plain tap action is the default. The high and low branches below may replace it
            // with a tip.
            holer.tv_humidity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.onContainerTapAction(container);
                }
            });

            // high humidity
            if (1 == Common.tempHumiAlert(highHumidity, lowHumidity, finalHighHumidity)) {
                holer.setHumidityRed(mContext);

                // Containers first paired less than 24 hours ago get the short message. Older ones
                // get the 24-hours version.
                if (Common.hoursSinceFirstPair(container) < 24) {// for new paired container.
                    if (!isBoveda) {
                        holer.tv_humidity.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // fixName(null, true) always returns the capitalized default name,
                                // because no container name is passed in.
                                fragment.showTips(v, mContext.getString(R.string.high_humidity_alert, finalHighHumidity, fixName(null, true)), container.getIdentifier(), null, false);
                            }
                        });
                    }
                } else {
                    if (!isBoveda) {
                        holer.tv_humidity.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fragment.showTips(v, mContext.getString(R.string.high_humidity_alert_24_hours, finalHighHumidity, fixName(null, true)), container.getIdentifier(), null, false);
                            }
                        });
                    }
                }

                // low humidity
            } else if (-1 == Common.tempHumiAlert(highHumidity, lowHumidity, finalHighHumidity)) {
                holer.setHumidityRed(mContext);

                if (Common.hoursSinceFirstPair(container) < 24) {// for new paired container.
                    if (!isBoveda) {
                        holer.tv_humidity.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fragment.showTips(v, mContext.getString(R.string.low_humidity_alert, finalHighHumidity, fixName(null, true)), container.getIdentifier(), null, false);
                            }
                        });
                    }
                } else {
                    if (!isBoveda) {
                        holer.tv_humidity.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fragment.showTips(v, mContext.getString(R.string.low_humidity_alert_24_hours, finalHighHumidity, fixName(null, true)), container.getIdentifier(), null, false);
                            }
                        });
                    }
                }

                // normal
            } else {
                holer.setHumidityGray(mContext);
                holer.tv_humidity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.onContainerTapAction(container);
                    }
                });
            }

            // The temperature listener is reset here first, so a recycled row loses any tip it had
            // before the new comparison.
            holer.tv_temperature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.onContainerTapAction(container);
                }
            });
            if (1 == Common.tempHumiAlert(tempHigh, tempLow, temperature)) {
                holer.setTemperatureRed(mContext);

                if (!isBoveda) {
                    // A copy is needed because temperature may have been reassigned to its
                    // Fahrenheit value. An anonymous listener can only capture effectively final
                    // locals.
                    final long finalTemp = temperature;
                    holer.tv_temperature.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The unit letter is read from AppConfig when the tip is tapped, not
                            // when the row is bound.
                            String ft = "F";
                            if (AppConfig.in_celsius) {
                                ft = "C";
                            }

                            fragment.showTips(v, mContext.getString(R.string.high_temperature_alert, finalTemp, ft, fixName(null)), container.getIdentifier(), null, false);
                        }
                    });
                }
            } else if (-1 == Common.tempHumiAlert(tempHigh, tempLow, temperature)) {
                holer.setTemperatureRed(mContext);

                if (!isBoveda) {
                    final long finalTemp = temperature;
                    holer.tv_temperature.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String ft = "F";
                            if (AppConfig.in_celsius) {
                                ft = "C";
                            }
                            fragment.showTips(v, mContext.getString(R.string.low_temperature_alert, finalTemp, ft, fixName(null)), container.getIdentifier(), null, false);
                        }
                    });
                }
            } else {
                holer.setTemperatureGray(mContext);
                holer.tv_temperature.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.onContainerTapAction(container);
                    }
                });
            }
        }
    }

    /**
     * Reads the battery state from a BSBatteryStatus built for the container. An unknown state
     * shows the plain gray icon. A low state draws a red fill and taps show a battery tip. Any
     * other state draws the normal fill and taps open the container.
     */
    private void setBattery(ViewHoler holder, final Container container) {
        final BSBatteryStatus bsBatteryStatus = new BSBatteryStatus(container);
        BSBatteryStatus.BSBatteryState batteryState = bsBatteryStatus.getBatteryState();
        if (batteryState == BSBatteryStatus.BSBatteryState.BSBatteryStateUnknown) {
            holder.setBatteryGray();

            holder.iv_battery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.onContainerTapAction(container);
                }
            });
        } else if (batteryState == BSBatteryStatus.BSBatteryState.BSMeasurementStateLow) {
            holder.setBatteryImage(drawBatteryWithCapacity(bsBatteryStatus.getBatteryValue(), true));

            holder.iv_battery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The battery value is read again when the tip is tapped, and the tip names
                    // the sensor with the lowercase default name.
                    fragment.showTips(v, mContext.getString(R.string.battery_alert, bsBatteryStatus.getBatteryValue(), fixName(null)), container.getIdentifier(), null, false);
                }
            });
        } else {
            holder.setBatteryImage(drawBatteryWithCapacity(bsBatteryStatus.getBatteryValue(), false));

            holder.iv_battery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.onContainerTapAction(container);
                }
            });
        }
    }

    /**
     * 画电池电池电量
     */
    protected Bitmap drawBatteryWithCapacity(int capacity, boolean isLow) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 进行抖动
        options.inDither = true;
        // 不进行缩放
        options.inScaled = false;
        // 处理精度最大的编码
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Paint paint = new Paint();

        // The fill fraction is clamped to the range 0 to 100. For example, 130 becomes 100 and -5
        // becomes 0, so the fill never runs past the battery outline.
        if (capacity < 0) {
            capacity = 0;
        }
        if (capacity > 100) {
            capacity = 100;
        }

        Bitmap batteryBitmap = null;
        // The low flag picks both the base artwork and the fill color. Anti-aliasing is on in both
        // cases.
        if (isLow) {
            batteryBitmap = BitmapFactory.decodeResource(fragment.getResources(), R.mipmap.battery_alert);

            paint.setAntiAlias(true);
            paint.setColor(ContextCompat.getColor(fragment.getActivity().getApplicationContext(), R.color.battery_alert));
        } else {
            batteryBitmap = BitmapFactory.decodeResource(fragment.getResources(), R.mipmap.battery_normal);

            paint.setAntiAlias(true);
            paint.setColor(ContextCompat.getColor(fragment.getActivity().getApplicationContext(), R.color.battery_normal));
        }

        // A Canvas can only draw on a mutable bitmap, so the fill is drawn on a mutable ARGB_8888
        // copy. Decoded resource bitmaps are not drawn on directly.
        Bitmap base = Bitmap.createBitmap(batteryBitmap);

        // 矩形
        Bitmap battery = base.copy(Bitmap.Config.ARGB_8888, true);

        // Fill width as a fraction of the battery image width
        TypedValue width_percentage = new TypedValue();
        // The fill width is a fraction of the image width, read from a dimension resource as a
        // float. For example, 0.5 on a 60-pixel image gives rectW 30.
        mContext.getResources().getValue(R.dimen.battery_fill_width_percentage, width_percentage, true);
        float rectW = base.getWidth() * width_percentage.getFloat();

        // Fill height as a fraction of the battery image height
        TypedValue height_percentage = new TypedValue();
        mContext.getResources().getValue(R.dimen.battery_fill_height_percentage, height_percentage, true);
        float rectH = base.getHeight() * height_percentage.getFloat();

        // 矩形 的宽度以及空隙的宽度
        float rectPadding = 0f;
        float conter_rectPadding = 0.0f;

        // 画布
        Canvas canvas = new Canvas(battery);

        // 获取该矩形的初始x坐标位置
        float startX = battery.getWidth() / 2 - rectW / 2 - rectPadding;
        // 获取该矩形的初始y坐标位置
        float startY = battery.getHeight() / 2 - rectH / 2 - conter_rectPadding - 0.1f;

        /*** 绘制电量矩形 ***/
        float stopX = startX + rectW * (capacity / 100f)
                - rectPadding * (capacity / 100f);
        float stopY = startY + rectH - conter_rectPadding * 2f - 0.1f;

        // Worked example for a 60×30 image, rectW 40, rectH 20 and capacity 50. startX is 30−20=10
        // and stopX is 10+40×0.5=30. startY is 15−10−0.1=4.9 and stopY is 4.9+20−0.1=24.7. The
        // halving of the width is integer division, so an odd width loses half a pixel.
        RectF rect = new RectF(startX, startY, stopX, stopY);

        // 区域bitmap
        canvas.drawRect(rect, paint);

        // 清理内存
        batteryBitmap.recycle();
        // Only the copy that was drawn on is returned. The decoded source bitmaps are released
        // right away, because rows ask for a new icon on every bind.
        base.recycle();
        return battery;
    }

    private String fixName(final String containerName) {
        return fixName(containerName, false);
    }

    /**
     * A null or empty name becomes the default phrase "Your sensor", or "your sensor" when
     * capitalize is false. Any other name is returned unchanged. String.format has no arguments
     * here, so it returns the literal as it is.
     */
    private String fixName(final String containerName, boolean capitalize) {
        String reformName = containerName;

        if (reformName == null || reformName.length() == 0) {
            if (capitalize) {
                reformName = String.format(Locale.getDefault(), "Your sensor");
            } else {
                reformName = String.format(Locale.getDefault(), "your sensor");
            }
        }

        return reformName;
    }

    /**
     * Looks up the container's stored impact record by its identifier. The marker is hidden first,
     * so a recycled row never keeps a marker from another container.
     */
    private void setImpact(ViewHoler holder, final Container container) {
        if (!"Boveda".equalsIgnoreCase("boveda")) {
            final ImpactData data = DatabaseUtil.getInstance(mContext.getApplicationContext()).getImpactData(container.getIdentifier());

            holder.setImpactGone();

            if (data != null) {
                // The marker appears only when the record's status is 0 and the recorded g value
                // is at least the container's GFV limit, which defaults to 9.0. For example, a
                // record of 10 g with no GFV set shows it, while 8 g does not.
                if (data.getStatus() == 0) {
                    final double gValue = container.getMetadataDouble("GFV", 9.0);
                    if (gValue <= (double) data.getG()) {
                        holder.setImpactVisible();
                        holder.iv_impact.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tip includes the container's name, or the lowercase default
                                // when it has none, along with the recorded g value and date. The
                                // date is also passed as an argument of its own.
                                fragment.showTips(v, mContext.getString(R.string.impact_alert_notification, fixName(container.getName()), data.getG(), data.getDate()), container.getIdentifier(), data.getDate(), true);
                            }
                        });
                    }
                }
            }
        }
    }

}
