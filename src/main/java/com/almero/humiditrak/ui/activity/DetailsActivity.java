/*
 * Edits the details of the container whose identifier is held in AppConfig.selectedIdentifier: its
 * name, brand, model, serial, purchase date, estimated value and avatar image. Each step finds
 * that container by scanning SystemManager's container list for a matching identifier. onResume
 * copies the container's name, metadata JSON and image into the views, and a field's text goes
 * back into the metadata when that field loses focus. saveChangedContainerData writes every field
 * again before the screen closes through the back key or the toolbar arrow. The avatar popup
 * offers built-in icons, the camera or the gallery; photos pass through permission checks,
 * CropImageActivity (request 2) and compression before being set on the container. A local
 * broadcast, listened for between onResume and onPause, refreshes the avatar when the container
 * image syncs.
 */
package com.almero.humiditrak.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import ralrovo.Container;
import ralrovo.Log;
import ralrovo.SystemManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.adapter.AvatarAdapter;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.custom.BSCircleImageView;
import com.almero.humiditrak.ui.custom.BSFileProvider;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.almero.humiditrak.ui.instrument_details.IInstrumentDetailsActivity;
import com.almero.humiditrak.ui.instrument_details.IInstrumentDetailsPresenter;
import com.almero.humiditrak.ui.instrument_details.InstrumentDetailsBrandingConfiguration;
import com.almero.humiditrak.utils.CameraUtils;
import com.almero.humiditrak.utils.Common;
import com.almero.humiditrak.utils.ImageTools;
import com.almero.humiditrak.utils.KeyBoardUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONObject;

public class DetailsActivity extends BaseActivity implements IInstrumentDetailsActivity {

    public enum BSContainerType
    {
        BSContainerTypeCigars,
        BSContainerTypeFirearm,
        BSContainerTypeHerbal,
        BSContainerTypeWine,
        BSContainerTypeOther
    };
    /**
     * Values stored in imageSourceIntent to record which action is waiting on the storage
     * permission.
     */
    private static final int IMAGE_SOURCE_CAMERA = 1;
    private static final int IMAGE_SOURCE_GALLERY = 2;
    /**
     * Set just before permission 4 is requested, so that onRequestPermissionsResult knows whether
     * to continue with the camera or the gallery. Because it is static, every instance shares it
     * and it keeps its last value.
     */
    private static int imageSourceIntent;

    @Bind(R.id.rl_container)
    protected LinearLayout rl_container;

    @Bind(R.id.tv_toolbar_title)
    protected TextView tv_toolbar_title;
    @Bind(R.id.ctm_cirle_image_view_avatar)
    protected BSCircleImageView ctm_cirle_image_view_avatar;
    @Bind(R.id.et_instrument_name)
    protected EditText et_instrument_name;
    @Bind(R.id.et_brand)
    protected AutoCompleteTextView et_brand;
    @Bind(R.id.et_model)
    protected EditText et_model;
    @Bind(R.id.et_serial)
    protected EditText et_serial;
    @Bind(R.id.tv_purchase_date)
    protected TextView tv_purchase_date;
    @Bind(R.id.et_estimated_value)
    protected EditText et_estimated_value;
    @Bind(R.id.sv_details)
    protected ScrollView sv_details;
    /**
     * Set when the name field gains focus. onScroll and saveChangedContainerData read it to close
     * the keyboard on that field.
     */
    private boolean instrumentNameHasKeyboard = false;

    /**
     * Only CONTAINER_IMAGE_SYNCED_ACTION is acted on. The receiver is registered in onResume and
     * unregistered in onPause, so the avatar refreshes only while the screen is in the foreground.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("CONTAINER_IMAGE_SYNCED_ACTION".equals(intent.getAction())){
                receiveContainerImage();
            }
        }
    };

    private PopupWindow popWindow;
    private IInstrumentDetailsPresenter presenter;
    private Intent intent;
    /**
     * Set by launchCameraIntent to the file handed to the camera as EXTRA_OUTPUT. onActivityResult
     * reads the photo from this path when the camera returns no data.
     */
    private String avatarImageFilePath = null;

    /**
     * Styles the avatar and every separator line. A null config still works: the avatar is left as
     * it is, and each separator falls back to a solid, light-gray line that is 0.0026 tall with no
     * offset.
     */
    @Override
    public void applyBranding(InstrumentDetailsBrandingConfiguration config) {
        if (config != null)
            config.getAvatarImageMapper().applyBranding(ctm_cirle_image_view_avatar);

        ArrayList<View> extrasLines = new ArrayList<View>();
        // Separators are found by the content description "extras_line" set in the layout.
        // findViewsWithText matches descriptions that contain the text, ignoring case, and only
        // the BSUnderline matches are styled.
        rl_container.findViewsWithText(extrasLines, "extras_line", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View view : extrasLines) {
            if (view instanceof BSUnderline) {
                BSUnderline line = (BSUnderline) view;
                if(config == null) {
                    line.setHeightPercentage(0.0026f);
                    line.setColor(Color.LTGRAY);
                    line.setDashed(false);
                    line.setOffsetWidth(0);
                } else {
                    config.getSeparatorMapper().applyBranding(line);
                }
            }
        }
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.fragment_details);
    }

    @Override
    public void initView() {

        setStatusBar();
        fixLayout(rl_container);
        setTitle(tv_toolbar_title);
        // The brand autocomplete list is attached only when safeCheck passes and a container is
        // selected. With no selected identifier the user sees a toast and the fields stay
        // unconfigured.
        if (safeCheck()) {
            if (TextUtils.isEmpty(AppConfig.selectedIdentifier)) {
                showToast(R.string.something_wrong);
            }
            else {
                sv_details.setSmoothScrollingEnabled(true);
                String[] brands = getResources().getStringArray(R.array.brand_autocomplete);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                        R.layout.simple_list_item_custom, brands);
                et_brand.setAdapter(adapter);
            }
        }
    }

    @Override
    public void initListener() {
        // The activity itself handles focus changes for the five editable fields; onFocusChange
        // saves each one when it loses focus.
        et_instrument_name.setOnFocusChangeListener(this);
        et_brand.setOnFocusChangeListener(this);
        et_model.setOnFocusChangeListener(this);
        et_serial.setOnFocusChangeListener(this);
        et_estimated_value.setOnFocusChangeListener(this);
    }

    @Override
    public void initPresenter() {
        // The presenter is needed by onStart and by initPop, which reads the branding
        // configuration from it.
        presenter = this.activityComponent().provideInstrumentDetailsPresenter();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The views are reloaded from the container on every resume, so a name, metadata or image
        // changed elsewhere shows up. Registering the receiver here pairs with the unregistering
        // in onPause.
        this.updateMetadataFromContainer();
        registerReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegisterReceiver();
    }

    /**
     * Writes a field's text back into the selected container on focus loss and prepares the
     * keyboard or scroll on focus gain. Non-EditText views return before the base class sees them.
     * If no container matches the identifier, nothing is stored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(v instanceof EditText == false)
            return;

        super.onFocusChange(v, hasFocus);

        Container container = null;
        for (Container cont : SystemManager.shared().getContainerManager().getContainers()) {
            if (!AppConfig.selectedIdentifier.equals(cont.getIdentifier()))
                continue;
            container = cont;
            break;
        }

        if(container == null)
            return;

        JSONObject metadata = container.getMetadata();
        // A container without metadata gets a new object so the put calls have a target;
        // setMetadata at the end then stores it.
        if(metadata == null)
            metadata = new JSONObject();

        // On focus loss the name goes to setName, and brand, model, serial and estimated value go
        // under the keys BRAND, MODEL, SERIALNUMBER and ESTIMATED. Gaining focus stores nothing
        // for those fields.
        switch(v.getId()) {
            case R.id.et_instrument_name:
                if(!hasFocus)
                    container.setName(et_instrument_name.getText().toString());
                else {
                    // The flag set here is what later lets onScroll and saveChangedContainerData
                    // close this keyboard explicitly.
                    KeyBoardUtil.openKeybord(et_instrument_name, v.getContext());
                    instrumentNameHasKeyboard = true;
                }
                break;
            case R.id.et_brand: {
                if (!hasFocus) {
                    try {
                        metadata.put("BRAND", et_brand.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    sv_details.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sv_details.smoothScrollTo(0, sv_details.getMaxScrollAmount());        // scroll the scroll view to the bottom to show the keyboard.
                        }
                    }, 500);
                }
                break;
            }
            case R.id.et_model:
                if(!hasFocus) {
                    try {
                        metadata.put("MODEL", et_model.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.et_serial:
                if(!hasFocus) {

                    try {
                        metadata.put("SERIALNUMBER", et_serial.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.et_estimated_value:
                if(!hasFocus) {
                    try {
                        metadata.put("ESTIMATED", et_estimated_value.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        // This runs on every pass through the method, including focus gains where the metadata
        // object was not changed.
        container.setMetadata(metadata);
    }

    @Override
    public void onBackPressed() {
        //Add Container-Saving operations before call super
        saveChangedContainerData();

        // Saving first matters because super.onBackPressed finishes the activity.
        super.onBackPressed();
    }

    @OnClick(R.id.iv_toolbar_back)
    protected void onBack(View view) {
        //Add saving order before finishActivity
        saveChangedContainerData();

        // The toolbar arrow saves the same way as the hardware back key before finishing.
        finishActivity();
    }

    @OnClick(R.id.ctm_cirle_image_view_avatar)
    protected void onAvatar(View view) {
        showPopup(view);
    }

    /**
     * Opens a date picker that starts at today unless the label holds a saved date. Saved text is
     * split on '/' as day, month and year. The month has 1 subtracted because Calendar months
     * start at 0, so a stored 3 becomes picker index 2. parseInt throws if the label holds any
     * other non-empty text.
     */
    @OnClick(R.id.tv_purchase_date)
    protected void onPurchase(View view) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        if(!TextUtils.isEmpty(tv_purchase_date.getText().toString()) && !getString(R.string.add_date).equals(tv_purchase_date.getText().toString())) {
            String[] dmy = tv_purchase_date.getText().toString().split("/");
            day = Integer.parseInt(dmy[0]);
            month = Integer.parseInt(dmy[1]) - 1;
            year = Integer.parseInt(dmy[2]);
        }
        // A null date-set callback is passed. The positive button below reads the DatePicker
        // directly instead.
        final DatePickerDialog builder=new DatePickerDialog(DetailsActivity.this, null,  year, month, day);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker datePicker = builder.getDatePicker();
                int year = datePicker.getYear();
                // The 0-based month is turned back into 1-based text. For day 5 and month index 2
                // the label reads 5/3/ followed by the year, with no zero padding, which matches
                // the format parsed above.
                int month = datePicker.getMonth() + 1;
                int day = datePicker.getDayOfMonth();
                String selectDate=day+"/"+month+"/"+year;
                tv_purchase_date.setText(selectDate);
                // The label changes even if no container matches. The matching container's
                // PURCHASE entry is stored at once, without waiting for saveChangedContainerData.
                Container container = null;
                for (Container cont : SystemManager.shared().getContainerManager().getContainers()) {
                    if (!AppConfig.selectedIdentifier.equals(cont.getIdentifier()))
                        continue;
                    container = cont;

                    JSONObject metadata = container.getMetadata();
                    try {
                        if(metadata == null) {
                            metadata = new JSONObject();
                        }
                        metadata.put("PURCHASE", selectDate);
                        container.setMetadata(metadata);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }
            }
        });
        // The cancel button adds no behavior beyond the dialog's own dismissal.
        builder.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();

    }

    private void showPopup(View v) {
        // The popup is inflated and wired only on the first avatar tap and then reused. Until then
        // popWindow is null.
        if (popWindow == null) {
            View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_avatar, null);
            popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initPop(popupView);
        }
        popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * Configures the avatar popup. Tapping its background container dismisses it, the two buttons
     * start the camera or gallery flows, and a grid shows six built-in icons.
     */
    private void initPop(View contentView) {
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        //设置PopupWindow可获得焦点
        popWindow.setFocusable(true);
        //设置PopupWindow可触摸补充框外区域
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // SOFT_INPUT_ADJUST_RESIZE   This is the desired way to display the input method: the
        //                            window is always resized, so the area where the input method
        //                            is displayed is always reserved.
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // These resource ids are the adapter's items. The grid's click handler reads the tapped id
        // back through getItemAtPosition.
        final Integer[] icons=new Integer[]{R.mipmap.extras_avatar_1, R.mipmap.extras_avatar_2, R.mipmap.extras_avatar_3, R.mipmap.extras_avatar_4, R.mipmap.extras_avatar_5, R.mipmap.extras_avatar_6};

        LinearLayout ll_container;
        GridView gv_avatar;
        FancyButton btn_take_photo;
        FancyButton btn_choose_photo;

        ll_container = (LinearLayout) contentView.findViewById(R.id.ll_container);
        gv_avatar = (GridView) contentView.findViewById(R.id.gv_avatar);
        btn_take_photo = (FancyButton) contentView.findViewById(R.id.btn_take_photo);
        btn_choose_photo = (FancyButton) contentView.findViewById(R.id.btn_choose_photo);



        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });


        btn_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });

        btn_choose_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlubm();

            }
        });


        // Both picker buttons take their look from the presenter's branding configuration, which
        // is why the presenter must exist before the popup is built.
        presenter.getBrandingConfiguration().getImagePickerButtonMapper().applyBranding(btn_take_photo);
        presenter.getBrandingConfiguration().getImagePickerButtonMapper().applyBranding(btn_choose_photo);

        AvatarAdapter adapter = new AvatarAdapter(presenter.getBrandingConfiguration(), this);
        adapter.setData(Arrays.asList(icons));

        gv_avatar.setAdapter(adapter);

        gv_avatar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A built-in icon is drawn into a bitmap and shown on the avatar before the
                // selection is checked. With no selected identifier, only the view changes, and
                // the popup stays open behind the retry toast.
                Bitmap bitmap = ImageTools.drawableToBitmap(getResources().getDrawable(((Integer) parent.getItemAtPosition(position)).intValue()));
                ctm_cirle_image_view_avatar.setImageBitmap(bitmap);

                if (TextUtils.isEmpty(AppConfig.selectedIdentifier)) {
                    showToast(R.string.please_retry);
                }
                else {
                    for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
                        if (!AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                            continue;
                        }
                        container.setImage(bitmap);
                        break;
                    }

                    popWindow.dismiss();
                }
            }
        });
    }

    /**
     * 调用照相机
     */
    protected void openCamera() {
        // permission request code 1 guards the camera, 4 guards reading storage
        if( humiPermissions.hasPermission(1) == false) {
            // Until the camera permission is granted, the flow continues in
            // onRequestPermissionsResult case 1, which then performs the storage check.
            humiPermissions.getPermission(1);
        }
        else if (humiPermissions.hasPermission(4) == false){
            // This is recorded so that the answer to the storage request resumes the camera rather
            // than the gallery.
            imageSourceIntent = IMAGE_SOURCE_CAMERA;

            humiPermissions.getPermission(4);
        }
        else {
            launchCameraIntent();
        }
    }

    protected void openAlubm()
    {
        // The gallery needs only the storage permission. Once it is granted, a GET_CONTENT picker
        // for any image type starts with request code 0.
        if (humiPermissions.hasPermission(4) == false){
            imageSourceIntent = IMAGE_SOURCE_GALLERY;

            humiPermissions.getPermission(4);
        }
        else {
            Intent picture = new Intent(Intent.ACTION_GET_CONTENT);
            picture.setType("image/*");
            startActivityForResult(picture, 0);
        }
    }

    /**
     * Request codes are 0 for the gallery, 1 for the camera and 2 for the crop screen. Codes 0 and
     * 1 hand the image to CropImageActivity and return early, so only the crop result reaches the
     * code that applies the image. Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;

        Bitmap bitmap = null;
        switch (requestCode) {
            case 0: // open ablum
            case 1:
                // To ensure that the camera has been taken, when the data returned is null.
                if( data == null || (data.getExtras() == null && data.getData() == null)) {
                    // When the result has neither extras nor a Uri, as happens when the camera
                    // wrote to EXTRA_OUTPUT, the photo is read from avatarImageFilePath. A missing
                    // or zero-length file is reported as no image.
                    File filePath = avatarImageFilePath == null ? null : new File(avatarImageFilePath);
                    if (filePath == null || filePath.length() <= 0L) {
                        Common.showAlertMessage(this, "Error", "No Image detected...");
                        return;
                    }

                    intent = new Intent(DetailsActivity.this, CropImageActivity.class);
                    // The file is wrapped in a content Uri under the camera_file_provider
                    // authority and passed to the crop screen as the "data" extra.
                    Uri filePathUri = BSFileProvider.getUriForFile(this, getString(R.string.camera_file_provider), filePath);
                    if( filePathUri == null ) {
                        Log.BSLog("Failed to generate uri from image file....");
                        Common.showAlertMessage(this, "Error", "Failed to process image");
                        return;
                    }

                    intent.putExtra("data", filePathUri);
                    startActivityForResult(intent, 2);
                }
                else {
                    // Otherwise a returned Uri, as from the gallery, is passed straight on.
                    // Without a Uri, the bitmap in the "data" extra is written as photo.png in
                    // external storage and its path string is passed instead.
                    intent = new Intent(DetailsActivity.this, CropImageActivity.class);
                    Uri u = data.getData();
                    if(u != null) {
                        intent.putExtra("data", u);
                    }
                    else {
                        Bitmap photo = (Bitmap) data.getExtras().get("data");
                        String fileName = Environment.getExternalStorageDirectory().toString() + "/photo.png";
                        saveToFile(fileName, photo);
                        intent.putExtra("data", fileName);
                    }
                    startActivityForResult(intent, 2);
                }
                return;
            case 2:
                if (data != null) {
                    // The crop screen returns a file name, which openFileInput opens from the
                    // app's private files. If decoding fails, bitmap stays null and the retry
                    // toast is shown below.
                    String fileName = data.getStringExtra("data");
                    try (FileInputStream in = openFileInput(fileName)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

        if (TextUtils.isEmpty(AppConfig.selectedIdentifier)) {
            showToast(R.string.please_retry);
        }
        else {
            // A decoded image is compressed by ImageTools, shown, stored as the matching
            // container's image, and the popup is closed. super.onActivityResult runs only when an
            // identifier is selected.
            if (null != bitmap) {
                bitmap = ImageTools.compress(bitmap);
                ctm_cirle_image_view_avatar.setImageBitmap(bitmap);

                for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
                    if (!AppConfig.selectedIdentifier.equals(container.getIdentifier()))
                        continue;

                    container.setImage(bitmap);
                    break;
                }
                popWindow.dismiss();
            } else {
                showToast(R.string.please_retry);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Replaces any existing file at the path with a PNG. The quality argument of 100 has no effect
     * for PNG, which is lossless. Errors are only printed, and the caller goes on to use the path
     * either way.
     */
    public void saveToFile(String path, Bitmap bitmap) {
        File f = new File(path);
        if (f.exists())
            f.delete();

        try {
            f.createNewFile();
            try (FileOutputStream out = new FileOutputStream(f, false)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDialogCancel() {

    }

    @OnClick(R.id.ll_scroll)
    protected void onScroll(View view){

        // Hiding the keyboard and moving focus to the container makes the focused EditText lose
        // focus, so onFocusChange saves its value.
        KeyBoardUtil.hideSoftInput(this, view.getWindowToken());
        if(instrumentNameHasKeyboard)
            KeyBoardUtil.closeKeybord(et_instrument_name, view.getContext());

        rl_container.requestFocus();
        // requestFocusFromTouch is called as well, so the move also happens while the view tree is
        // in touch mode.
        rl_container.requestFocusFromTouch();

    }

    @OnClick(R.id.rl_toolbar)
    protected void onToolbar(View view){

        // Same as onScroll, except the name field's keyboard is not closed separately.
        KeyBoardUtil.hideSoftInput(this, view.getWindowToken());

        rl_container.requestFocus();
        rl_container.requestFocusFromTouch();

    }

    /**
     * Shows the synced image, or the default avatar when the container has none. It does nothing
     * if no container matches the identifier.
     */
    private void receiveContainerImage() {
        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if (!AppConfig.selectedIdentifier.equals(container.getIdentifier()))
                continue;

            if(container.getImage() != null) {
                ctm_cirle_image_view_avatar.setImageBitmap(container.getImage());
            }
            else {
                ctm_cirle_image_view_avatar.setImageResource(R.mipmap.default_container_avatar);
            }
            break;
        }

    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CONTAINER_IMAGE_SYNCED_ACTION");
        // Register the receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, intentFilter);
    }

    private void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Continues the image flows after the permission dialogs. Case 1 is the camera request: when
     * it is granted, the method either asks for storage or launches the camera; when it is denied,
     * it shows a message and closes the popup. Case 4 resumes whichever action imageSourceIntent
     * recorded.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:{
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial.
                if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (humiPermissions.hasPermission(4) == false) {
                        imageSourceIntent = IMAGE_SOURCE_CAMERA;

                        humiPermissions.getPermission(4);
                        return;
                    }
                    else {
                        launchCameraIntent();
                        return;
                    }
                }
                else
                    humiPermissions.showPermissionDenied("Camera Permission Denied", "Can't take a picture");

                popWindow.dismiss();

                break;
            }
            case 4:{
                if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The gallery branch starts the same request-0 picker as openAlubm, so its
                    // result takes the same path in onActivityResult.
                    switch (imageSourceIntent){
                        case IMAGE_SOURCE_CAMERA: {
                            launchCameraIntent();
                        }
                        break;
                        case IMAGE_SOURCE_GALLERY: {
                            Intent picture = new Intent(Intent.ACTION_GET_CONTENT);
                            picture.setType("image/*");
                            startActivityForResult(picture, 0);
                        }
                        break;
                    }

                    return;
                }
                else {
                    switch (imageSourceIntent) {
                        case IMAGE_SOURCE_CAMERA:
                            humiPermissions.showPermissionDenied("Read Storage Permission Denied", getString(R.string.image_orientation_may_not_be_correct));
                            // Without storage access, the camera still opens but without an
                            // EXTRA_OUTPUT file. It then returns only the small bitmap in its
                            // "data" extra, which onActivityResult saves to photo.png before
                            // cropping.
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, 1);
                            break;
                        case IMAGE_SOURCE_GALLERY:
                            humiPermissions.showPermissionDenied("Read Storage Permission Denied", getString(R.string.cannot_open_images_app));
                            break;
                        default:
                            humiPermissions.showPermissionDenied("Read Storage Permission Denied", "Unable to complete request!");
                            break;
                    }
                }

                // Reached only on a storage denial; every grant path returns before this line.
                popWindow.dismiss();

                break;
            }
        }
    }

    /**
     * Launches the camera only when some activity can handle ACTION_IMAGE_CAPTURE and an output
     * file can be created. Any failure shows a toast and does not start the camera.
     */
    private void launchCameraIntent() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = CameraUtils.createFileForAvatarPhoto(DetailsActivity.this);

                // The path is recorded before launching, because the camera's result may carry no
                // data and onActivityResult then looks for the photo here.
                avatarImageFilePath = photoFile.getAbsolutePath();
            } catch (IOException ex) {
                // Error occurred while creating the File
                showCustomLongToast("Failed to create temp Avatar file");
            } catch (Exception ex ) {
                Log.BSLog("Failed... ", ex);
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                try {
                    // This uses the same authority string as the lookup in onActivityResult, so
                    // both Uris refer to the same provider configuration.
                    Uri photoURI = FileProvider.getUriForFile(DetailsActivity.this,
                            getString(R.string.camera_file_provider),
                            photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(intent, 1);
                } catch (IllegalArgumentException ex) {
                    Log.BSLog("Failed to create avatar path... ", ex);
                    showCustomLongToast("Failed to generate image file for capture...");
                }
            }
        } else {
            showCustomLongToast("No Camera App Available");
        }
    }

    /**
     * Copies every field into the selected container before the screen closes. A null identifier
     * is logged with a stack trace and nothing is saved. The name is set only when it differs from
     * the text.
     */
    private void saveChangedContainerData() {
        //If et_instrument_name has focus, closeKeyboard and save et_instrument_name to selectedContainer
        if(this.instrumentNameHasKeyboard){
            KeyBoardUtil.closeKeybord(et_instrument_name, getApplicationContext());
        }

        //Save All Data to selectedContainer before go back
        Container selectedContainer = null;
        if (AppConfig.selectedIdentifier == null) {
            Log.BSLog("DetailsActivity.java: ************* AppConfig.selecedIdentifier is null - Exiting without saving data! *****************");
            if (!safeCheck()) {
                Log.BSLog("DetailsActivity.java: *************** safeCheck() = false! SystemManager is null!! *****************");
            }
            Log.BSLog("StackTrace: ", new Exception());
            return;
        }

        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if (!AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                continue;
            }

            selectedContainer = container;
            break;
        }

        if (null != selectedContainer) {
            JSONObject jsonObject = selectedContainer.getMetadata();
            if (jsonObject == null)
                jsonObject = new JSONObject();

            // getName is called without a null check, so a container with a null name throws here.
            if(!selectedContainer.getName().equals(et_instrument_name.getText().toString()))
                selectedContainer.setName(et_instrument_name.getText().toString());

            try {
                jsonObject.put("BRAND", et_brand.getText().toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                jsonObject.put("MODEL", et_model.getText().toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                jsonObject.put("SERIALNUMBER", et_serial.getText().toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if(!tv_purchase_date.getText().equals(getString(R.string.add_date)))
                    jsonObject.put("PURCHASE", tv_purchase_date.getText().toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                jsonObject.put("ESTIMATED", et_estimated_value.getText().toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // JSONObject inherits Object.equals, so this compares references, not contents.
            if (!jsonObject.equals(selectedContainer.getMetadata()))
                selectedContainer.setMetadata(jsonObject);
        }
    }

    /**
     * Fills the views from the selected container. If nothing matches, jsonObject stays empty and
     * only the date label changes, to its add_date placeholder. A null metadata object is handled
     * by the null checks below.
     */
    private void updateMetadataFromContainer(){
        Container selectedContainer = null;
        JSONObject jsonObject = new JSONObject();

        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            // A null identifier matches no container, so the loop ends without a selection.
            if (AppConfig.selectedIdentifier == null || !AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                continue;
            }

            selectedContainer = container;
            jsonObject = selectedContainer.getMetadata();
            if( selectedContainer.getImage() != null ) {
                ctm_cirle_image_view_avatar.setImageBitmap(selectedContainer.getImage());
            }
            else {
                ctm_cirle_image_view_avatar.setImageResource(R.mipmap.default_container_avatar);
            }

            if( TextUtils.isEmpty(selectedContainer.getName()) == false)
                et_instrument_name.setText(selectedContainer.getName());

            break;
        }

        try {

            // Each field is set only when its key holds a non-empty string. Otherwise any text
            // already in the field is left untouched, except the date label, which goes back to
            // the placeholder.
            if (jsonObject != null && jsonObject.has("BRAND") && !jsonObject.isNull("BRAND") && !TextUtils.isEmpty(jsonObject.getString("BRAND")))
                et_brand.setText(jsonObject.getString("BRAND"));

            if (jsonObject != null && jsonObject.has("MODEL") && !jsonObject.isNull("MODEL") && !TextUtils.isEmpty(jsonObject.getString("MODEL")))
                et_model.setText(jsonObject.getString("MODEL"));

            if (jsonObject != null && jsonObject.has("SERIALNUMBER") && !jsonObject.isNull("SERIALNUMBER") && !TextUtils.isEmpty(jsonObject.getString("SERIALNUMBER")))
                et_serial.setText(jsonObject.getString("SERIALNUMBER"));

            if (jsonObject != null && jsonObject.has("PURCHASE") && !jsonObject.isNull("PURCHASE") && !TextUtils.isEmpty(jsonObject.getString("PURCHASE")))
                tv_purchase_date.setText(jsonObject.getString("PURCHASE"));
            else
                tv_purchase_date.setText(getString(R.string.add_date));

            if (jsonObject != null && jsonObject.has("ESTIMATED") && !jsonObject.isNull("ESTIMATED") && !TextUtils.isEmpty(jsonObject.getString("ESTIMATED")))
                et_estimated_value.setText(jsonObject.getString("ESTIMATED"));

        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
