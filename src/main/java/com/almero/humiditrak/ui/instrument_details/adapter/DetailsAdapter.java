/*
 * Fills a RecyclerView with the editable metadata fields of the container whose identifier equals
 * AppConfig.selectedIdentifier. A metadata type's field list becomes metadataFields, and each
 * field's fieldType picks one of five row kinds. Each row fills its value from the container's
 * metadata JSON and records its value view in metadataTypeFieldStringMap; validation, clearing and
 * brand picking later work only through that map. Two wheel popups are built on first use: one
 * switches the container type, which rebuilds the rows, and one picks a brand. A date picker
 * writes a purchase date back into the container's metadata.
 */
package com.almero.humiditrak.ui.instrument_details.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralrovo.Container;
import ralrovo.SystemManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.branding.BrandingFeature;
import com.almero.humiditrak.ui.branding.BrandingFeatureContainerMetadataBrandField;
import com.almero.humiditrak.ui.branding.BrandingFeatureContainerMetadataType;
import com.almero.humiditrak.ui.branding.BrandingFeatureContainerMetadataTypeField;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.BSUnderline;
import com.almero.humiditrak.ui.instrument_details.BaseInstrumentDetailsFragment;
import com.almero.humiditrak.ui.instrument_details.InstrumentDetailsBrandingConfiguration;
import com.almero.humiditrak.ui.instrument_details.NextKeyAction;
import com.almero.humiditrak.utils.DoneOnEditorActionListener;
import com.almero.humiditrak.utils.ImageTools;
import com.almero.humiditrak.utils.KeyBoardUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.ViewHolder> {
    /**
     * The fragment's activity. It is used for dialogs, resources, focus and the input method
     * service.
     */
    private Activity context;
    /**
     * The fragment's type view. Its text is the current type name, and tapping it opens the type
     * wheel.
     */
    private TextView tv_field_type_value;
    /**
     * Both popups stay null until their first opening and are reused afterwards.
     */
    private PopupWindow typePopWindow;
    private PopupWindow brandPopWindow;
    /**
     * The wheel of whichever popup opened last. Both popups' done handlers read this field, so
     * showCurrentPopWindow must reset it before a popup is shown.
     */
    private WheelView ctm_wv_data;
    /**
     * The init methods reassign these two fields and use them only to attach click listeners, so
     * later reassignment does not change listeners already set.
     */
    private TextView tv_type_cancel;
    private TextView tv_type_done;
    private BaseInstrumentDetailsFragment fragment;
    private Container container;
    /**
     * Read from the container once in the constructor. Every row looks its starting value up in
     * this object.
     */
    private JSONObject metadata;
    /**
     * Maps each bound field to the view holding its value. Entries are added as rows bind and
     * removed only by clear() after a type change.
     */
    private HashMap<BrandingFeatureContainerMetadataTypeField, TextView> metadataTypeFieldStringMap = new HashMap<>();
    /**
     * The rows on screen, in order: adapter position i shows metadataFields.get(i).
     */
    private List<BrandingFeatureContainerMetadataTypeField> metadataFields = new ArrayList<>();
    private TypeListener typeListener;
    /**
     * The container's type, refreshed after each row rebuild. It is appended to each metadata key
     * name.
     */
    private String keyNameSuffix = null;
    /**
     * Type names for the type wheel. Wheel index n selects typeNames.get(n).
     */
    private List<String> typeNames = new ArrayList<>();
    /**
     * Brand names for the brand wheel, filled once when that popup is first built.
     */
    private List<String> brandData = new ArrayList<>();
    // indexed by view type: selection, string, number, date, brand
    private int[] layoutsIds = new int[]{R.layout.activity_instrument_details_field_selection, R.layout.activity_instrument_details_field_edit,
            R.layout.activity_instrument_details_field_edit, R.layout.activity_instrument_details_field_text,
            R.layout.activity_instrument_details_field_text};
    /**
     * When true, required markers stay hidden on every row.
     */
    private boolean mIsSettingsPage;
    private InstrumentDetailsBrandingConfiguration instrumentDetailsBrandingConfiguration;

    /**
     * The constructor's steps depend on each other: the container must be found before its
     * metadata and type are read, and the branding configuration must be stored before
     * loadFieldTypes reads it.
     */
    public DetailsAdapter(BaseInstrumentDetailsFragment fragment,
                          boolean isSettingsPage, BrandingFeatureContainerMetadataType selectedType,
                          InstrumentDetailsBrandingConfiguration instrumentDetailsBrandingConfiguration,
                          TypeListener typeListener) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.typeListener = typeListener;
        // Takes the first container whose identifier matches the selected one. Both the metadata
        // and keyNameSuffix come from it.
        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                this.container = container;
                break;
            }
        }
        this.tv_field_type_value = fragment.tv_field_type_value;
        tv_field_type_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWheel(v);
            }
        });
        this.metadata = container.getMetadata();
        mIsSettingsPage = isSettingsPage;
        this.instrumentDetailsBrandingConfiguration = instrumentDetailsBrandingConfiguration;
        // typeNames is filled here, before any popup can open, so the type wheel always has its
        // entries in place.
        loadFieldTypes();
        configureListByFlavor(selectedType);
    }

    /**
     * Switches the rows to another type. It passes the type's image to the listener, rebuilds
     * metadataFields, then notifies so every row rebinds and records its view again.
     */
    public void updateData(BrandingFeatureContainerMetadataType selectedType) {
        typeListener.onImageChanged(getImage(selectedType));
        configureListByFlavor(selectedType);
        notifyDataSetChanged();
    }

    /**
     * Resolves a type name to its type object through the fragment, then delegates to the public
     * overload.
     */
    private void updateData(String selectedFeature) {
        updateData(fragment.getFeature(selectedFeature));
    }

    /**
     * viewType indexes layoutsIds, so it must be 0 to 4, as getItemViewType returns. The same
     * number picks the holder class. Number and string rows share the edit layout and date and
     * brand rows share the text layout; only their holders differ. The layout id is also stored as
     * the view's tag.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createView(parent, layoutsIds[viewType]);
        view.setTag(layoutsIds[viewType]);
        switch (viewType) {
            case (0):
                return new ViewHolderSelection(view);
            case (1):
                return new ViewHolderString(view);
            case (2):
                return new ViewHolderNumber(view);
            case (3):
                return new ViewHolderDate(view);
            case (4):
                return new ViewHolderBrand(view);
        }
        // Reached only for a viewType outside 0 to 4 that still indexed layoutsIds.
        return new ViewHolderString(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The holder does all the work. It fills the view and registers it in
        // metadataTypeFieldStringMap.
        viewHolder.bind(metadataFields.get(position));
    }

    @Override
    public int getItemCount() {
        return metadataFields.size();
    }

    /**
     * Checks only rows recorded in metadataTypeFieldStringMap, that is, rows bound since the map
     * was last cleared. It returns false at the first required field whose view text is empty. It
     * returns true otherwise, including when the map is empty or no field is required.
     */
    public boolean validateFields() {
        boolean result;
        for (BrandingFeatureContainerMetadataTypeField field : metadataTypeFieldStringMap.keySet()) {
            if (!field.required)
                continue;
            String text = metadataTypeFieldStringMap.get(field).getText().toString();
            if (text.isEmpty() || text.equals("")) {
                result = false;
                return result;
            }

        }
        result = true;
        return result;
    }

    /**
     * Uses the same scan as validateFields but keeps going and adds one line per empty required
     * field. For example, empty required fields named Brand and Name give "Brand is empty\nName is
     * empty\n", in the map's iteration order, which HashMap does not fix. It returns an empty
     * string when nothing is missing.
     */
    public String getMissingFields() {
        String missingFields = "";
        for (BrandingFeatureContainerMetadataTypeField field : metadataTypeFieldStringMap.keySet()) {
            if (field.required) {
                String text = metadataTypeFieldStringMap.get(field).getText().toString();
                if (text.isEmpty() || text.equals("")) {
                    missingFields = missingFields.concat(field.fieldName).concat(" is empty\n");
                }
            }
        }
        return missingFields;
    }

    private void onBrandFieldClick(TextView clickedTextView) {
        showPopupWheelBrand(clickedTextView);
    }

    /**
     * Compares fieldType with the five BrandingStrings constants, ignoring case. The numbers must
     * stay in step with the order of layoutsIds and with onCreateViewHolder's switch. Any other
     * fieldType gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        BrandingFeatureContainerMetadataTypeField field = metadataFields.get(position);
        if (field.fieldType.equalsIgnoreCase(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELD_TYPE_SELECTION))
            return 0;
        else if (field.fieldType.equalsIgnoreCase(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELD_TYPE_STRING))
            return 1;
        else if (field.fieldType.equalsIgnoreCase(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELD_TYPE_NUMBER))
            return 2;
        else if (field.fieldType.equalsIgnoreCase(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELD_TYPE_DATE))
            return 3;
        else if (field.fieldType.equalsIgnoreCase(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES_FIELD_TYPE_BRAND))
            return 4;
        return -1;
    }

    /**
     * Moves focus to the date view with the keyboard hidden, then opens a picker. The picker
     * starts at today's date, or at the date already in the field.
     */
    private void onDateFieldClick(final TextView dateFieldText) {
        requestFocus(dateFieldText);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // An empty field or the add_date placeholder keeps today's year, month and day as the
        // start.
        if (TextUtils.isEmpty(dateFieldText.getText().toString()) ||
                getContext().getString(R.string.add_date).equals(dateFieldText.getText().toString())) {

        }
        else {
            // stored as month/day/year
            String[] parts = dateFieldText.getText().toString().split("/");

            // DatePickerDialog counts months from 0. A first part of 7 becomes month index 6; day
            // and year are used as written.
            day = Integer.parseInt(parts[1]);
            month = Integer.parseInt(parts[0]) - 1;
            year = Integer.parseInt(parts[2]);
        }
        // No date-set listener is passed. The positive button set below reads the picker's values
        // directly instead.
        final DatePickerDialog picker = new DatePickerDialog(getContext(), null, year, month, day);
        picker.setCancelable(true);
        picker.setCanceledOnTouchOutside(true);
        picker.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker datePicker = picker.getDatePicker();
                int year = datePicker.getYear();
                // The int sum is evaluated before concatenation, so month index 6 is written as
                // "7/" and not "61/". The result is month/day/year, the same form the parser above
                // splits.
                String purchaseDate = datePicker.getMonth() + 1 + "/" + datePicker.getDayOfMonth() + "/" + year;
                dateFieldText.setText(purchaseDate);
                // Stores the date under the fixed key "PURCHASE" in the matching container's
                // metadata. A new JSON object is created when the container has none. Errors are
                // only printed, so the field can show a date that was not stored.
                for (Container aContainer : SystemManager.shared().getContainerManager().getContainers()) {
                    if (AppConfig.selectedIdentifier.equals(aContainer.getIdentifier())) {
                        JSONObject aData = aContainer.getMetadata();
                        try{
                            if (aData == null) {
                                aData = new JSONObject();
                            }
                            aData.put("PURCHASE", purchaseDate);
                            aContainer.setMetadata(aData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        });
        // The cancel button adds nothing. The dialog's own button handling closes it and leaves
        // the field as it was.
        picker.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        picker.show();
    }

    private View createView(ViewGroup parent, int resource) {
        // attachToRoot is false because RecyclerView attaches item views itself. The parent is
        // still passed so the layout params resolve.
        return LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Rebuilds metadataFields from the given type's fields, in the type's order. The adapter is
     * not notified here; callers do that.
     */
    private void configureListByFlavor(BrandingFeatureContainerMetadataType aType) {
        metadataFields.clear();
        for (BrandingFeatureContainerMetadataTypeField field : aType.metadataFields) {
            // The two string literals compared here differ, so the else branch runs. It keeps
            // every field except those named "capacity (oz)" or "capacity", ignoring case.
            if ("Boveda".equalsIgnoreCase("humiditrak")) {
                if (mIsSettingsPage) {
                    metadataFields.add(field);
                } else if (field.required) {
                    metadataFields.add(field);
                }
            } else {
                if (!field.fieldName.equalsIgnoreCase("capacity (oz)") &&
                        !field.fieldName.equalsIgnoreCase("capacity"))
                    metadataFields.add(field);
            }
        }
        // The type done handler sets the container's type before calling updateData, so the suffix
        // read here already matches the new type.
        keyNameSuffix = container.getContainerType();
    }

    /**
     * The brand popup is created and set up on first use only, which keeps brandData from being
     * filled twice. The wheel starts at the clicked view's current text.
     */
    private void showPopupWheelBrand(View clickedTextView) {
        if (brandPopWindow == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View pwView = mLayoutInflater.inflate(R.layout.layout_wheelview, null);
            brandPopWindow = new PopupWindow(pwView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            initBrandPopup(pwView);
        }
        String selectedType = ((TextView) clickedTextView).getText().toString();
        showCurrentPopWindow(clickedTextView, brandData, brandPopWindow, selectedType);
    }

    /**
     * Same lazy pattern as the brand popup. The wheel starts at the type view's current text.
     */
    private void showPopupWheel(View clickedTextView) {
        if (typePopWindow == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View pwView = mLayoutInflater.inflate(R.layout.layout_wheelview, null);
            typePopWindow = new PopupWindow(pwView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            initTypePopup(pwView);
        }
        String selectedType = tv_field_type_value.getText().toString();
        showCurrentPopWindow(clickedTextView, typeNames, typePopWindow, selectedType);
    }

    /**
     * Fetches ctm_wv_data again from this popup's own content view, so the done handler of the
     * popup being opened reads the right wheel. The start item is the current value's position in
     * aValues; indexOf gives -1 when the value is not listed.
     */
    private void showCurrentPopWindow(View clickedTextView, List<String> aValues,
                                      PopupWindow popWindow, String selectedValue) {
        int startItem = aValues.indexOf(selectedValue);
        ctm_wv_data = (WheelView) popWindow.getContentView().findViewById(R.id.ctm_wv_data);
        ctm_wv_data.setCurrentItem(startItem);
        popWindow.showAtLocation(clickedTextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The popup is focusable and touchable outside, and it has a background drawable, so a touch
     * outside it dismisses it.
     */
    private void initTypePopup(View view) {
        typePopWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        typePopWindow.setFocusable(true);
        typePopWindow.setOutsideTouchable(true);
        typePopWindow.setBackgroundDrawable(new BitmapDrawable());
        typePopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        tv_type_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_type_done = (TextView) view.findViewById(R.id.tv_done);
        ctm_wv_data = (WheelView) view.findViewById(R.id.ctm_wv_data);
        tv_type_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typePopWindow.dismiss();
            }
        });
        tv_type_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel index maps straight into typeNames, because the wheel adapter below
                // serves the same list.
                final String type = getSelectedType();
                tv_field_type_value.setText(type);
                typePopWindow.dismiss();
                // Sets the selected container's type and its image for the new type. This happens
                // before updateData, so the rebuilt rows take the new type as their key suffix.
                for (Container aContainer : SystemManager.shared().getContainerManager().getContainers()) {
                    if (AppConfig.selectedIdentifier.equals(aContainer.getIdentifier())) {
                        aContainer.setContainerType(type);
                        aContainer.setImage(getImage(fragment.getFeature(type)));
                        break;
                    }
                }
                // The rows are reconfigured for the new type before clearData blanks the recorded
                // views, and saving runs last. The old type's views are then forgotten; the new
                // rows record theirs as they bind.
                updateData(type);
                clearData();
                fragment.saveData();
                metadataTypeFieldStringMap.clear();
            }
        });
        // Reads typeNames live on each call, so the wheel always shows the current list.
        AbstractWheelTextAdapter metadataTypeAdapter = new AbstractWheelTextAdapter(getContext()) {

            @Override
            public int getItemsCount() {
                return typeNames.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return typeNames.get(index);
            }
        };
        ctm_wv_data.setViewAdapter(metadataTypeAdapter);
    }

    /**
     * Looks the type's imageName up in the branding configuration. A resource id of 0 means no
     * image and gives null. Otherwise the drawable is turned into a Bitmap.
     */
    private Bitmap getImage(BrandingFeatureContainerMetadataType selfAdjustSelectedType) {
        int containerImageResource = instrumentDetailsBrandingConfiguration.getImageResourceIdByName(
                selfAdjustSelectedType.imageName);
        Bitmap bitmap = null;
        if (containerImageResource != 0) {
            bitmap = ImageTools.drawableToBitmap(context.getResources().getDrawable(containerImageResource));
        }
        return bitmap;
    }

    /**
     * Blanks the text of every recorded value view. The metadata JSON is left unchanged, and the
     * map keeps its entries.
     */
    public void clearData() {
        for (BrandingFeatureContainerMetadataTypeField metadataTypeField : getMetadataTypeFieldStringMap().keySet()) {
            TextView textView = getMetadataTypeFieldStringMap().get(metadataTypeField);
            textView.setText("");
        }
    }

    /**
     * Sets up the brand popup the same way as the type popup. It also fills brandData from the
     * configuration's brands.
     */
    private void initBrandPopup(View view) {
        for (BrandingFeatureContainerMetadataBrandField brandField : instrumentDetailsBrandingConfiguration.getBrands()) {
            brandData.add(brandField.brandName);
        }
        // The brands are sorted first and "Custom" is added afterwards, so it is always the last
        // entry. Brands Zeta and Alpha give Alpha, Zeta, Custom.
        Collections.sort(brandData);
        brandData.add("Custom");

        brandPopWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        brandPopWindow.setFocusable(true);
        brandPopWindow.setOutsideTouchable(true);
        brandPopWindow.setBackgroundDrawable(new BitmapDrawable());
        brandPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // These shared fields now point at this popup's buttons. The listeners already attached to
        // the type popup's buttons stay in place.
        tv_type_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_type_done = (TextView) view.findViewById(R.id.tv_done);
        ctm_wv_data = (WheelView) view.findViewById(R.id.ctm_wv_data);
        tv_type_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brandPopWindow.dismiss();
            }
        });
        tv_type_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the brand at the wheel's index. "Custom", in any case, opens a free-text
                // dialog. Any other name is written into the recorded view of every row whose
                // fieldType is "brand".
                final String type = brandData.get(ctm_wv_data.getCurrentItem());
                if (type.equalsIgnoreCase("custom")) {
                    showCustomBrandDialog();
                } else {
                    for (BrandingFeatureContainerMetadataTypeField aField : metadataFields) {
                        if (aField.fieldType.equalsIgnoreCase("brand")) {
                            metadataTypeFieldStringMap.get(aField).setText(type);
                        }
                    }
                }
                brandPopWindow.dismiss();
                validateFields();
            }
        });
        AbstractWheelTextAdapter metadataTypeAdapter = new AbstractWheelTextAdapter(getContext()) {

            @Override
            public int getItemsCount() {
                return brandData.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return brandData.get(index);
            }
        };
        ctm_wv_data.setViewAdapter(metadataTypeAdapter);
    }

    /**
     * The Ok button writes the entered text into every brand-type row's recorded view. The
     * keyboard is requested for the edit box once the dialog is showing.
     */
    public void showCustomBrandDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        LayoutInflater inflater = context.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.custom_brand_dialog, null);
        builder.setView(dialogLayout);
        final EditText edt = (EditText) dialogLayout.findViewById(R.id.edit1);
        builder.setTitle("Input custom brand");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                for (BrandingFeatureContainerMetadataTypeField aField : metadataFields) {
                    if (aField.fieldType.equalsIgnoreCase("brand")) {
                        metadataTypeFieldStringMap.get(aField).setText(edt.getText().toString());
                    }
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog1 = builder.create();
        dialog1.show();
        KeyBoardUtil.showDialogKeyboard(edt, dialog1);
    }

    /**
     * Correct only while ctm_wv_data is the type popup's wheel, which showCurrentPopWindow ensures
     * when that popup opens.
     */
    private String getSelectedType() {
        return typeNames.get(ctm_wv_data.getCurrentItem());
    }

    /**
     * Collects the type names from the branding features stored under the metadata-types key, in
     * list order. Each feature there is cast to a metadata type. A null configuration or a missing
     * key leaves typeNames empty.
     */
    private void loadFieldTypes() {
        if (instrumentDetailsBrandingConfiguration != null) {
            ArrayList<BrandingFeature> features = instrumentDetailsBrandingConfiguration.
                    getBrandingFeatures().get(BrandingStrings.FEATURES_CONTAINER_METADATA_TYPES);
            if (features != null) {
                for (BrandingFeature f : features) {
                    BrandingFeatureContainerMetadataType aType = (BrandingFeatureContainerMetadataType) f;
                    typeNames.add(aType.typeName);
                }
            }
        }
    }

    /**
     * Base for all five row kinds. The value, label and indicator views are optional because
     * layouts differ: text layouts have a TextView value, and edit layouts have an EditText.
     */
    abstract class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @Bind(R.id.tv_field_text_value)
        TextView tv_field_text_value;
        @Nullable
        @Bind(R.id.et_field_text_value)
        EditText et_field_text_value;
        /**
         * The value view this holder fills: the TextView when it exists, otherwise the EditText.
         */
        private TextView currentView;
        @Nullable
        @Bind(R.id.tv_field_text_label)
        TextView tv_field_text_label;
        @Nullable
        @Bind(R.id.tv_required_indicator)
        BSKerningTextView tv_required_indicator;
        /**
         * The metadata key this row reads, recomputed on every bind.
         */
        String metadataKeyName = "";

        public ViewHolder(View itemView) {
            super(itemView);
            // Views must be bound before currentView is chosen, because the choice depends on
            // which of them the layout has.
            ButterKnife.bind(this, itemView);
            if (tv_field_text_value != null) {
                currentView = tv_field_text_value;
            } else {
                currentView = et_field_text_value;
            }
        }

        /**
         * Fills the label and required marker, registers the value view, loads the stored value,
         * marks the last row and then applies branding. Subclasses call this first and then add
         * hints and listeners.
         */
        void bind(BrandingFeatureContainerMetadataTypeField field) {
            if (tv_field_text_label != null) {
                tv_field_text_label.setText(field.fieldName);
            }
            if (tv_required_indicator != null) {
                instrumentDetailsBrandingConfiguration.getRequiredIndicatorMapper().applyBranding(tv_required_indicator);
                // The marker shows only for required fields outside the settings page. INVISIBLE
                // keeps the marker's space, so labels stay aligned.
                if (field.required && !mIsSettingsPage) {
                    tv_required_indicator.setVisibility(View.VISIBLE);
                } else {
                    tv_required_indicator.setVisibility(View.INVISIBLE);
                }
            }
            // Registers this row's value view under its field. Validation, clearing and brand
            // picking read the map, so a row counts only after it has bound.
            metadataTypeFieldStringMap.put(field, tv_field_text_value != null ? tv_field_text_value : et_field_text_value);
            if ("Boveda".equalsIgnoreCase("boveda")) {
                // The key is "METADATA", then the field's fieldOrder plus 1, then the container
                // type. A fieldOrder of 2 with suffix Humidor gives METADATA3Humidor.
                metadataKeyName = String.format("%s%d%s", "METADATA",
                        field.fieldOrder + 1, keyNameSuffix);
            } else {
                metadataKeyName = fragment.formatMetadataKeyName(field.fieldName).toUpperCase();
            }
            try {
                // An empty string is used when there is no metadata, the key is absent, the value
                // is JSON null or the value is empty. Filling with "" also clears any text left by
                // a recycled row.
                String value = metadata != null && metadata.has(metadataKeyName) && !metadata.isNull(metadataKeyName) &&
                        !TextUtils.isEmpty(metadata.getString(metadataKeyName)) ? metadata.getString(metadataKeyName) : "";
                if (currentView != null) {
                    currentView.setText(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the row in the last adapter position gets the Done IME action. Its listener
            // then handles the Done key.
            if (getAdapterPosition() == (metadataFields.size() - 1) && currentView != null) {
                currentView.setImeOptions(EditorInfo.IME_ACTION_DONE);
                currentView.setOnEditorActionListener(new DoneOnEditorActionListener());
            }
            // Runs after the value is set, so each subclass styles its views with their content
            // already in place.
            applyBranding(instrumentDetailsBrandingConfiguration);
        }

        abstract void applyBranding(InstrumentDetailsBrandingConfiguration aterCreateBranding);
    }

    /**
     * Selection row built from the selection layout. The binder requires its container and
     * underline.
     */
    class ViewHolderSelection extends ViewHolder {

        @Bind(R.id.ll_field_text) RelativeLayout ll_field_text;
        @Bind(R.id.bs_underline) BSUnderline bs_underline;

        public ViewHolderSelection(View view) {
            super(view);
        }

        @Override
        void bind(BrandingFeatureContainerMetadataTypeField field) {
            super.bind(field);
            // The field's placeholder is shown as the hint while the value is empty.
            if (et_field_text_value != null) {
                et_field_text_value.setHint(field.placeholder);
            }
        }

        @Override
        void applyBranding(InstrumentDetailsBrandingConfiguration aterCreateBranding) {
            // Selection rows style the separator, the cell and the value view. The label is not
            // styled here.
            instrumentDetailsBrandingConfiguration.getSeparatorMapper().applyBranding(bs_underline);
            instrumentDetailsBrandingConfiguration.getRelativeCellMapper().applyBranding(ll_field_text);
            instrumentDetailsBrandingConfiguration.getCellValueMapper().applyBranding(et_field_text_value);
            if ("Boveda".equalsIgnoreCase("humiditrak") && !mIsSettingsPage) {
                bs_underline.setOffsetWidth(25);
                bs_underline.setHeightPercentage(0.0f);
                bs_underline.setHeight(0.002f);
                bs_underline.setLinkedControl(tv_field_text_label.getId());
                if (et_field_text_value != null) {
                    ((RelativeLayout.LayoutParams) et_field_text_value.getLayoutParams()).addRule(RelativeLayout.BELOW, tv_field_text_label.getId());
                    et_field_text_value.setPadding(tv_field_text_label.getPaddingStart(), 0, et_field_text_value.getPaddingEnd(), 0);
                    et_field_text_value.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                    et_field_text_value.setTextColor(Color.BLACK);
                }
                tv_field_text_label.setPadding(tv_field_text_label.getPaddingLeft(), tv_field_text_label.getPaddingTop(), tv_field_text_label.getPaddingRight(), 0);
            }
        }
    }

    /**
     * Declares its own tv_required_indicator, which hides the base field. The base bind shows or
     * hides the marker through the base field; both fields refer to the same view.
     */
    class ViewHolderString extends ViewHolder {

        @Bind(R.id.ll_field_text) RelativeLayout ll_field_text;
        @Bind(R.id.bs_underline) BSUnderline bs_underline;
        @Bind(R.id.tv_required_indicator)
        BSKerningTextView tv_required_indicator;

        public ViewHolderString(View view) {
            super(view);
        }

        @Override
        void bind(BrandingFeatureContainerMetadataTypeField field) {
            super.bind(field);
            if (et_field_text_value != null) {
                et_field_text_value.setHint(field.placeholder);
            }
        }

        @Override
        void applyBranding(InstrumentDetailsBrandingConfiguration aterCreateBranding) {
            // Applies the same mappers as number rows, plus the label mapper.
            instrumentDetailsBrandingConfiguration.getSeparatorMapper().applyBranding(bs_underline);
            instrumentDetailsBrandingConfiguration.getRelativeCellMapper().applyBranding(ll_field_text);
            instrumentDetailsBrandingConfiguration.getCellLabelMapper().applyBranding(tv_field_text_label);
            instrumentDetailsBrandingConfiguration.getCellValueMapper().applyBranding(et_field_text_value);
            if ("Boveda".equalsIgnoreCase("humiditrak") && !mIsSettingsPage) {
                bs_underline.setOffsetWidth(25);
                bs_underline.setHeightPercentage(0.0f);
                bs_underline.setHeight(0.002f);
                bs_underline.setLinkedControl(tv_field_text_label.getId());
                ((RelativeLayout.LayoutParams) et_field_text_value.getLayoutParams()).addRule(RelativeLayout.BELOW, tv_field_text_label.getId());
                tv_field_text_label.setPadding(tv_field_text_label.getPaddingLeft(), tv_field_text_label.getPaddingTop(), tv_field_text_label.getPaddingRight(), 0);
                et_field_text_value.setPadding(tv_field_text_label.getPaddingStart(), 0, et_field_text_value.getPaddingEnd(), 0);
                et_field_text_value.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                et_field_text_value.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Numeric row that uses the edit layout it shares with string rows.
     */
    class ViewHolderNumber extends ViewHolder {

        @Bind(R.id.ll_field_text) RelativeLayout ll_field_text;
        @Bind(R.id.bs_underline) BSUnderline bs_underline;

        public ViewHolderNumber(View view) {
            super(view);
        }

        @Override
        void bind(BrandingFeatureContainerMetadataTypeField field) {
            super.bind(field);
            if (et_field_text_value != null) {
                et_field_text_value.setHint(field.placeholder);
                // Set on each bind, so a recycled holder always gets the numeric keyboard for its
                // EditText.
                et_field_text_value.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }

        @Override
        void applyBranding(InstrumentDetailsBrandingConfiguration aterCreateBranding) {
            instrumentDetailsBrandingConfiguration.getSeparatorMapper().applyBranding(bs_underline);
            instrumentDetailsBrandingConfiguration.getRelativeCellMapper().applyBranding(ll_field_text);
            instrumentDetailsBrandingConfiguration.getCellLabelMapper().applyBranding(tv_field_text_label);
            instrumentDetailsBrandingConfiguration.getCellValueMapper().applyBranding(et_field_text_value);
        }
    }

    /**
     * Date row. Its value is a TextView that opens a picker instead of accepting typed text.
     */
    class ViewHolderDate extends ViewHolder implements View.OnClickListener {

        @Bind(R.id.ll_field_text) LinearLayout ll_field_text;
        @Bind(R.id.bs_underline) BSUnderline bs_underline;

        public ViewHolderDate(View view) {
            super(view);
        }

        @Override
        void bind(BrandingFeatureContainerMetadataTypeField field) {
            super.bind(field);
            if (tv_field_text_value != null) {
                tv_field_text_value.setHint(field.placeholder);
                // The holder is the click listener, so the picker is always opened for this
                // holder's own value view.
                tv_field_text_value.setOnClickListener(this);
            }
        }

        @Override
        void applyBranding(InstrumentDetailsBrandingConfiguration aterCreateBranding) {
            instrumentDetailsBrandingConfiguration.getSeparatorMapper().applyBranding(bs_underline);
            instrumentDetailsBrandingConfiguration.getCellMapper().applyBranding(ll_field_text);
            instrumentDetailsBrandingConfiguration.getCellLabelMapper().applyBranding(tv_field_text_label);
            instrumentDetailsBrandingConfiguration.getCellBrandTextViewMapper().applyBranding(tv_field_text_value);
        }

        public void onClick(View v) {
            // The picker writes the chosen date back into this same TextView.
            onDateFieldClick(tv_field_text_value);
        }
    }

    /**
     * Brand row. Tapping its value opens the brand wheel.
     */
    class ViewHolderBrand extends ViewHolder implements View.OnClickListener {
        @Bind(R.id.ll_field_text) LinearLayout ll_field_text;
        @Bind(R.id.bs_underline) BSUnderline bs_underline;

        ViewHolderBrand(View view) {
            super(view);
            // Runs once per holder, when it is created. The fragment gets an action that opens the
            // brand wheel for this holder's value view.
            adjustBrandFocusChange();
        }

        private void adjustBrandFocusChange() {
            fragment.setInstrumentNameNextKeyAction(new NextKeyAction(){
                @Override
                public void invoke() {
                    onBrandFieldClick(tv_field_text_value);
                }
            });
        }

        @Override
        void bind(BrandingFeatureContainerMetadataTypeField field) {
            super.bind(field);
            if (tv_field_text_value != null) {
                tv_field_text_value.setHint(field.placeholder);
                tv_field_text_value.setOnClickListener(this);
            }
        }

        @Override
        void applyBranding(InstrumentDetailsBrandingConfiguration aterCreateBranding) {
            instrumentDetailsBrandingConfiguration.getSeparatorMapper().applyBranding(bs_underline);
            instrumentDetailsBrandingConfiguration.getCellMapper().applyBranding(ll_field_text);
            instrumentDetailsBrandingConfiguration.getCellLabelMapper().applyBranding(tv_field_text_label);
            instrumentDetailsBrandingConfiguration.getCellBrandTextViewMapper().applyBranding(tv_field_text_value);
        }

        public void onClick(View v) {
            // Tags the view with "brand" before the wheel opens for it.
            tv_field_text_value.setTag("brand");
            onBrandFieldClick(tv_field_text_value);
        }
    }

    /**
     * Clears the current focus and moves focus to the given view. The keyboard stays hidden, so
     * the date picker is not covered.
     */
    private void requestFocus(View clearFocusView) {
        View focused = context.getCurrentFocus();
        if (focused != null) {
            focused.clearFocus();
        }

        View view = clearFocusView;
        if (view.requestFocus()) {
            // Hides the keyboard only when focus moves. The hide request below runs in every case.
            context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns the live map and not a copy. Callers that change it change what validation and
     * clearing see.
     */
    public HashMap<BrandingFeatureContainerMetadataTypeField, TextView> getMetadataTypeFieldStringMap() {
        return metadataTypeFieldStringMap;
    }
}
