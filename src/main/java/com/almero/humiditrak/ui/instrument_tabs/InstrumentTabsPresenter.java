/*
 * Drives the tabbed instrument screen: it applies branding, keeps the title in step with the
 * selected container, warns about sensor updates, and swaps fragments when a bottom-navigation
 * item is picked. onStart must run before navigation works, because it loads the branding
 * configuration that onNavigationItemSelected and onResume read. Tab choice maps a menu item's
 * order to a branding tab, which supplies either a fragment or a coming-soon placeholder. The
 * bottom bar background is a bitmap with a small triangle drawn under the selected item, in colors
 * set through the two setters.
 */
package com.almero.humiditrak.ui.instrument_tabs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import ralrovo.Container;
import ralrovo.Device;
import ralrovo.Log;
import ralrovo.SystemManager;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.base.BasePresenter;
import com.almero.humiditrak.ui.branding.BrandingManager;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.branding.BrandingTab;
import com.almero.humiditrak.ui.learn_more.LearnMoreFragment;
import com.almero.humiditrak.utils.CalendarUtil;
import com.almero.humiditrak.utils.SpCache;

import java.util.Date;

public class InstrumentTabsPresenter extends BasePresenter implements IInstrumentTabsPresenter {
    AppContext mAppContext;
    IInstrumentTabsActivity instrumentTabsActivity;
    BrandingManager mBrandingManager;
    /**
     * True only while the shown fragment is a LearnMoreFragment, which lets isRoot cast current
     * safely.
     */
    boolean learnMoreFragment = false;
    /**
     * Used directly as a color int when the bar bitmap is filled.
     */
    int mBackgroundColor;
    int mBottomNavPipColor = Color.WHITE;
    Fragment current;
    InstrumentTabsBrandingConfiguration instrumentTabsBrandingConfiguration;



    public InstrumentTabsPresenter(IInstrumentTabsActivity instrumentTabsActivity,
                                   AppContext appContext,
                                   BrandingManager brandingManager) {
        this.instrumentTabsActivity = instrumentTabsActivity;
        mAppContext = appContext;
        mBrandingManager = brandingManager;
    }

    @Override
    public void onStart() {
        // The configuration is fetched and branding applied only once; later onStart calls only
        // refresh the title.
        if (instrumentTabsBrandingConfiguration == null) {
            instrumentTabsBrandingConfiguration =
                    (InstrumentTabsBrandingConfiguration)mBrandingManager.getBrandingConfiguration().getNestedBrandingConfiguration(BrandingStrings.USER_INTERFACE_TAB_VIEW);

            instrumentTabsActivity.applyBranding(instrumentTabsBrandingConfiguration);
        }

        updateContainerName();
    }

    @Override
    public void onResume() {
        updateContainerName();

        Device device = null;

        // Finds the device of the container whose identifier matches the selected one; device
        // stays null if none matches.
        for (Container container :SystemManager.shared().getContainerManager().getContainers() ) {
            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                device = container.getDevice();
                break;
            }
        }

        if (instrumentTabsBrandingConfiguration.isOTAUEnabled() && device != null &&
                device.isUpgradeAvailable() != Device.DeviceUpgradeStateEnum.DEVICE_UPGRADE_STATE_NONE) {
            // The timestamp is stored per selected identifier in milliseconds; 0 means no reminder
            // has been recorded.
            long lastUpdate = SpCache.getLong("LAST_SENSOR_UPDATE_REMINDER_" + AppConfig.selectedIdentifier.toString(), 0);
            Date currentDate = CalendarUtil.getCurrentDate();

            // The difference is divided down to seconds, so a reminder 1800 s ago does not pass
            // the 3600 s check, and only a REQUIRED state shows a notice then.
            boolean checkTimeout = (lastUpdate == 0) ||
                    (currentDate.getTime() - lastUpdate) / 1000 > 3600 ||
                    device.isUpgradeAvailable() == Device.DeviceUpgradeStateEnum.DEVICE_UPGRADE_STATE_REQUIRED;

            if (checkTimeout) {
                if (device.isUpgradeAvailable() == Device.DeviceUpgradeStateEnum.DEVICE_UPGRADE_STATE_AVAILABLE) {
                    instrumentTabsActivity.showSensorUpdateNotice(mAppContext.getString(R.string.sensor_update_available));
                } else {
                    instrumentTabsActivity.showSensorUpdateNotice(mAppContext.getString(R.string.sensor_update_required));
                }
            }
        }
    }

    @Override
    public boolean isRoot() {
        // Defaults to true, so the back action is handled by the activity unless a learn-more
        // fragment has inner pages.
        boolean isRoot = true;

        if (learnMoreFragment && current != null) {
            LearnMoreFragment learnMoreFragment =  (LearnMoreFragment)current;
            isRoot =  learnMoreFragment.isRoot();
            if (!isRoot) {
                // Going back inside the fragment here means the caller should not also leave the
                // screen.
                learnMoreFragment.goBack();
            }
        }

        return isRoot;
    }

    public void updateContainerName() {
        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                instrumentTabsActivity.setTitle(container.getName());
                break;
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        boolean success = false;
        if(instrumentTabsBrandingConfiguration != null) {
            // Requires the activity to be an AppCompatActivity to reach its support fragment
            // manager.
            FragmentManager fm = ((AppCompatActivity)instrumentTabsActivity).getSupportFragmentManager();

            // A menu item's order is the tab's array position from the JSON configuration.
            BrandingTab brandingTab = instrumentTabsBrandingConfiguration.getBrandingTabByIndex(item.getOrder());

            if (brandingTab != null ) {
                if(brandingTab.subView != null) {
                    current = (Fragment)brandingTab.subView.getAsFragment();

                    if (current != null) {
                        fm.beginTransaction().replace(R.id.content, current).commit();
                        learnMoreFragment = current instanceof LearnMoreFragment;

                        // All icons are first reset to their normal images so that only the chosen
                        // item shows its selected image.
                        for (int i = 0; i < instrumentTabsActivity.getBottomNavigationView().getMenu().size(); i++) {
                            MenuItem menuItem = instrumentTabsActivity.getBottomNavigationView().getMenu().getItem(i);
                            BrandingTab navBrandingTab = instrumentTabsBrandingConfiguration.getBrandingTabByIndex(menuItem.getOrder());
                            menuItem.setIcon(navBrandingTab.image);
                        }

                        // -1 means the tab has no selected image, so the item keeps its normal
                        // icon.
                        if (brandingTab.selectedImage != -1){ item.setIcon(brandingTab.selectedImage); }
                        success = true;
                    } else {
                        Log.BSLog("Could not create fragment");
                    }
                } else {
                    // A tab without a sub-view still switches to a placeholder, and the selection
                    // counts as successful.
                    ComingSoonFragment comingSoon = ComingSoonFragment.newInstance();
                    fm.beginTransaction().replace(R.id.content, comingSoon).commit();
                    current = comingSoon;
                    learnMoreFragment = false;

                    success = true;
                }
            }
        }

        // False when branding is not yet loaded, no tab matches the order, or the fragment could
        // not be created.
        return success;
    }

    @Override
    public void setBottomNavigationBackround(BottomNavigationView bnv, int index) {
        bnv.getMaxItemCount();
        int width = bnv.getWidth();
        int height = bnv.getHeight();

        // Integer division happens before the conversion to float, and a menu with no items would
        // throw ArithmeticException.
        float itemDimen = width / bnv.getMenu().size();

        float xdpi = bnv.getResources().getDisplayMetrics().densityDpi;
        // Converts densityDpi to a scale of density-independent pixels, e.g. 480 dpi gives 3.
        float density = xdpi / 160;

        float itemMinWidth = 80 * density;
        float itemMaxWidth = 168 * density;
        // Clamps each item width to 80–168 dp; at density 3 that is 240–504 px.
        float itemByWidth = (itemDimen <= itemMinWidth) ? itemMinWidth : (itemDimen >= itemMaxWidth) ? itemMaxWidth : itemDimen;
        // The space left over around the items; it is split in half on each side to center them,
        // and goes negative when the clamp widens the items.
        float itemAroundGap = width -(itemByWidth * bnv.getMenu().size());

        itemByWidth = (itemDimen <= itemMinWidth) ? itemMinWidth : (itemDimen >= itemMaxWidth) ? itemMaxWidth : itemDimen;

        // a bitmap cannot be created before the view has been laid out
        if (height != 0 && width != 0) {
            int centerY = Math.round(6 * density);
            // Center of the item at index. Example: width 1080, four items, density 3 gives items
            // 270 px wide, a gap of 0, and for index 1 a center of 540 + 0 − 135 = 405.
            float centerX = (itemByWidth * (index + 1)) + (itemAroundGap * .5f) - (itemByWidth * .5f);

            Point point = new Point(Math.round(centerX), centerY);
            // The triangle hangs from the top edge: 12 dp wide and 6 dp deep, pointing down at the
            // selected item.
            Point p1 = new Point(point.x - (Math.round(6 * density)), 0);
            Point p2 = new Point(point.x + (Math.round(6 * density)), 0);

            Bitmap endBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            endBitmap = endBitmap.copy(endBitmap.getConfig(), true);
            Canvas canvas = new Canvas(endBitmap);
            // The bar color fills the whole bitmap before the triangle is drawn over it.
            canvas.drawColor(mBackgroundColor);

            Path path = new Path();
            path.moveTo(p1.x, p1.y);
            path.lineTo(point.x, point.y);
            path.lineTo(p2.x, p2.y);
            path.close();

            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setStyle(Paint.Style.FILL);
            p.setStrokeWidth(2.5f);
            p.setColor(mBottomNavPipColor);

            canvas.drawPath(path, p);

            Drawable drawable = new BitmapDrawable(bnv.getResources(), endBitmap);
            bnv.setBackground(drawable);
        }
    }

    @Override
    public void setBottomNavigationBackgroundColor(int backgroundColorResId) {
        // The value is stored and later used directly as a color, not looked up as a resource.
        mBackgroundColor = backgroundColorResId;
    }

    @Override
    public void setBottomNavigationPipColor(int pipColorResId) { mBottomNavPipColor = pipColorResId; }
}
