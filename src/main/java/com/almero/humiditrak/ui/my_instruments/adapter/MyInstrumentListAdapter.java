/*
 * Shows one row per Container: an avatar, a name, a Bluetooth icon, a battery gauge drawn into a
 * bitmap, an update label, motion and proximity toggles, and a nested four-column grid of
 * notification icons. setData copies the caller's list. onBindViewHolder hands each item and the
 * current branding configuration to ViewHolder.bind, which fills every view on each bind because
 * holders are recycled. Taps flow back to the owning fragment, while the motion and proximity
 * toggles write straight into the Container. The holder keeps its grid adapter between binds and
 * points it at the new container each time.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import butterknife.OnClick;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.BSCircleImageView;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.almero.humiditrak.ui.my_instruments.InstrumentBaseFragment;
import com.almero.humiditrak.ui.my_instruments.ItemClickSupport;
import com.almero.humiditrak.ui.my_instruments.MyInstrumentListBrandingConfiguration;
import com.almero.humiditrak.ui.my_instruments.models.NotifyModel;
import com.almero.humiditrak.utils.BSBatteryStatus;
import com.almero.humiditrak.utils.Common;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyInstrumentListAdapter extends RecyclerView.Adapter<MyInstrumentListAdapter.ViewHolder> {

    /**
     * This is the fragment's activity, captured once. The fragment has to be attached when the
     * adapter is built, or the string, color and grid lookups later have no context.
     */
    private Context context;

    /**
     * Holds a copy of the list. Changes to the caller's list do not show until setData is called
     * again.
     */
    private List<Container> items = new ArrayList<>();
    private ItemClickSupport.OnItemClickListener onItemClickListener;

    private InstrumentBaseFragment fragment;
    private MyInstrumentListBrandingConfiguration configuration;
    private RecyclerView mainRecyclerView;

    public MyInstrumentListAdapter(InstrumentBaseFragment fragment, MyInstrumentListBrandingConfiguration configuration, RecyclerView mainRecyclerView) {
        this.fragment = fragment;
        this.configuration = configuration;
        context = fragment.getActivity();
        this.mainRecyclerView = mainRecyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the row's layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_instrument_brief_new, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Only stores the configuration. Visible rows pick it up on their next onBindViewHolder, since
     * nothing is notified here.
     */
    public void setBrandingConfiguration(MyInstrumentListBrandingConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Sets list of item to display in the adapter then
     * notifies the adapter that items are changed.
     */
    public void setDataNotify(List<Container> conts) {
        setData(conts);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents without notifying, so the caller must trigger a redraw. A null list
     * throws from addAll.
     */
    public void setData(List<Container> conts) {
        items.clear();
        items.addAll(conts);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, so a Container from the list
        // comes back here.
        holder.bind(getItemAtPosition(position), configuration);
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    public void setOnItemClickListener(ItemClickSupport.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * The label is only touched when OTAU is enabled. Otherwise it keeps its layout or
     * previous-row state. With no device or state NONE it is hidden. AVAILABLE shows "available"
     * in the default color, and any other state shows "required" in alert red.
     */
    private void setUpdateAvailable(ViewHolder viewHolder, Container container) {
        if (configuration.isOTAUEnabled()) {
            Device device = container.getDevice();
            if (device == null) {
                viewHolder.tv_update_available.setVisibility(View.GONE);
            } else if (device.isUpgradeAvailable() == Device.DeviceUpgradeStateEnum.DEVICE_UPGRADE_STATE_NONE) {
                viewHolder.tv_update_available.setVisibility(View.GONE);
            } else if (device.isUpgradeAvailable() == Device.DeviceUpgradeStateEnum.DEVICE_UPGRADE_STATE_AVAILABLE) {
                viewHolder.tv_update_available.setVisibility(View.VISIBLE);
                viewHolder.tv_update_available.setText(R.string.otau_available);
                // The layout's original color is restored here because a recycled holder may still
                // be red from an earlier row.
                viewHolder.tv_update_available.setTextColor(viewHolder.defaultUpdateColor);
            } else {
                viewHolder.tv_update_available.setVisibility(View.VISIBLE);
                viewHolder.tv_update_available.setText(R.string.otau_required);
                viewHolder.tv_update_available.setTextColor(ContextCompat.getColor(context, R.color.alert_red));
            }
        }
    }

    /**
     * @param name String which will be use as name
     * @return Correct display name
     */
    private String fixName(String name) {
        // Uses the lowercase fallback, so the name reads correctly mid-sentence, as in the battery
        // alert.
        return fixName(name, false);
    }

    /**
     * @param name        String which will be use as name
     * @param capitalized Whether the fallback name starts with a capital letter
     *                    ("Your sensor" instead of "your sensor")
     * @return Correct display name
     */
    private String fixName(String name, boolean capitalized) {
        // For example, null or "" gives "Your sensor" when capitalized and "your sensor"
        // otherwise. A non-empty name is returned unchanged.
        if (name == null || name.length() == 0) {
            String format = capitalized ? "Your" : "your";
            name = String.format(Locale.getDefault(), "%s sensor", format);
        }
        return name;
    }

    public Container getItemAtPosition(int position) {
        // Returns null for positions at or past the end instead of throwing.
        return position < items.size() ? items.get(position) : null;
    }

    /**
     * Holds one row's views, the Container it currently shows and a grid adapter that is reused
     * across rebinds. It also serves as the click listener for the name, the battery icon and the
     * grid.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.ctm_cirle_image_view_avatar)
        BSCircleImageView ctm_cirle_image_view_avatar;
        @Bind(R.id.iv_wifi)
        ImageView iv_wifi;
        @Bind(R.id.iv_battery_top)
        ImageView iv_battery_top;
        @Bind(R.id.tv_instrument_name)
        TextView tv_instrument_name;
        @Bind(R.id.tv_update_time)
        TextView tv_update_time;
        @Bind(R.id.recyclerView)
        TouchyRecyclerView recyclerView;
        @Bind(R.id.iv_container_brand)
        ImageView iv_container_brand;
        @Bind(R.id.tv_update_available)
        TextView tv_update_available;
        @Bind(R.id.horizontal_separator_underline)
        BSUnderline horizontal_separator_underline;
        @Bind(R.id.motion_stage)
        RelativeLayout motion;
        @Bind(R.id.proximity_stage)
        RelativeLayout proximity;
        @Bind(R.id.motion_status)
        TextView motionStatus;
        @Bind(R.id.proximity_status)
        TextView proximityStatus;

        @Bind(R.id.swipe_item)
        SwipeRevealLayout swipeLayout;

        /**
         * Created by configureList on the first bind that has a device. Later binds reuse it.
         */
        private NotificationIconsAdapter notificationIconsAdapter;
        /**
         * Set by bind and read at tap time, so every handler acts on the row that is currently
         * bound.
         */
        private Container container;
        private ColorStateList defaultUpdateColor;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // This must run after ButterKnife.bind, which assigns the field. It captures the
            // layout color before any bind recolors it.
            defaultUpdateColor = tv_update_available.getTextColors();
        }

        @OnClick({R.id.motion_stage, R.id.proximity_stage})
        public void onMotionActionClick(View view) {
            try {
                switch (view.getId()) {
                    case R.id.motion_stage:
                        container.setMotionEnabled(turnView(!container.isMotionEnabled(), motion, motionStatus));
                        break;
                    case R.id.proximity_stage:
                        container.setProximityEnabled(turnView(!container.isProximityEnabled(), proximity, proximityStatus));
                        break;
                }
            } catch (Exception e) {
            }
        }

        public void bind(final Container container, MyInstrumentListBrandingConfiguration configuration) {
            this.container = container;
            try {
                // Shows the stored flags on both stages. Exceptions are dropped so the rest of
                // bind still runs.
                turnView(container.isProximityEnabled(), proximity, proximityStatus);
                turnView(container.isMotionEnabled(), motion, motionStatus);
            } catch (Exception e) {
            }
            if("Boveda".equalsIgnoreCase("safeandsound"))
            {
                tv_update_time.setVisibility(View.GONE);
            }

            Device device = container.getDevice();

            // Both branches set the avatar, so a recycled holder never keeps the previous row's
            // picture.
            if (container.getImage() != null) {
                ctm_cirle_image_view_avatar.setImageBitmap(container.getImage());
            } else {
                ctm_cirle_image_view_avatar.setImageResource(R.mipmap.default_container_avatar);
            }
            // A new listener is set on each bind and captures this row's container.
            ctm_cirle_image_view_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.onContainerImageTapAction(container);
                }
            });

            // A null or empty name shows the no_name string. fixName is not used for the title.
            tv_instrument_name.setText(TextUtils.isEmpty(container.getName()) ? context.getString(R.string.no_name)
                    : container.getName());

            // Name taps go to onClick, the same path as a row tap.
            tv_instrument_name.setOnClickListener(this);
            setUpdateAvailable(this, container);
            // With no device the battery and notification grid are hidden, and the time label
            // reads "not linked".
            if (device == null) {
                setSensorNotConnected();
                iv_battery_top.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                tv_update_time.setText(context.getString(R.string.not_linked));
            } else {
                iv_battery_top.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                setBattery(container);
                try {
                    configureList();
                } catch (Exception e) {
                }
                if (container.getErrorCodeData() != null) {
                    if (container.getErrorCodeData().size() > 0) {
                        // Uses the date of the last element in the error-code list as the
                        // "updated" time. With three points, index 2 is read. Each element must be
                        // an ErrorCodeDataPoint, or the cast throws.
                        tv_update_time.setText(Common.updatedAtValue(context, ((DataPoint.ErrorCodeDataPoint) container.getErrorCodeData().get(container.getErrorCodeData().size() - 1)).getDate().getTime()));
                    } else
                        tv_update_time.setText(context.getString(R.string.na));
                } else
                    tv_update_time.setText(context.getString(R.string.na));
                // A version 4 device counts as connected when it is inside beacon range or
                // connected over BLE. Older devices count only on BLE connected, and every other
                // BLE state shows not connected.
                if (device.isVersion4()) {

                    if ((device.getBeaconState() == Device.BeaconState.BEACON_STATE_INSIDE) ||
                            (device.getBLEState() == Device.BLEState.BLE_STATE_CONNECTED)) {
                        setSensorConnected();
                    } else {
                        setSensorNotConnected();
                    }
                } else {
                    switch (device.getBLEState()) {
                        case BLE_STATE_CONNECTED:
                            setSensorConnected();
                            break;
                        case BLE_STATE_DISCONNECTED:
                            setSensorNotConnected();
                            break;
                        default:
                            setSensorNotConnected();
                            break;
                    }
                }
            }
            // Branding runs last, after configureList may have created the grid adapter, so the
            // grid gets the configuration on its first bind too.
            applyBranding(configuration);
        }

        /**
         * The first call builds the grid with four columns and makes this holder its click target.
         * Later calls switch the existing adapter to the new container. Each call then adds or
         * removes the six icons for this container.
         */
        private void configureList() {
            if (notificationIconsAdapter == null) {
                notificationIconsAdapter = new NotificationIconsAdapter(context,
                        container,
                        fragment);
                notificationIconsAdapter.setOnContainerClickListener(this);

                final GridLayoutManager manager = new GridLayoutManager(context, 4);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(notificationIconsAdapter);

                // A tap on empty grid space behaves like a row tap. It goes through onClick, which
                // either opens the instrument or closes the swipe.
                recyclerView.setOnNoChildClickListener(new TouchyRecyclerView.OnNoChildClickListener() {
                    @Override
                    public void onNoChildClick() {
                        onClick(null);
                    }
                });
            } else {
                notificationIconsAdapter.setContainer(container);
                notificationIconsAdapter.notifyDataSetChanged();
            }

            // Add default items
            notificationIconsAdapter.addAction(new NotifyModel(1, NotifyModel.TYPES.HUMIDITY));
            notificationIconsAdapter.addAction(new NotifyModel(2, NotifyModel.TYPES.TEMPERATURE));
            notificationIconsAdapter.addAction(new NotifyModel(3, NotifyModel.TYPES.TRACKING));
            NotifyModel impactModel = new NotifyModel(4, NotifyModel.TYPES.IMPACT);
            // The impact icon is removed when not visible, because the reused adapter may still
            // hold it from the row bound before.
            if (impactModel.getVisibility(context, container)) {
                notificationIconsAdapter.addAction(impactModel);
            } else {
                notificationIconsAdapter.removeAction(impactModel);
            }

            NotifyModel motionModel = new NotifyModel(5, NotifyModel.TYPES.MOTION);
            // The motion and proximity icons need both the user's toggle and the model's own
            // visibility check.
            if (container.isMotionEnabled() && motionModel.getVisibility(context, container)) {
                notificationIconsAdapter.addAction(motionModel);
            } else {
                notificationIconsAdapter.removeAction(motionModel);
            }

            NotifyModel proximityModel = new NotifyModel(6, NotifyModel.TYPES.PROXIMITY);
            if (container.isProximityEnabled() && proximityModel.getVisibility(context, container)) {
                notificationIconsAdapter.addAction(proximityModel);
            } else {
                notificationIconsAdapter.removeAction(proximityModel);
            }
            // A single refresh runs after all the additions and removals.
            notificationIconsAdapter.notifyDataSetChanged();
        }


        /**
         * An unknown state shows the gray icon, and tapping it acts as a row tap. A low state
         * draws the fill in the alert color, and a tap shows a tip with the percentage. Any other
         * state draws the normal color, and a tap acts as a row tap.
         */
        private void setBattery(Container container) {
            final BSBatteryStatus battStatus = new BSBatteryStatus(container);
            BSBatteryStatus.BSBatteryState batteryState = battStatus.getBatteryState();
            if (batteryState == BSBatteryStatus.BSBatteryState.BSBatteryStateUnknown) {
                doNullBatteryData();
            } else if (batteryState == BSBatteryStatus.BSBatteryState.BSMeasurementStateLow) {
                setBatteryImage(drawBatteryWithCapacity(battStatus.getBatteryValue(), true));
                iv_battery_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // fixName(null) always yields "your sensor" here.
                        fragment.showTips(v,
                                context.getString(R.string.battery_alert, battStatus.getBatteryValue(), fixName(null)),
                                container.getIdentifier(), null, false);
                    }
                });
            } else {
                setBatteryImage(drawBatteryWithCapacity(battStatus.getBatteryValue(), false));
                iv_battery_top.setOnClickListener(this);
            }
        }

        private void doNullBatteryData() {
            setBatteryGray();
            iv_battery_top.setOnClickListener(this);
        }

        void setBatteryImage(Bitmap bitmap) {
            iv_battery_top.setImageBitmap(bitmap);
        }

        void setBatteryGray() {
            iv_battery_top.setImageResource(R.mipmap.battery_normal);
        }

        /**
         * Draws a fill bar over a copy of the battery icon and returns the copy. The bar starts at
         * the left edge of a slot centered in the image and grows rightward with percent. For
         * example, a 100 px wide icon with a width fraction of 0.6 gives a 60 px slot from x=20.
         * At 50% the fill runs from 20 to 50.
         */
        private Bitmap drawBatteryWithCapacity(int percent, boolean isLowCapacity) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = true;
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Paint paint = new Paint();

            // Clamps percent to 0–100, so 130 draws a full bar and -5 draws none.
            if (percent < 0) {
                percent = 0;
            }
            if (percent > 100) {
                percent = 100;
            }

            Bitmap bitmap_org;

            if (isLowCapacity) {
                bitmap_org = BitmapFactory.decodeResource(fragment.getResources(),
                        R.mipmap.battery_alert);
                paint.setAntiAlias(true);
                int color = ContextCompat.getColor(fragment.getActivity().getApplicationContext(), R.color.battery_alert);
                paint.setColor(color);

            } else {
                bitmap_org = BitmapFactory.decodeResource(fragment.getResources(),
                        R.mipmap.battery_normal);
                paint.setAntiAlias(true);
                int color = ContextCompat.getColor(fragment.getActivity().getApplicationContext(), R.color.battery_normal);
                paint.setColor(color);
            }

            Bitmap bitmap = Bitmap.createBitmap(bitmap_org);

            // The copy is made mutable because a Canvas can only draw into a mutable bitmap.
            Bitmap bitmap_new = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            TypedValue ta = new TypedValue();
            // Reads the dimen as a float fraction of the icon size, not as a pixel value.
            context.getResources().getValue(R.dimen.battery_fill_width_percentage, ta, true);
            float maxFillWidth = bitmap.getWidth() * ta.getFloat();

            TypedValue tb = new TypedValue();
            context.getResources().getValue(R.dimen.battery_fill_height_percentage, tb, true);
            float maxFillHeight = bitmap.getHeight() * tb.getFloat();

            // The fill height is the slot height less 0.1 px. The top below is lifted by the same
            // 0.1.
            float canvasFillHeight = maxFillHeight - (2 * 0) - (0.1f);
            float canvasFillWidth = maxFillWidth * (percent / 100f) - (percent / 100f) * (2 * 0);
            float startHeight = 0;
            float startWidth = 0;

            Canvas canvas_new = new Canvas(bitmap_new);
            // bitmap_new.getWidth() / 2 is integer division, so a 101 px icon centers on 50, not
            // 50.5.
            float left = (bitmap_new.getWidth() / 2) - (maxFillWidth / 2) - startWidth;
            float top = (bitmap_new.getHeight() / 2) - (maxFillHeight / 2) - startHeight - (0.1f);
            float right = canvasFillWidth + left;
            float bottom = canvasFillHeight + top;
            RectF rect = new RectF(left, top, right, bottom);
            canvas_new.drawRect(rect, paint);

            // Both source bitmaps are released once copied. Only bitmap_new leaves this method.
            bitmap_org.recycle();
            bitmap.recycle();
            return bitmap_new;
        }

        /**
         * On shows full opacity and "ENABLED", off shows 0.4 alpha and "DISABLED", uppercased in
         * the default locale. isOn is returned so callers can pass the result straight into a
         * setter.
         */
        public boolean turnView(boolean isOn, View view, TextView statusView) {
            if (isOn) {
                view.setAlpha(1f);
                statusView.setText(context.getResources().getText(R.string.enabled).toString().toUpperCase());

            } else {
                view.setAlpha(0.4f);
                statusView.setText(context.getResources().getText(R.string.disabled).toString().toUpperCase());
            }
            return isOn;
        }

        public void setSensorNotConnected() {
            // The transparent color hides the Bluetooth icon but keeps the ImageView's space in
            // the layout.
            iv_wifi.setImageResource(R.color.transparent);
        }

        public void setSensorConnected() {
            iv_wifi.setImageResource(R.mipmap.my_instrument_bluetooth);
        }


        /**
         * A null configuration skips branding entirely. If one mapper throws, the error is logged
         * and the mappers after it in the block are skipped. The brand image is chosen from the
         * container's "BRAND" metadata, which defaults to "".
         */
        public void applyBranding(MyInstrumentListBrandingConfiguration configuration) {

            if (configuration != null) {
                try {
                    if (notificationIconsAdapter != null) {
                        notificationIconsAdapter.setBrandingConfiguration(configuration);
                    }
                    configuration.getSeparatorMapper().applyBranding(horizontal_separator_underline);
                    configuration.getBrandImageMapper(container.getMetadataString("BRAND", ""))
                            .applyBranding(iv_container_brand);
                    configuration.getAvatarImageMapper().applyBranding(ctm_cirle_image_view_avatar);
                } catch (Exception e) {
                    Log.BSLog("Error applying branding", e);
                }
            }
        }

        /**
         * Shared by the name, the battery icon, the grid items and empty grid space, which passes
         * null. v is not read.
         */
        @Override
        public void onClick(View v) {
            // A tap only opens the instrument when isClosed() is true. Otherwise it calls close(true)
            // instead.
            if (swipeLayout.isClosed()) {
                fragment.onContainerTapAction(container);
            } else {
                swipeLayout.close(true);
            }
        }
    }
}
