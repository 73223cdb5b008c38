/*
 * Opens the instrument list's left drawer and finds the What's New item by its tag. It checks that
 * the screen the item opens shows its title, and that closing the screen stores "1.4.1" under
 * WHATS_NEW_VERSION_SHOWN in SpCache. The drawer must be drawn frame by frame before its
 * RecyclerView lays out any children, which draw does.
 */
package com.almero.humiditrak.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.almero.humiditrak.R;
import com.almero.humiditrak.utils.SpCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stub.cloud.CloudServer;
import stub.host.AppHost;

/** The drawer's What's New screen. */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewTest {

    @Test
    public void drawerOpensWhatsNewAndClosingRecordsTheVersion() throws Exception {
        CloudServer cloud = AppHost.startCloud();
        AppHost.prepareDevice();
        Activity list = AppHost.signIn("news@example.com", "secret1");

        list.findViewById(R.id.fl_main).findViewById(R.id.iv_toolbar_left).performClick();
        draw(list);
        RecyclerView menu = list.findViewById(R.id.fl_menu).findViewById(R.id.recyclerView);
        View whatsNew = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Menu rows are tagged with their layout resource id. Comparing through String.valueOf
            // matches the tag whether it holds an Integer or a String. If several rows match, the
            // last one is kept.
            if (String.valueOf(R.layout.whats_new_item).equals(String.valueOf(menu.getChildAt(i).getTag()))) {
                whatsNew = menu.getChildAt(i);
            }
        }
        whatsNew.performClick();
        // settle returns the activity shown after the click, here the new screen.
        Activity shown = AppHost.settle(list);

        assertEquals(WhatsNewActivity.class, shown.getClass());
        assertTrue(AppHost.texts(shown).contains("What's New"));
        shown.findViewById(R.id.iv_toolbar_back).performClick();
        assertTrue(shown.isFinishing());
        // The version is written as the screen closes, so it can be read right after the back tap.
        assertEquals("1.4.1", SpCache.getString("WHATS_NEW_VERSION_SHOWN", ""));
        cloud.stop();
    }

    /** Runs the screen's frames for a second (the drawer slides as the screen is drawn). */
    private static void draw(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas();
        // 60 steps of 16 ms give 960 ms of looper time. A draw follows each step, so the drawer's
        // slide moves forward and its list lays out.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }
}
