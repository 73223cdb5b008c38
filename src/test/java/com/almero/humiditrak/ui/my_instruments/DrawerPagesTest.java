/*
 * Robolectric tests of three drawer items on the instruments screen: shop, web account and FAQ.
 * setUp signs in a new user and opens the drawer. tapDrawer then clicks the row whose tag is the
 * wanted layout and returns the activity that follows. The two web pages are checked by their last
 * loaded URL, which must end in the query that tokens builds from the signed-in user. The FAQ is
 * checked by reading, through reflection, the options Hotline recorded.
 */
package com.almero.humiditrak.ui.my_instruments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.my_account.MyAccountActivity;
import com.almero.humiditrak.ui.shop.ShopActivity;

import com.freshdesk.hotline.FaqOptions;
import com.freshdesk.hotline.Hotline;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralrovo.SystemManager;
import ralrovo.User;
import stub.host.AppHost;

/** The drawer's web pages and help: shop, web account and FAQs. */
@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {

    private Activity mList;

    /**
     * Numbers the users signed in by this class; it is pre-incremented, so the first user gets 1.
     */
    private static int sRun;

    @Before
    public void setUp() throws Exception {
        // The SDK keeps its user across the methods of a class: one cloud; the last user leaves.
        if (System.getProperty("ralrovo.baseUrl") == null) {
            AppHost.startCloud();
        } else {
            AppHost.logOutLeftoverUser();
        }
        AppHost.prepareDevice();
        // Opening the drawer here lets tapDrawer find its rows.
        mList = AppHost.signIn("drawer" + (++sRun) + "@example.com", "secret1");
        ((MyInstrumentActivity) mList).openDrawer();
    }

    /** Taps the drawer row whose layout is the given one; returns the screen shown then. */
    private Activity tapDrawer(int layout) {
        RecyclerView menu = (RecyclerView) mList.findViewById(R.id.recyclerView);
        // Only rows currently attached to the RecyclerView are searched; each row's tag holds a
        // layout resource id as text, which is parsed and compared.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (Integer.parseInt(row.getTag().toString()) == layout) {
                row.performClick();
                return AppHost.settle(mList);
            }
        }
        throw new AssertionError("no drawer row " + layout);
    }

    /**
     * Builds the query appended to the web page addresses: the user's external token, the
     * username, then a fixed code.
     */
    private static String tokens() {
        User user = SystemManager.shared().getCloud().getUser();
        return "&api_token=" + user.getExternalTokens().getBovedaKey() + "&api_token_user_email=" + user.getUsername() + "&code=BLU";
    }

    @Test
    public void shopOpensTheBrandedShopPageWithTheUsersToken() {
        Activity shop = tapDrawer(R.layout.shop_item);
        assertEquals(ShopActivity.class, shop.getClass());
        WebView page = (WebView) shop.findViewById(R.id.wv_shop);
        // The shop page's address is its base followed by the tokens query.
        assertEquals("http://127.0.0.1/shop?view=shop" + tokens(), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void accountOpensTheBrandedAccountPageWithTheUsersToken() {
        Activity account = tapDrawer(R.layout.account_item);
        assertEquals(MyAccountActivity.class, account.getClass());
        WebView page = (WebView) account.findViewById(R.id.wv_my_account);
        assertEquals("http://127.0.0.1/account?view=account" + tokens(), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void faqAsksHotlineForTheFaqCategoriesOfTheAppsTag() throws Exception {
        tapDrawer(R.layout.faq_item);
        // Reads the list of screens Hotline has shown; its last entry is the FaqOptions this tap
        // passed.
        List<?> shown = (List<?>) field(Hotline.getInstance(mList), "mScreensShown");
        FaqOptions faq = (FaqOptions) shown.get(shown.size() - 1);
        assertEquals(Collections.singletonList("faq"), field(faq, "mTags"));
        assertEquals("Helpful Tips", field(faq, "mFilteredViewTitle"));
        assertEquals(FaqOptions.FilterType.CATEGORY, field(faq, "mFilterType"));
    }

    /** What the Hotline stand-in recorded. */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class, not its superclasses, so the
        // field must be declared there.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
