/*
 * Robolectric tests that sign a fresh user in to the instruments list, open its side drawer, and
 * drive the drawer's rows and the avatar picker through real views. The stub cloud is held in a
 * static field, so the whole class shares one server. Each setUp signs in a new numbered user,
 * taps the toolbar's left icon, and runs frames so the drawer has slid open before the test body
 * starts. Taps go through click, which idles the main looper after each one, and AppHost.settle
 * returns whichever activity is then shown. tearDown logs out any user still signed in.
 */
package com.almero.humiditrak.ui.my_instruments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.activity.CropImageActivity;
import com.almero.humiditrak.ui.activity.TextViewActivity;
import com.almero.humiditrak.ui.login.LoginActivity;
import com.almero.humiditrak.ui.splash.SplashActivity;
import com.almero.humiditrak.utils.SpCache;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import ralrovo.Cloud;
import ralrovo.SystemManager;
import stub.cloud.CloudServer;
import stub.host.AppHost;

/** The drawer of the instruments list: log out, profile picture, units, licences. */
@RunWith(RobolectricTestRunner.class)
public class LeftMenuTest {

    /**
     * Started by the first setUp and kept for the rest of the class, because setUp only starts a
     * server while this is still null.
     */
    private static CloudServer sCloud;
    /**
     * Counts sign-ins so that no test reuses another's account: the first setUp's user name begins
     * menu1, the second's menu2, and so on.
     */
    private static int sUsers;

    private String mEmail;
    private Activity mMain;

    @Before
    public void setUp() throws Exception {
        if (sCloud == null) {
            sCloud = AppHost.startCloud();
        }
        AppHost.prepareDevice();
        // The counter is incremented before it is read, so numbering starts at 1.
        mEmail = "menu" + (++sUsers) + "@example.com";
        mMain = AppHost.signIn(mEmail, "Secret123");
        // The drawer lookups below search this activity, so the sign-in has to land on the
        // instruments list.
        assertEquals(MyInstrumentActivity.class, mMain.getClass());
        // The left toolbar icon sits inside the main frame. Searching that frame first picks out
        // this icon rather than any other view with the same id.
        click(mMain.findViewById(R.id.fl_main).findViewById(R.id.iv_toolbar_left));
        // The drawer only slides while frames are drawn, so its rows are not laid out for menuRow
        // until frames has run.
        frames();
    }

    @After
    public void tearDown() {
        // the SDK outlives the test: the next one starts logged out
        AppHost.logOutLeftoverUser();
    }

    @Test
    public void logOutReturnsToLoginAndForgetsTheCredential() {
        // While signed in, the SDK keeps a user file in the app's private ralrovo directory (mode
        // 0). The test checks that logout deletes this file.
        File saved = new File(SystemManager.shared().getConfig().getContext().getDir("ralrovo", 0), "user");
        assertTrue(saved.exists());
        click(menuRow(R.layout.logout_item));
        // settle returns the activity now in front, which should be the login screen.
        Activity shown = AppHost.settle(mMain);

        assertEquals(LoginActivity.class, shown.getClass());
        assertEquals(Cloud.UserState.USER_STATE_LOGGED_OUT, SystemManager.shared().getCloud().getUserStatus());
        // The saved email and password are both reset to empty, not just removed, since the
        // default read back here is also empty.
        assertEquals("", SpCache.getString("EMAIL", ""));
        assertEquals("", SpCache.getString("PASSWORD", ""));
        assertFalse(saved.exists());
        // the next start asks for the login again
        assertEquals(LoginActivity.class, AppHost.launch(SplashActivity.class).getClass());
    }

    @Test
    public void unitsSwitchIsKeptWhenTheDrawerCloses() throws Exception {
        // A new user's units switch starts unchecked. Checking it sets the static Celsius flag at
        // once, before the drawer is closed.
        SwitchButton units = menuRow(R.layout.units_item).findViewById(R.id.ctm_sb_units);
        assertFalse(units.isChecked());
        click(units);
        assertTrue(AppConfig.in_celsius);
        // The stored values are checked only after Back closes the drawer and frames have run.
        mMain.onBackPressed();
        frames();

        // The cloud user's metadata holds the units as an int. In this test, 0 goes with the
        // checked, Celsius state.
        assertEquals(0, SystemManager.shared().getCloud().getUser().getMetadata().getInt("UNITS"));
        assertTrue(SpCache.getBoolean("UNITS", false));
        // the choice is kept on the cloud: signing in again brings it back to the app
        AppHost.await(callback -> SystemManager.shared().getCloud().logout(callback));
        // The local preference and the static flag are both cleared here. After the next sign-in,
        // their values can then only have come back from the cloud.
        SpCache.remove("UNITS");
        AppConfig.in_celsius = false;
        // Signs in again from a newly launched splash screen, as a cold start would.
        AppHost.signIn(AppHost.launch(SplashActivity.class), mEmail, "Secret123");
        assertEquals(0, SystemManager.shared().getCloud().getUser().getMetadata().getInt("UNITS"));
        assertTrue(AppConfig.in_celsius);
        assertTrue(SpCache.getBoolean("UNITS", false));
    }

    @Test
    public void pickedAndCroppedPictureBecomesTheAvatar() throws Exception {
        // Tapping the avatar opens a popup with the photo choices. Robolectric records it as the
        // application's latest popup window.
        click(mMain.findViewById(R.id.ctm_cirle_image_view_avatar));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.tv_choose_photo));
        // Choosing a photo starts a request for a result that Robolectric records instead of
        // launching. The test plays the gallery's part.
        Intent gallery = shadowOf(mMain).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());

        // the gallery answers with a picture
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Real PNG bytes of a 40 by 40 bitmap are registered behind the content URI. This lets the
        // app decode an actual image when it opens the returned URI.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        // Hands the gallery's answer to the list activity as if the gallery had finished with OK
        // and the picture's URI.
        shadowOf(mMain).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
        Activity crop = AppHost.settle(mMain);
        assertEquals(CropImageActivity.class, crop.getClass());

        // Cropping finishes the crop activity with a result. Robolectric does not route that
        // result back, so the next line passes its code and intent to the list by hand.
        click(crop.findViewById(R.id.buttonCrop));
        assertTrue(crop.isFinishing());
        shadowOf(mMain).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        AppHost.settle(mMain);

        Bitmap avatar = SystemManager.shared().getCloud().getUser().getImage();
        assertNotNull(avatar);
        ImageView shown = mMain.findViewById(R.id.ctm_cirle_image_view_avatar);
        // The avatar view shows the very bitmap object the cloud user holds, not a copy of it.
        assertSame(avatar, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        // Picking the photo also dismissed the choice popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void photoFromTheCameraGoesToTheCropScreen() throws Exception {
        // a camera app is installed
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Without a matching resolver, no activity would answer the capture intent. Registering
        // one gives the take-photo choice a camera to start.
        shadowOf(mMain.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(mMain.findViewById(R.id.ctm_cirle_image_view_avatar));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_take_photo));
        Intent capture = shadowOf(mMain).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        // the camera app writes the photo where it was asked to, and answers without data
        File[] photos = mMain.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, photos.length);
        // The test writes a JPEG into that file, as the camera app would, before answering.
        try (FileOutputStream out = new FileOutputStream(photos[0])) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent, so the app has to find the photo through the file it
        // named itself.
        shadowOf(mMain).receiveResult(capture, Activity.RESULT_OK, null);
        Activity crop = AppHost.settle(mMain);

        assertEquals(CropImageActivity.class, crop.getClass());
        // The crop screen receives the same URI, under the extra data, that the capture intent
        // named as its output.
        assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getIntent().getParcelableExtra("data"));
    }

    @Test
    public void versionLabelOpensTheOpenSourceLicences() {
        click(mMain.findViewById(R.id.tv_version));
        Activity text = AppHost.settle(mMain);

        assertEquals(TextViewActivity.class, text.getClass());
        // The licence screen shows the open-source libraries title string, and its main text view
        // begins with that heading.
        assertTrue(AppHost.texts(text).contains(text.getString(R.string.open_source_libraries)));
        assertTrue(((TextView) text.findViewById(R.id.textview)).getText().toString().startsWith("Open Source Libraries"));
    }

    /** The drawer row made from the given layout. */
    private View menuRow(int layout) {
        // Only rows currently attached as children are searched, so a row scrolled out of the
        // RecyclerView would not be found.
        RecyclerView menu = mMain.findViewById(R.id.fl_menu).findViewById(R.id.recyclerView);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Both sides are compared as strings, so a tag holding the layout id as an Integer
            // matches just as one holding its decimal text does.
            if (String.valueOf(layout).equals(String.valueOf(menu.getChildAt(i).getTag()))) {
                return menu.getChildAt(i);
            }
        }
        // The error names the layout's resource entry, so a missing row is easy to identify.
        throw new AssertionError("No drawer row " + mMain.getResources().getResourceEntryName(layout));
    }

    /** Runs the screen's frames for a second (the drawer slides as the screen is drawn). */
    private void frames() {
        View screen = mMain.getWindow().getDecorView();
        // The canvas is backed by a bitmap the size of the window. The decor view must already
        // have a non-zero size, because createBitmap throws on a zero width or height.
        android.graphics.Canvas canvas = new android.graphics.Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty steps of 16 ms move the looper's clock about 0.96 s. Drawing after each step lets
        // the drawer animation advance frame by frame.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    /** A tap: the click, then the main looper (ButterKnife lets the next click through only then). */
    private static void click(View view) {
        // The click alone leaves posted work queued, so the looper is idled right after it.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
