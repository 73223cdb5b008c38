package com.almero.humiditrak.ui.branding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.widget.TextView;

import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.branding.mappers.BSKerningTextViewMapper;
import com.almero.humiditrak.ui.branding.mappers.TextViewMapper;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.instrument_tabs.InstrumentTabsBrandingConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The branding file (res/raw/<app_config_file>) as the app loads it: the BrandingManager its
 * Dagger component builds in AppContext.onCreate. Every screen's presenter asks the root
 * configuration for its node, by getter or by viewType, and dereferences the answer; its mappers
 * apply a font's kerning.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandingFileTest {

    @Test
    public void everyScreenGetsItsConfiguration() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        BrandingConfiguration root = app.getApplicationComponent().provideBrandingManager().getBrandingConfiguration();
        assertNotNull("branding file did not parse", root);
        assertEquals("boveda", root.getString(BrandingStrings.VENDOR_ID_STRING));

        assertNotNull(root.getSplashBrandingConfiguration());
        assertNotNull(root.getLoginBrandingConfiguration());
        assertNotNull(root.getIntroViewBrandingConfiguration());
        assertNotNull(root.getForgotPasswordBrandingConfiguration());
        assertNotNull(root.getSignUpBrandingConfiguration());
        assertNotNull(root.getMyInstrumentListBrandingConfiguration());
        assertNotNull(root.getAddNewInstrumentBrandingConfiguration());
        assertNotNull(root.getInstrumentDetailsBrandingConfiguration());
        assertNotNull(root.getInstrumentSettingsBrandingConfiguration());
        assertNotNull(root.getSummaryBrandingConfiguration());
        assertNotNull(root.getPurchasingBrandingConfiguration());
        assertNotNull(root.getCalibrationBrandingConfiguration());
        // the left menu resolves the account and shop screens of its items
        assertNotNull(root.getMyInstrumentLeftMenuBrandingConfiguration());

        // activities; the settings menu is a fragment, its items open the alert pages
        for (String view : new String[] {"tabView", "temperatureAlertView", "humidityAlertView",
                "lowBatteryView", "impactAlertsView", "motionAlertsView"}) {
            assertNotNull(view, root.getNestedBrandingConfiguration(view));
        }
        for (String view : new String[] {"summaryView", "historyView", "learnView", "calibrationView",
                "settingsView", "shopView", "accountView"}) {
            assertNotNull(view, root.getNestedBrandingFragmentConfiguration(view));
        }

        // the tab bar finds its default tab
        InstrumentTabsBrandingConfiguration tabs = (InstrumentTabsBrandingConfiguration) root.getNestedBrandingConfiguration("tabView");
        assertNotNull(tabs.getTabViewMapper());
        // every font file the branding file names opens
        for (BrandingFont font : root.getBrandingFonts().values()) {
            assertNotNull(font.fontName, font.getFontTypeface(app));
        }
    }

    @Test
    public void aFontsKerningWidensTheSpaceBetweenTheLetters() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        BrandingConfiguration root = app.getApplicationComponent().provideBrandingManager().getBrandingConfiguration();
        BrandingFont font = root.getBrandingFonts().values().iterator().next().deepClone().setKerning(3);

        BSKerningTextView label = new BSKerningTextView(app);
        label.setText("OK");
        BSKerningTextViewMapper.builder().setTextFont(font).build().applyBranding(label);
        TextView text = new TextView(app);
        text.setText("OK");
        TextViewMapper.builder().setTextFont(font).build().applyBranding(text);

        for (TextView view : new TextView[] {label, text}) {
            assertEquals("O\u00A0K", view.getText().toString());
            ScaleXSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.length(), ScaleXSpan.class);
            assertEquals(3f, spans[0].getScaleX(), 0f);
        }
    }
}
