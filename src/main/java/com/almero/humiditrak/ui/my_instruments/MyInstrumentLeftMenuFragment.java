/*
 * Drives the slide-out menu of the instruments screen, showing the signed-in user's name and
 * avatar, the app version, and a list of entries that open other screens or log out. On resume it
 * reads the user from SystemManager's cloud object, builds or updates the list adapter with the
 * stored temperature unit, and listens for local broadcasts that the user or image has synced; on
 * pause it stops listening. Changing the avatar runs through a popup, runtime permission requests,
 * the camera or a gallery pick, then a crop screen, and the cropped bitmap is written back to the
 * user. When the drawer closes, the chosen unit is saved to the user metadata and announced by
 * broadcast.
 */
package com.almero.humiditrak.ui.my_instruments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import ralrovo.Callback;
import ralrovo.Container;
import ralrovo.Log;
import ralrovo.SystemManager;
import ralrovo.User;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppBrand;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.ui.activity.CropImageActivity;
import com.almero.humiditrak.ui.activity.TextViewActivity;
import com.almero.humiditrak.ui.activity.WebViewActivity;
import com.almero.humiditrak.ui.activity.WhatsNewActivity;
import com.almero.humiditrak.ui.base.BaseFragment;
import com.almero.humiditrak.ui.custom.BSCircleImageView;
import com.almero.humiditrak.ui.custom.BSFileProvider;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.almero.humiditrak.ui.login.LoginActivity;
import com.almero.humiditrak.ui.my_account.MyAccountActivity;
import com.almero.humiditrak.ui.my_instruments.adapter.InstrumentLeftMenuAdapter;
import com.almero.humiditrak.ui.shop.ShopActivity;
import com.almero.humiditrak.utils.CameraUtils;
import com.almero.humiditrak.utils.Common;
import com.almero.humiditrak.utils.Constant;
import com.almero.humiditrak.utils.DensityUtil;
import com.almero.humiditrak.utils.ImageTools;
import com.almero.humiditrak.utils.Permissions;
import com.almero.humiditrak.utils.SpCache;
import com.freshdesk.hotline.FaqOptions;
import com.freshdesk.hotline.Hotline;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyInstrumentLeftMenuFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
        IMyInstrumentBriefListFragment, ItemClickSupport.OnItemClickListener {

    /**
     * Stored in imageSourceIntent so the storage-permission result knows whether to continue to
     * the camera or to the gallery.
     */
    private final static int IMAGE_SOURCE_CAMERA = 1;
    private final static int IMAGE_SOURCE_GALLERY = 2;

    @Bind(R.id.sv_left_menu) protected ScrollView sv_left_menu;
    @Bind(R.id.ll_menu_content) protected LinearLayout ll_menu_content;
    @Bind(R.id.ctm_cirle_image_view_avatar)  protected BSCircleImageView ctm_cirle_image_view_avatar;
    @Bind(R.id.tv_user_name) protected  TextView tv_user_name;
    @Bind(R.id.tv_version) protected TextView tv_version;
    @Bind(R.id.tv_user_name_underline) protected BSUnderline tv_user_name_underline;
    @Bind(R.id.recyclerView) RecyclerView recyclerView;

    /**
     * Wraps runtime permission requests for this fragment; results come back through
     * onRequestPermissionsResult under the same numeric codes.
     */
    private Permissions humiPermissions = new Permissions(this);

    /**
     * Temperature unit code kept in user metadata under UNITS: 0 after the toggle selects Celsius,
     * 1 otherwise, and 1 whenever no readable value is stored.
     */
    int units;
    private ViewGroup root;
    private PopupWindow popWindow;
    /**
     * Static, so every instance of the fragment shares it; it is set just before storage
     * permission is requested and read when the result arrives.
     */
    private static int imageSourceIntent;
    /**
     * Absolute path of the file the camera writes to. It is kept in the instance state because the
     * fragment can be recreated while the camera app is in front, and onActivityResult reads it
     * when the camera returns no data.
     */
    private String avatarImageFilePath = null;
    /**
     * Holds the most recent crop request built in onActivityResult.
     */
    private Intent intent;
    private InstrumentLeftMenuAdapter adapter;

    IMyInstrumentBriefListPresenter presenter;

    @Override
    public View initContentView(LayoutInflater inflater,
                                ViewGroup container, Bundle savedInstanceState) {
        // Taken from the window's decor view so the dim behind the popup covers the whole screen,
        // not just this fragment.
        root = ( ViewGroup ) getActivity().getWindow().getDecorView().getRootView();
        return inflater.inflate(R.layout.fragment_left_menu, container, false);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path so that a capture started before recreation can still be
        // found.
        if (savedInstanceState != null) {
            avatarImageFilePath = savedInstanceState.getString("avatarImageFilePath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("avatarImageFilePath", avatarImageFilePath);
    }

    @Override
    public void initView() {
        // The presenter must exist before receiveUser builds the adapter on resume, because it is
        // handed to that adapter.
        presenter = activityComponent().provideMyInstrumentBriefListPresenter();

        fixLayout();

        // Resets the shared Celsius flag to false each time the view is set up; onCheckedChanged
        // changes it when the user toggles units.
        AppConfig.in_celsius = false;
        tv_version.setText(getString(R.string.version, Common.getAppVersionName(getActivity())));

        if (!safeCheck()) {return;}
    }

    @Override
    public void hideBackButton(boolean hide) {

    }

    private void fixLayout() {
        // On KitKat and later the menu content is padded by the status bar height so it starts
        // below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ll_menu_content.setPadding(0, Constant.STATUS_BAR_HEIGHT, 0, 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // User details and the receiver are refreshed on every resume, so changes made while the
        // fragment was paused appear.
        if (!safeCheck()) {return;}
        receiveUser();
        receiveUserImage();
        registerReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so no sync broadcast reaches the fragment while
        // it is paused.
        unRegisterReceiver();
    }

    @Override
    public void onDialogCancel() {

    }

    @Override
    public void onDrawerClosed() {
        // Reuses the existing metadata so its other keys are kept and only UNITS is overwritten.
        JSONObject array = SystemManager.shared().getCloud().getUser().getMetadata();
        if (array == null) {
            array = new JSONObject();
        }
        try {
            array.put("UNITS", units);
            // The boolean Celsius flag is also cached locally, under the same key name as the
            // metadata entry.
            SpCache.putBoolean("UNITS", AppConfig.in_celsius);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SystemManager.shared().getCloud().getUser().setMetadata(array);
        // The metadata is written back first, so receivers of this broadcast read the new unit.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("TEMPERATURE_UNIT_ACTION"));
    }

    @OnClick(R.id.ctm_cirle_image_view_avatar)
    protected void onAvatar(View view) {
        showPopupWindow(view);
    }

    @OnClick(R.id.tv_version)
    protected void onVersion(View view) {
        Bundle param = new Bundle();
        // Sends a file name and a title to TextViewActivity, which shows the open-source license
        // list.
        param.putString("file", "OpenSourceLicenses.txt");
        param.putString("title", getString(R.string.open_source_libraries));
        openActivity(TextViewActivity.class, param);
    }

    /**
     * Opens a URL in WebViewActivity under the given title, using the same bundle shape that
     * onVersion uses.
     */
    private void openLink(String link, String title) {
        Bundle param = new Bundle();
        param.putString("url",  link);
        param.putString("title", title);
        openActivity(WebViewActivity.class, param);
    }

    private void showPopupWindow(View parent) {
        // The popup is built once and reused, so later taps only show it again.
        if (popWindow == null) {
            LayoutInflater inflater = (LayoutInflater)
                    getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.pop_menu_avatar, null);
            popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.getDimension(getActivity(), R.dimen.y320), true);
            initPop(popupView);
        }

        // Halves the window brightness while the popup is up and clears the dim on dismissal,
        // whichever way the popup closes.
        if (popWindow != null && root != null) {
            ImageTools.applyDim(root, 0.5f);
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ImageTools.clearDim(root, 300);
                }
            });
        }

        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // Setting a background drawable is what lets outside touches dismiss the popup on older
        // Android versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Only cancel dismisses the popup here; the photo paths close it later, in onActivityResult or
     * when a permission is denied.
     */
    public void initPop(View view) {
        TextView tv_take_photo = (TextView) view.findViewById(R.id.tv_take_photo);
        TextView tv_choose_photo = (TextView) view.findViewById(R.id.tv_choose_photo);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });

        tv_choose_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlubm();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    // Permission ids: 1 = camera, 4 = external storage
    protected void openCamera() {
        // Camera permission is asked first; once it is granted, the permission result goes on to
        // the storage check, so the chain resumes where it stopped.
        if (!humiPermissions.hasPermission(1)) {
            humiPermissions.getPermission(1);
        } else {
            if (!humiPermissions.hasPermission(4)) {
                // Records the camera path so that granting storage launches the camera.
                imageSourceIntent = IMAGE_SOURCE_CAMERA;
                humiPermissions.getPermission(4);
            } else {
                launchCameraIntent();
            }
        }
    }

    protected void openAlubm() {
        if (!humiPermissions.hasPermission(4)) {
            imageSourceIntent = IMAGE_SOURCE_GALLERY;
            humiPermissions.getPermission(4);
        } else {
            // Any picker app can answer with a content URI; request code 0 routes its result to
            // the crop step.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result does nothing and leaves the popup open.
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = null;
            switch (requestCode) {
                // 0: gallery pick, 1: camera capture
                case 0:
                case 1:

                    // A gallery pick returns a URI in data, and a camera run without a target file
                    // returns a small bitmap in the extras. When neither is present, the photo is
                    // taken to be in the file passed as EXTRA_OUTPUT.
                    if (data != null && (data.getExtras() != null || data.getData() != null)) {

                        intent = new Intent(getActivity(), CropImageActivity.class);

                        Uri uri = data.getData();
                        if (uri != null) {
                            intent.putExtra("data", uri);
                        } else {
                            Bitmap bm = (Bitmap) data.getExtras().get("data");
                            // The thumbnail is written to a file so the crop screen gets a path,
                            // which means the crop intent's data extra is either a Uri or a
                            // String.
                            String path = Environment.getExternalStorageDirectory().toString() + "/" + "photo.png";
                            saveToFile(path, bm);
                            intent.putExtra("data", path);
                        }
                        // Returns early, so the popup stays open until the crop result under code
                        // 2 reaches the code below.
                        startActivityForResult(intent, 2);
                        return;
                    } else {
                        File cameraFile = new File(avatarImageFilePath);
                        // File.length returns 0 both for an empty file and for a missing one, so
                        // either means the camera wrote nothing.
                        if (cameraFile.length() > 0) {
                            intent = new Intent(getActivity(), CropImageActivity.class);
                            // Hands the file to the crop screen as a content URI from the app's
                            // file provider instead of a raw path.
                            Uri avatarUri = BSFileProvider.getUriForFile(getActivity(), getString(R.string.camera_file_provider), cameraFile);
                            if (avatarUri != null) {
                                intent.putExtra("data", avatarUri);
                                startActivityForResult(intent, 2);
                                return;
                            } else {
                                Log.BSLog("Failed to generate uri from image file....");
                                Common.showAlertMessage(getActivity(), "Error", "Failed to process image");
                                return;
                            }
                        } else {
                            Common.showAlertMessage(getActivity(), "Error", "No Image detected...");
                            return;
                        }
                    }
                // 2: cropped image returned
                case 2:
                    if (data != null) {
                        // The crop screen returns a file name in the app's private files
                        // directory, which openFileInput resolves.
                        String path = data.getStringExtra("data");

                        try (FileInputStream in = getActivity().openFileInput(path)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            // The bitmap is compressed before it is shown and stored on the user; a null bitmap,
            // from a missing or unreadable crop file, shows a retry toast.
            if (bitmap != null) {
                bitmap = ImageTools.compress(bitmap);

                ctm_cirle_image_view_avatar.setImageBitmap(bitmap);
                SystemManager.shared().getCloud().getUser().setImage(bitmap);
            } else {
                showToast(R.string.please_retry);
            }
            // Reached only for request code 2, because codes 0 and 1 always return earlier.
            popWindow.dismiss();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Receive updated user info from the cloud
     */
    private void receiveUser() {
        if (!safeCheck()) {return;}
        User user = SystemManager.shared().getCloud().getUser();

        StringBuilder sb = new StringBuilder();
        // With neither name set, the builder holds a single space, which becomes the no-name
        // string; first name Ann with no last name gives "Ann " instead.
        if (!TextUtils.isEmpty(user.getFirstName())) sb.append(user.getFirstName());
        sb.append(" ");
        if (!TextUtils.isEmpty(user.getLastName())) sb.append(user.getLastName());
        String user_name = sb.toString();
        tv_user_name.setText(" ".equals(user_name) ? getString(R.string.no_name) : user_name);

        try {
            // A missing UNITS key, or any exception such as null metadata or a value that cannot
            // be read as an int, falls back to unit 1.
            if (user.getMetadata().has("UNITS")) {
                units = user.getMetadata().getInt("UNITS");
            } else {
                units = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            units = 1;
        }

        // The adapter and RecyclerView are set up on the first refresh only; later refreshes just
        // push the new unit so the list is not rebuilt. The branding passed in is null if
        // applyBranding has not run yet.
        if (adapter == null) {
            adapter = new InstrumentLeftMenuAdapter(units, this, presenter, brandingConfiguration);
            initRecyclerView(adapter);
        } else {
            adapter.setUnits(units);
        }

    }

    /**
     * Receive updated userImage from the cloud
     */
    private void receiveUserImage() {

        if (!safeCheck()) { return; }

        User user = SystemManager.shared().getCloud().getUser();
        if (user.getImage() != null) {
            ctm_cirle_image_view_avatar.setImageBitmap(user.getImage());
            // The color filter is cleared only for a real photo.
            ctm_cirle_image_view_avatar.setColorFilter(null);
        } else {
            ctm_cirle_image_view_avatar.setImageResource(R.mipmap.my_instrument_menu_default_avatar);
        }
    }

    /**
     * Runs the matching refresh when the cloud reports that the user or the user image has synced.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("USER_SYNCED_ACTION".equals(intent.getAction())) {
                receiveUser();
            }
            if ("USER_IMAGE_SYNCED_ACTION".equals(intent.getAction())) {
                receiveUserImage();
            }
        }
    };

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("USER_SYNCED_ACTION");
        filter.addAction("USER_IMAGE_SYNCED_ACTION");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, filter);
    }

    private void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty results array, which Android returns if the request was interrupted,
                // counts as a denial.
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    humiPermissions.showPermissionDenied("Camera Permission Denied", "Can't take a picture");
                    // A denial ends the flow, so the popup is closed.
                    popWindow.dismiss();
                } else {
                    if (!humiPermissions.hasPermission(4)) {
                        imageSourceIntent = IMAGE_SOURCE_CAMERA;
                        humiPermissions.getPermission(4);
                    } else {
                        launchCameraIntent();
                    }
                }
                break;
            case 4:
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Even without storage, the camera path still starts a capture with no target
                    // file. The image then returns as a thumbnail in the extras, and the message
                    // warns that its orientation may be wrong.
                    switch (imageSourceIntent) {
                        case IMAGE_SOURCE_CAMERA:
                            humiPermissions.showPermissionDenied("Read Storage Permission Denied",
                                    getString(R.string.image_orientation_may_not_be_correct));
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
                            break;
                        case IMAGE_SOURCE_GALLERY:
                            humiPermissions.showPermissionDenied("Read Storage Permission Denied",
                                    getString(R.string.cannot_open_images_app));
                            break;
                        default:
                            humiPermissions.showPermissionDenied("Read Storage Permission Denied",
                                    "Unable to complete request!");
                            break;
                    }
                    popWindow.dismiss();
                } else {
                    // A grant resumes where openCamera or openAlubm stopped, chosen by the
                    // recorded source.
                    switch (imageSourceIntent) {
                        case IMAGE_SOURCE_CAMERA:
                            launchCameraIntent();
                            break;
                        case IMAGE_SOURCE_GALLERY:
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            startActivityForResult(intent, 0);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Launch the camera app using a provider to generate the file names
     */
    private void launchCameraIntent() {
        // The camera gets a file-provider URI as EXTRA_OUTPUT, so it writes the full photo to
        // avatarImageFilePath and usually returns no data; onActivityResult handles that through
        // the file branch.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null ) {
            File imageFile = null;
            try {
                imageFile = CameraUtils.createFileForAvatarPhoto(getActivity());
                // The path is stored before launch so it survives recreation and onActivityResult
                // can find the photo.
                avatarImageFilePath = imageFile.getAbsolutePath();
            } catch (IOException e) {
                showCustomLongToast("Failed to create temp Avatar file");
            } catch (Exception e) {
                Log.BSLog("Failed... ", e);
            }

            // Continue only if the File was successfully created
            if (imageFile != null) {
                try {
                    Uri photoURI = FileProvider.getUriForFile(getActivity(),
                            getString(R.string.camera_file_provider),
                            imageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(intent, 1);
                } catch (IllegalArgumentException e) {
                    Log.BSLog("Failed to create avatar path... ", e);
                    showCustomLongToast("Failed to generate image file for capture...");
                }
            }
        } else {
            showCustomLongToast("No Camera App Available");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!safeCheck()) {return;}
        if (isChecked) {
            // Changes only the in-memory state; the value reaches user metadata and the local
            // cache in onDrawerClosed.
            units = 0;
            AppConfig.in_celsius = true;
        } else {
            units = 1;
            AppConfig.in_celsius = false;
        }
    }

    @Override
    public void showWaveView() {

    }

    @Override
    public void stopWaveAnimation() {

    }

    @Override
    public void showConnectSucceeded() {

    }

    @Override
    public void showConnectFailed(String message) {

    }

    @Override
    public void showBriefList(List<Container> list) {

    }

    @Override
    public void showRefreshBriefList(List<Container> list) {

    }

    @Override
    public void showAddInstrument(String message) {

    }

    @Override
    public void setLinkingMessageState(Common.LinkingMessageState state) {

    }

    @Override
    public void setLinkingMessageString(final String message) {

    }

    private MyInstrumentLeftMenuBrandingConfiguration brandingConfiguration;

    /**
     * Stores the configuration and applies each mapper to its view. If the adapter does not exist
     * yet, the last call throws and the exception is logged; receiveUser then hands the stored
     * configuration to the adapter when it builds it.
     */
    public void applyBranding(MyInstrumentLeftMenuBrandingConfiguration brandingConfiguration) {
        this.brandingConfiguration = brandingConfiguration;

        try {
            brandingConfiguration.getScrollViewMapper().applyBranding(sv_left_menu);
            brandingConfiguration.getContainerMapper().applyBranding(ll_menu_content);
            brandingConfiguration.getAccountImageMapper().applyBranding(ctm_cirle_image_view_avatar);
            brandingConfiguration.getAccountNameMapper().applyBranding(tv_user_name);
            brandingConfiguration.getSeparatorMapper().applyBranding(tv_user_name_underline);
            brandingConfiguration.getVersionMapper().applyBranding(tv_version);

            adapter.setBrandingConfiguration(brandingConfiguration);
        } catch (Exception e) {
            android.util.Log.e("tag", e.toString());
            Log.BSLog("Error applying branding", e);
        }
    }

    private void initRecyclerView(InstrumentLeftMenuAdapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Routes row taps from the RecyclerView to onItemClicked on this fragment.
        ItemClickSupport.addTo(recyclerView, false).setOnItemClickListener(MyInstrumentLeftMenuFragment.this);
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

        // Each row view's tag holds its layout resource id as text, and parsing it back chooses
        // the action.
        switch (Integer.parseInt(v.getTag().toString())) {
            case R.layout.whats_new_item:
                openActivity(WhatsNewActivity.class);
                break;
            case R.layout.account_item:
                openActivity(MyAccountActivity.class);
                break;
            case R.layout.faq_item:
                try {
                    List<String> tagArr = new ArrayList<>();
                    tagArr.add(getString(R.string.hotline_faq_tag));

                    // Shows FAQ categories as a grid, filtered by the single hotline tag; any
                    // failure is only printed and the drawer still closes.
                    FaqOptions faqOptions = new FaqOptions()
                            .showFaqCategoriesAsGrid(true)
                            .showContactUsOnAppBar(false)
                            .showContactUsOnFaqScreens(true)
                            .filterByTags(tagArr, getResources().getString(R.string.hotline_faq_navigation_title), FaqOptions.FilterType.CATEGORY);
                    Hotline.showFAQs(MyInstrumentLeftMenuFragment.this.getActivity().getBaseContext(), faqOptions);
                }
                catch( Exception e){ e.printStackTrace(); }
                break;
            case R.layout.shop_item:
                openActivity(ShopActivity.class);
                break;
            case R.layout.logout_item:

                // Without a SystemManager the method returns before the drawer is closed.
                if (SystemManager.shared() == null) {
                    showToast(R.string.something_wrong);
                    return;
                }

                // Logout runs asynchronously, so the drawer closes right away and the cleanup
                // happens later in onSuccess.
                SystemManager.shared().getCloud().logout(new Callback() {
                    @Override
                    public void onSuccess() {
                        // Stops UI sync before the stored data is cleared, then resets the support
                        // user data and the app brand before replacing this activity with the
                        // login screen.
                        applicationComponent().provideUISyncController().onLogout();
                        ((AppContext)getActivity().getApplicationContext()).stopUISyncManager();
                        // Clear the stored credentials
                        SpCache.remove("EMAIL");
                        SpCache.remove("PASSWORD");

                        Hotline.clearUserData(getActivity().getApplicationContext());
                        AppBrand.updateBrand(getActivity().getApplicationContext(), null);

                        finishAndOpenActivity(LoginActivity.class);
                    }
                });
                break;
        }

        ((MyInstrumentActivity) getActivity()).closeDrawer();
    }

    /**
     * Save bitmap to file
     */
    public void saveToFile(String filename, Bitmap bm) {
        // Replaces any existing file at the path and writes the bitmap as JPEG at quality 0, the
        // smallest output; failures are only printed.
        File imageFile = new File(filename);
        if (imageFile.exists()) {
            imageFile.delete();
        }
        try {
            imageFile.createNewFile();
            try (FileOutputStream out = new FileOutputStream(imageFile, false)) {
                bm.compress(Bitmap.CompressFormat.JPEG, 0, out);
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
