package com.almero.humiditrak.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.custom.linechart.Entry;
import com.almero.humiditrak.ui.custom.linechart.LineData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import ralrovo.Container;
import stub.cloud.CloudServer;
import stub.host.AppHost;
import stub.sensor.StandInSensor;

/**
 * The History tab of an instrument: charts over date ranges from the readings uploaded to the
 * cloud. A class of its own: the SDK's upload queue runs its 30 s loop only in a class's first test
 * (Robolectric drops the main looper's messages between tests).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stub.sensor")
public class HistoryTest {

    private static final long DAY = 86_400_000L;

    private CloudServer mCloud;
    private StandInSensor mSensor;
    private String mSerial = "03000142";
    private Activity mList;

    @Before
    public void setUp() throws Exception {
        mCloud = AppHost.startCloud();
        AppHost.prepareDevice();
        mList = AppHost.signIn("history@example.com", "secret1");
        mSensor = new StandInSensor("C0:FF:EE:00:03:01", mSerial, "4.0.2");
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    @Test
    public void historyChartsTheUploadedReadingsPerDateRange() throws Exception {
        long now = System.currentTimeMillis();
        mSensor.addEnvironmentalReading(new Date(now - 2 * DAY), 40.0, 18.0);
        mSensor.addEnvironmentalReading(new Date(now - 2 * DAY + 60_000L), 44.0, 20.0);
        mSensor.addEnvironmentalReading(new Date(now - DAY), 50.0, 21.0);
        mSensor.addEnvironmentalReading(new Date(now - 60_000L), 60.0, 22.0);
        Container container = AppHost.addInstrument(mSensor, mSerial);
        upload();
        assertEquals(4, mCloud.getDataPointCount(container.getIdentifier(), "environmental"));

        // The first look also asks the cloud for the instrument's first reading
        Activity tabs = selectTab(openInstrument(), 1);
        drawChart(tabs);

        // Hourly: the last 14 hours, only the latest reading's hour has data
        tabs.findViewById(R.id.rd_hourly).performClick();
        List<Float> hourly = drawChart(tabs);
        assertEquals(14, hourly.size());
        assertEquals(13, Collections.frequency(hourly, -9999f));
        assertTrue(hourly.contains(60f));

        // Daily: the two past days from the cloud's averages, today from the phone's own readings
        tabs.findViewById(R.id.rd_daily).performClick();
        assertEquals(List.of(42f, 50f, 60f), drawChart(tabs));
    }

    /** Lets the sensor's buffers be read and the upload queue's next pass run. */
    private void upload() {
        mList = AppHost.settle(mList);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        mList = AppHost.settle(mList);
    }

    /**
     * Draws the screen as the phone's display does: once for each new chart the app sets (each
     * drawn chart asks for its next period), until the app hides its loading dialog; returns the
     * averages it draws, oldest first.
     */
    private static List<Float> drawChart(Activity tabs) throws InterruptedException {
        View screen = tabs.getWindow().getDecorView();
        Canvas canvas = new Canvas();
        LineData drawn = null;
        long deadline = System.currentTimeMillis() + 30_000;
        while (ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing) && System.currentTimeMillis() < deadline) {
            LineData data = chart(tabs);
            if (data != drawn) {
                drawn = data;
                screen.draw(canvas);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        List<Float> values = new ArrayList<>();
        for (Entry entry : chart(tabs).getDataSetByIndex(0).getYVals()) {
            values.add(entry.getVal());
        }
        return values;
    }

    private static LineData chart(Activity tabs) {
        return ReflectionHelpers.getField(tabs.findViewById(R.id.ctm_line_view_data), "mData");
    }

    /** Taps the instrument's row in the list (the list's first row is its header). */
    private Activity openInstrument() {
        mList = AppHost.settle(mList);
        ListView rows = mList.findViewById(R.id.lv_instrument_list);
        shadowOf(rows).populateItems();
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        return AppHost.settle(mList);
    }

    /** Taps the bottom navigation item at the given position. */
    private static Activity selectTab(Activity tabs, int position) {
        BottomNavigationView navigation = tabs.findViewById(R.id.tv_bottom_navigation);
        ((ViewGroup) navigation.getChildAt(0)).getChildAt(position).performClick();
        return AppHost.settle(tabs);
    }
}
