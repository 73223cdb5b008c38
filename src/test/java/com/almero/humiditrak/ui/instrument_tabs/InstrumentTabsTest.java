/*
 * Robolectric tests of the screens shown for one instrument: the summary dials, the History tab's
 * impact list and impact screen, and the Learn tab's web page. setUp signs in a fresh user and
 * builds a StandInSensor but does not add it. So each test first loads readings or impacts into
 * the sensor and only then calls AppHost.addInstrument. Tests open the instrument through
 * openInstrument and switch tabs with selectTab, settling the activity after each tap before
 * reading views.
 */
package com.almero.humiditrak.ui.instrument_tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.activity.ImpactIncidentActivity;
import com.almero.humiditrak.ui.custom.dialview.DialView;
import com.almero.humiditrak.ui.history.HistoryActivity;
import com.almero.humiditrak.utils.BSMeasurementCheck;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ralrovo.Container;
import ralrovo.SystemManager;
import stub.cloud.CloudServer;
import stub.host.AppHost;
import stub.sensor.StandInSensor;

/** Looking at an instrument: the user taps its row in the list and switches the tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stub.sensor")
public class InstrumentTabsTest {

    private static CloudServer sCloud;
    private static int sRun = 0;

    private StandInSensor mSensor;
    private String mSerial;
    private Activity mList;

    @Before
    public void setUp() throws Exception {
        if (sCloud == null) {
            sCloud = AppHost.startCloud();
        }
        AppHost.prepareDevice();
        AppHost.logOutLeftoverUser();
        sRun++;
        mList = AppHost.signIn("tabs" + sRun + "@example.com", "secret1");
        // On the first run, 0x20001 formats to "020001" and gains the suffix "42", giving
        // "02000142".
        mSerial = String.format("%06x42", 0x20000 + sRun);
        mSensor = new StandInSensor(String.format("C0:FF:EE:00:02:%02X", sRun), mSerial, "4.0.2");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void summaryShowsTheSensorsCurrentConditions() {
        // A reading 60000 ms (one minute) old, with 62.4 humidity and 23.2 temperature, is stored
        // on the sensor before the instrument is added.
        mSensor.addEnvironmentalReading(new Date(System.currentTimeMillis() - 60000L), 62.4, 23.2);
        Container container = AppHost.addInstrument(mSensor, mSerial);

        Activity tabs = openInstrument();

        assertEquals(InstrumentTabsActivity.class, tabs.getClass());
        DialView humidity = tabs.findViewById(R.id.dv_Gauge);
        DialView temperature = tabs.findViewById(R.id.dv_summary_gauge);
        assertEquals(62.4, humidity.getCurrentReading(), 0.01);
        // The temperature dial is expected to read 23.0, not the raw 23.2.
        assertEquals(23.0, temperature.getCurrentReading(), 0.01);
        // 23.2 °C lies within the default temperature limits (4.44 to 29.69 °C)
        assertEquals(BSMeasurementCheck.BSMeasurementState.BSMeasurementStateOK, new BSMeasurementCheck(container, tabs).temperatureState());
        // on a phone screen both dials sit above the bottom navigation
        int[] dial = new int[2];
        int[] bar = new int[2];
        temperature.getLocationOnScreen(dial);
        tabs.findViewById(R.id.tv_bottom_navigation).getLocationOnScreen(bar);
        // The dial's bottom edge, its top y plus its height, must not pass the bar's top y.
        assertTrue(dial[1] + temperature.getHeight() <= bar[1]);
        // No reorder profile yet: the pack line asks for one
        assertTrue(AppHost.texts(tabs).contains("SET UP AUTOMATIC REORDERS"));
    }

    @Test
    public void summaryFollowsTheSensorsNewerAdvertisement() {
        // An older reading, 600000 ms (ten minutes) back, gives the humidity dial its starting
        // value of 50.0.
        mSensor.addEnvironmentalReading(new Date(System.currentTimeMillis() - 600_000L), 50.0, 20.0);
        AppHost.addInstrument(mSensor, mSerial);
        Activity tabs = openInstrument();

        // The sensor measures again and advertises it; the phone's next scan hears it
        mSensor.addEnvironmentalReading(new Date(), 57.0, 21.0);
        mSensor.advertise();
        SystemManager.shared().getDeviceManager().stopScanning();
        // Stopping and restarting the scan makes the device manager pick up the new advertisement,
        // and settling lets the dial update.
        SystemManager.shared().getDeviceManager().startScanning();
        AppHost.settle(tabs);

        // 57.0 is the newer reading's humidity, replacing the 50.0 the screen opened with.
        assertEquals(57.0, ((DialView) tabs.findViewById(R.id.dv_Gauge)).getCurrentReading(), 0.01);
    }

    @Test
    public void historyMenuListsTheImpactsTheSensorReported() {
        long now = System.currentTimeMillis();
        // Three impacts at now minus 86400000 ms (one day), now minus 60000 ms, and now; each has
        // x 0.5 and y -1.0, with z growing from 1.0 to 2.0.
        mSensor.addImpact(new Date(now - 86_400_000L), 0.5, -1.0, 1.0);
        mSensor.addImpact(new Date(now - 60_000L), 0.5, -1.0, 1.5);
        // This impact's vector length is √(0.25 + 1 + 4) = √5.25 ≈ 2.291, which matches the
        // "Impact of 2.29" text looked for below.
        mSensor.addImpact(new Date(now), 0.5, -1.0, 2.0);
        AppHost.addInstrument(mSensor, mSerial);
        Activity tabs = openInstrument();

        // The History tab's impact list: newest first, a date header above the first impact of
        // each date (today's two, then yesterday's one)
        tabs = selectTab(tabs, 1);
        tabs.findViewById(R.id.bsbtn_impact).performClick();
        AppHost.settle(tabs);
        ListView list = tabs.findViewById(R.id.lv_impact_list);
        List<Integer> headers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates each row fresh, so every row's header is
            // checked without the list being laid out.
            headers.add(list.getAdapter().getView(i, null, list).findViewById(R.id.impact_row_header).getVisibility());
        }
        assertEquals(List.of(View.VISIBLE, View.GONE, View.VISIBLE), headers);

        // The History screen as a list sub-view opens it; its toolbar menu, then "motion"
        Activity history = AppHost.settle(Robolectric.buildActivity(HistoryActivity.class, new Intent(tabs, HistoryActivity.class)).setup().get());
        // The toolbar's right icon opens a popup menu, found as the latest popup the application
        // showed.
        history.findViewById(R.id.iv_toolbar_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_motion).performClick();
        Activity impacts = AppHost.settle(history);

        assertEquals(ImpactIncidentActivity.class, impacts.getClass());
        ListView rows = impacts.findViewById(R.id.lv_impact_incident);
        shadowOf(rows).populateItems();
        // Header views are subtracted, so only the three impact rows are counted.
        assertEquals(3, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
        assertTrue(AppHost.texts(impacts).stream().anyMatch(text -> text.startsWith("Impact of 2.29")));
    }

    @Test
    public void learnTabOpensTheLearnPage() {
        AppHost.addInstrument(mSensor, mSerial);

        // Position 2 of the bottom navigation is the Learn tab.
        Activity tabs = selectTab(openInstrument(), 2);

        // An instrument without a brand gets the default page
        WebView page = tabs.findViewById(R.id.wv_learn_more);
        assertEquals("http://learn.example/index/", shadowOf(page).getLastLoadedUrl());
        assertEquals("Learn More", tabs.getTitle());
    }

    /** Taps the instrument's row in the list (the list's first row is its header). */
    private Activity openInstrument() {
        mList = AppHost.settle(mList);
        ListView rows = mList.findViewById(R.id.lv_instrument_list);
        shadowOf(rows).populateItems();
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        // Settling returns the instrument's tabs activity that the row tap started.
        return AppHost.settle(mList);
    }

    /** Taps the bottom navigation item at the given position. */
    private static Activity selectTab(Activity tabs, int position) {
        // The navigation's first child holds the items in order, so position 1 is History and
        // position 2 is Learn in these tests.
        BottomNavigationView navigation = tabs.findViewById(R.id.tv_bottom_navigation);
        ((ViewGroup) navigation.getChildAt(0)).getChildAt(position).performClick();
        return AppHost.settle(tabs);
    }
}
