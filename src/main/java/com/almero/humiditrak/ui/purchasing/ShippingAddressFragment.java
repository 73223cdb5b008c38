/*
 * Edits a shipping address in a purchasing flow. On setup it copies the presenter's current
 * shipping address into a private Address, or starts a blank one, and fills the form from it.
 * Focus changes, keyboard actions and a wheel popup for the state keep that copy in step with the
 * fields, and fields are visited in a fixed order. After each change, updateButtonItemStates
 * enables the host's Next or Done button through the presenter only when the address is complete
 * and has a five-character ZIP. When Next or Done is pressed, saveData rereads every field and
 * passes the address to the presenter only if it passes that same check.
 */
package com.almero.humiditrak.ui.purchasing;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralrovo.Container;
import ralrovo.SystemManager;
import ralrovo.purchasing.models.Address;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.base.BaseFragment;
import com.almero.humiditrak.ui.branding.BrandingCell;
import com.almero.humiditrak.ui.branding.BrandingPurchasingItem;
import com.almero.humiditrak.ui.custom.BSAutoDeleteEditText;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.instrument_tabs.InstrumentTabsActivity;
import com.almero.humiditrak.utils.KeyBoardUtil;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.HashMap;
import java.util.List;

import kankan.wheel.widget.WheelView;

/**
 * The fragment is its own listener for the default-address switch. It also answers the purchasing
 * callbacks applyBranding and onNextOrDoneClicked.
 */
public class ShippingAddressFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, IPurchasingFragment {

    /**
     * Filled in initView from the presenter. applyBranding works from the configuration passed to
     * it, not from this field.
     */
    PurchasingBrandingConfiguration purchasingBrandingConfiguration;

    // butter knife views
    @Bind(R.id.activity_purchasing)                     RelativeLayout activity_purchasing;
    @Bind(R.id.ll_fragment_dynamic_content)             LinearLayout ll_fragment_dynamic_content;

    // saved addresses
    @Bind(R.id.tv_saved_addresses_label)                protected BSKerningTextView tv_saved_addresses_label;

    // inflated layout fields
    @Bind(R.id.tv_first_name_label)                     BSKerningTextView tv_first_name_label;
    @Bind(R.id.et_first_name)                           EditText et_first_name;
    @Bind(R.id.tv_last_name_label)                      BSKerningTextView tv_last_name_label;
    @Bind(R.id.et_last_name)                            EditText et_last_name;
    @Bind(R.id.tv_address_one_label)                    BSKerningTextView tv_address_one_label;
    @Bind(R.id.et_address_one)                          EditText et_address_one;
    @Bind(R.id.tv_address_two_label)                    BSKerningTextView tv_address_two_label;
    @Bind(R.id.et_address_two)                          EditText et_address_two;
    @Bind(R.id.tv_city_label)                           BSKerningTextView tv_city_label;
    @Bind(R.id.et_city)                                 EditText et_city;
    @Bind(R.id.tv_state_label)                          BSKerningTextView tv_state_label;
    /**
     * The state field is an edit-text subclass, but onResume turns off its soft keyboard, paste
     * and suggestions. This leaves the wheel popup as the on-screen way to set it.
     */
    @Bind(R.id.tv_state)                                BSAutoDeleteEditText tv_state;
    @Bind(R.id.tv_zipcode_label)                        BSKerningTextView tv_zipcode_label;
    @Bind(R.id.et_zipcode)                              EditText et_zipcode;

    //default switch
    @Bind(R.id.tv_default_switch_label)                 BSKerningTextView tv_default_switch_label;
    /**
     * The switch's value reaches the address only in saveData, as the primary flag.
     */
    @Bind(R.id.sb_default_switch)                       SwitchButton sb_default_switch;

    // saved addresses
    @Bind(R.id.rl_saved_addresses)                      RelativeLayout rl_saved_addresses;

    //classes variables
    private Address mAddress;
    private HashMap<BrandingPurchasingItem, LinearLayout> shippingAddressFieldMap;
    /**
     * Created the first time the state picker opens and reused after that. onDestroyView dismisses
     * it if it is showing.
     */
    private PopupWindow popWindow;
    /**
     * These popup controls stay null until initPop runs on the first showPopupWheel call.
     */
    protected TextView tv_next;
    protected TextView tv_done;
    protected TextView tv_cancel;
    protected WheelView ctm_wv_data;
    kankan.wheel.widget.adapters.AbstractWheelTextAdapter adapter;
    /**
     * State names from the presenter. Wheel positions index straight into this list, in the
     * adapter, in the index lookup and in onDoneClick.
     */
    List<String> data;
    private int currentUIState = 0;

    //implementation
    private IPurchasingPresenter presenter;
    /**
     * The container whose identifier equals AppConfig.selectedIdentifier. It stays null when none
     * matches, and then onResume leaves the toolbar title alone.
     */
    private Container mContainer = null;

    // instance method
    public static ShippingAddressFragment newInstance() {
        return new ShippingAddressFragment();
    }

    // fragment methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every other method reaches the presenter through this field.
        presenter = applicationComponent().providePurchasingPresenter();
    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated view is returned for the fragment to attach
        // rather than added to container here.
        return inflater.inflate(R.layout.fragment_purchasing_address_fields_static, container, false);
    }

    @Override
    public void initView() {
        fixLayout(activity_purchasing);
        // The keyboard starts hidden when the form opens, and the window resizes when the keyboard
        // appears so the lower fields can stay visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // presenter items
        purchasingBrandingConfiguration = presenter.getBrandingConfiguration();

        // get container
        for(Container container : SystemManager.shared().getContainerManager().getContainers()){
            // The first container with a matching identifier wins; the break ends the search
            // there.
            if(AppConfig.selectedIdentifier.equals(container.getIdentifier())){
                mContainer = container;
                break;
            }
        }
        if(mContainer == null) {
            // Only a toast is shown; setup continues with no container.
            showCustomShortToast("Error loading container");
        }

        // switch button change listener
        sb_default_switch.setOnCheckedChangeListener(this);

        currentUIState = 2;
        // Replaces the value taken when the fragment was constructed, before it had an activity,
        // so the host checks below see the attached activity.
        mActivity = getActivity();

        Address address = presenter.getShippingAddress();

        // The presenter's address is copied field by field into a new object. Edits made here do
        // not touch the presenter's instance until saveData hands mAddress back.
        if (address != null) {
            mAddress = new Address();
            mAddress.setPrimary(address.isPrimary());
            mAddress.setZipCode(address.getZipCode());
            mAddress.setState(address.getState());
            mAddress.setCity(address.getCity());
            mAddress.setSecondAddress(address.getSecondAddress());
            mAddress.setFirstAddress(address.getFirstAddress());
            mAddress.setSurname(address.getSurname());
            mAddress.setGivenName(address.getGivenName());
            mAddress.setType(address.getType());
            mAddress.setCompany(address.getCompany());
            mAddress.setVendorId(address.getVendorId());
            mAddress.setCountrycode(address.getCountryCode());
        }
        // A blank address with fixed country code, vendor and type is created only when the
        // presenter had none and no earlier copy exists. A copy from an earlier run of initView is
        // kept.
        if(mAddress == null){
            mAddress = new Address();
            mAddress.setCountrycode("US");
            mAddress.setVendorId("boveda");
            mAddress.setType("shipping");
        }

        // initialize done and settings
        if (mActivity instanceof InstrumentTabsActivity) {
            ((InstrumentTabsActivity) mActivity).setNextOrDoneVisible(true);
            ((InstrumentTabsActivity) mActivity).hideSettings(true);
            // When an existing order is being changed, the host shows Done; otherwise it shows
            // Next.
            if(presenter.getModifyingOrder()){
                ((InstrumentTabsActivity) mActivity).showNextInsteadOfDone(false);
            }else{
                ((InstrumentTabsActivity) mActivity).showNextInsteadOfDone(true);
            }
        } else if (mActivity instanceof PurchasingActivity) {
            ((PurchasingActivity) mActivity).setNextOrDoneVisible(true);
            ((PurchasingActivity) mActivity).hideSettings(true);
            if(presenter.getModifyingOrder()){
                ((PurchasingActivity) mActivity).showNextInsteadOfDone(false);
            }else{
                ((PurchasingActivity) mActivity).showNextInsteadOfDone(true);
            }
        }
        // The saved addresses row is shown only when there are at least two unique addresses to
        // choose between; with zero or one it is removed from the layout.
        if(applicationComponent().provideUISyncController().getUniqueAddresses().size() > 1){
            rl_saved_addresses.setVisibility(View.VISIBLE);

        } else {
            rl_saved_addresses.setVisibility(View.GONE);
        }
        // Must be set before the state picker can open, because the wheel adapter and the index
        // lookup read this list.
        data = presenter.getUSStatesList();

        initValueFields();
        // The limit of 5 matches the exact five-character ZIP check in updateButtonItemStates.
        setMaxLength(et_zipcode,5);
        et_zipcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // A hardware Enter key arrives with a KeyEvent, while the soft keyboard's Done
                // arrives as an action id with a null event, so both are checked.
                if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || i == EditorInfo.IME_ACTION_DONE) {
                    goToNextField((EditText)textView);
                }
                // Returning true consumes the action, so no default Done handling runs for the ZIP
                // field.
                return true;
            }
        });
        // Sets the initial Next/Done state from the pre-filled values.
        updateButtonItemStates();
    }

    @Override
    public void initPresenter() {
        // Registers this fragment as the view the presenter updates.
        presenter.updateFragment(this);
    }

    @Override
    public void initListener() {
    }

    private void loadFields(){
        if (purchasingBrandingConfiguration == null){
            return;
        }
    }

    private void createField(BrandingPurchasingItem purchasingItem, PurchasingBrandingConfiguration brandingConfig, BrandingCell cell){
        LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
    }

    public void onBackPressed() {
    }

    @Override
    public void onDialogCancel() {
    }

    /**
     * This initializer runs at construction, before the fragment is attached; initView assigns the
     * real activity.
     */
    private Activity mActivity = getActivity();
    @Override
    public void onStart() {
        super.onStart();
    }

    protected void onRestart(){
    }

    @Override
    public void onPause() {
        super.onPause();
        // Editor listeners are removed while paused. onResume adds them back only for city and
        // ZIP.
        et_first_name.setOnEditorActionListener(null);
        et_last_name.setOnEditorActionListener(null);
        et_address_one.setOnEditorActionListener(null);
        et_address_two.setOnEditorActionListener(null);
        et_city.setOnEditorActionListener(null);
        et_zipcode.setOnEditorActionListener(null);
        View view = getActivity().getCurrentFocus();
        if(view != null){
            // EditText is tested first because it is itself a TextView; the keyboard is closed for
            // whichever view holds focus.
            if(view instanceof EditText){
                KeyBoardUtil.closeKeybord((EditText) getActivity().getCurrentFocus(),getActivity());
            }else if(view instanceof TextView){
                KeyBoardUtil.closeKeybord((TextView) getActivity().getCurrentFocus(),getActivity());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        // The popup is dismissed before the view is destroyed, so it does not stay open over a
        // screen whose fragment view is gone.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Focus listeners go on every field so each value is written into mAddress when focus
        // leaves it.
        et_first_name.setShowSoftInputOnFocus(true);    // First Name
        et_first_name.setOnFocusChangeListener(mFocusChangeListener);
        et_last_name.setOnFocusChangeListener(mFocusChangeListener);
        et_address_one.setOnFocusChangeListener(mFocusChangeListener);
        et_address_two.setOnFocusChangeListener(mFocusChangeListener);
        et_city.setOnEditorActionListener(mImeListener);
        et_city.setOnFocusChangeListener(mFocusChangeListener);     // City
        // The state field never raises the soft keyboard. When it gains focus,
        // mFocusChangeListener opens the wheel instead.
        tv_state.setShowSoftInputOnFocus(false);                    // State
        tv_state.setOnFocusChangeListener(mFocusChangeListener);
        tv_state.setHideCopyPasteBar(true);
        tv_state.setCanPaste(false);
        tv_state.setCanSuggest(false);
        et_zipcode.setOnEditorActionListener(mImeListener);
        et_zipcode.setOnFocusChangeListener(mFocusChangeListener);  // ZipCode
        // The toolbar shows the selected container's name, but only when initView found it.
        if (mContainer != null) {
            presenter.setToolbarTitle(mContainer.getName());
        }
    }

    TextView.OnEditorActionListener mImeListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Enter, Done or Next each move on to the next field in order.
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)|| actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                goToNextField(v);
            }
            // Returning false leaves the action to its default handling as well.
            return false;
        }
    };

    // fragment methods
    @Override
    public void applyBranding(PurchasingBrandingConfiguration brandingConfiguration) {
        // Any exception in a branding step is logged. The steps after it are then skipped, but the
        // screen keeps running.
        try {

            // toolbar
            if (getActivity() instanceof PurchasingActivity) {
                ((IPurchasingActivity) getActivity()).applyBranding(brandingConfiguration);
            } else if (getActivity() instanceof InstrumentTabsActivity){
                ((InstrumentTabsActivity) getActivity()).applyNextOrDoneBranding(brandingConfiguration);
            }

            // fragment title
            brandingConfiguration.getFragmentTitleMapper().applyBranding(((BSKerningTextView) activity_purchasing.findViewById(R.id.tv_fragment_title)));
            ((BSKerningTextView) activity_purchasing.findViewById(R.id.tv_fragment_title)).setText("Shipping Address");

            // Each label is styled by the shared label mapper, then given its fixed English text.
            brandingConfiguration.getFieldLabelMapper().applyBranding(this.tv_saved_addresses_label);
            this.tv_saved_addresses_label.setText("Saved Addresses");
            brandingConfiguration.getFieldLabelMapper().applyBranding(this.tv_first_name_label);
            this.tv_first_name_label.setText("First Name");
            brandingConfiguration.getFieldLabelMapper().applyBranding(this.tv_last_name_label);
            this.tv_last_name_label.setText("Last Name");
            brandingConfiguration.getFieldLabelMapper().applyBranding(this.tv_address_one_label);
            this.tv_address_one_label.setText("Address 1");
            brandingConfiguration.getFieldLabelMapper().applyBranding(this.tv_address_two_label);
            this.tv_address_two_label.setText("Address 2");
            brandingConfiguration.getFieldLabelMapper().applyBranding(this.tv_city_label);
            this.tv_city_label.setText("City");
            brandingConfiguration.getFieldLabelMapper().applyBranding(this.tv_state_label);
            this.tv_state_label.setText("State");
            brandingConfiguration.getFieldLabelMapper().applyBranding(this.tv_zipcode_label);
            this.tv_zipcode_label.setText("ZIP Code");
            brandingConfiguration.getFieldLabelMapper().applyBranding(this.tv_default_switch_label);
            this.tv_default_switch_label.setText("Use as default address");

            // edit text value fields
            brandingConfiguration.getFieldValueMapper().applyBranding(et_first_name);
            brandingConfiguration.getFieldValueMapper().applyBranding(et_last_name);
            brandingConfiguration.getFieldValueMapper().applyBranding(et_address_one);
            brandingConfiguration.getFieldValueMapper().applyBranding(et_address_two);
            brandingConfiguration.getFieldValueMapper().applyBranding(et_city);
            brandingConfiguration.getFieldValueMapper().applyBranding(tv_state);
            brandingConfiguration.getFieldValueMapper().applyBranding(et_zipcode);

            // default switch button
            brandingConfiguration.getSwitchButtonMapper().applyBranding(sb_default_switch);

        } catch (Exception e){ralrovo.Log.BSLog("Error applying branding", e);
        }
    }

    @Override
    public boolean onNextOrDoneClicked() {
        // The button press reports saveData's result: true only when the address validated and was
        // handed to the presenter.
        return saveData();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any toggle, on or off, runs the ZIP field's next-field step. That writes the ZIP into
        // mAddress, clears its focus and re-checks the button.
        goToNextField(et_zipcode);
    }

    @OnClick(R.id.tv_state)
    public void onStateClicked(View view){
        View view2 = getActivity().getCurrentFocus();
        if(view2 != null){
            if(view2 instanceof EditText){
                // The keyboard is hidden before the wheel opens so the two do not share the bottom
                // of the screen.
                KeyBoardUtil.hideFragmentKeyboard((EditText) getActivity().getCurrentFocus(),getActivity());
            }else if(view2 instanceof TextView){
                KeyBoardUtil.hideFragmentKeyboard((TextView) getActivity().getCurrentFocus(),getActivity());
            }
        }
        showPopupWheel(view);
    }

    @OnClick(R.id.rl_saved_addresses)
    public void onSavedAddressesClicked(View view){
        // Asks the presenter to show the choice of saved addresses of type shipping.
        presenter.showSelectAddress("shipping");
    }

    private void initValueFields(){
        if (mAddress != null) {
            et_first_name.setText(mAddress.getGivenName());
            et_last_name.setText(mAddress.getSurname());
            et_address_one.setText(mAddress.getFirstAddress());
            et_address_two.setText(mAddress.getSecondAddress());
            et_city.setText(mAddress.getCity());
            // A state that is not set is shown as an empty string.
            tv_state.setText(mAddress.getState()==null ? "" : mAddress.getState());
            et_zipcode.setText(mAddress.getZipCode());
        }
        // Pre-filled values may already form a complete address, so the button state is recomputed
        // at once.
        updateButtonItemStates();
    }

    // popup wheel
    private void showPopupWheel(View view) {
        // The popup and its listeners are built once; later calls reuse them.
        if (popWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View menuOne = layoutInflater.inflate(R.layout.layout_wheelview,
                    null);
            // Passing true makes the popup focusable, so it takes input while shown.
            popWindow = new PopupWindow(menuOne, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            initPop(menuOne);

        }

        // The wheel starts at the current state's position. For example, with the list Alabama,
        // Alaska, Arizona and the text Alaska, the index is 1. An empty field or a name not in the
        // list gives -1.
        int itemIndex = data.indexOf(tv_state.getText().toString());
        // Only Next is shown in the popup; both Next and Done call onDoneClick.
        tv_next.setVisibility(View.VISIBLE);
        tv_done.setVisibility(View.GONE);
        ctm_wv_data.setCurrentItem(itemIndex);

        // The anchor view only supplies the window; the popup sits at the bottom, centred
        // horizontally.
        popWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    private void initPop(View popView) {
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup.
        popWindow.setBackgroundDrawable(new BitmapDrawable());

        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
        tv_done = (TextView) popView.findViewById(R.id.tv_done);
        tv_next = (TextView) popView.findViewById(R.id.tv_next);
        ctm_wv_data = (WheelView) popView.findViewById(R.id.ctm_wv_data);

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        tv_done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onDoneClick();
                ralrovo.Log.BSLog("Done was clicked...");
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onDoneClick();
                ralrovo.Log.BSLog("Next was clicked...");
            }
        });

        // The wheel shows seven rows at a time.
        ctm_wv_data.setVisibleItems(7);
        // The adapter reads the data field on every call, so it always shows the current list.
        adapter = new kankan.wheel.widget.adapters.AbstractWheelTextAdapter(getActivity()) {

            @Override
            public int getItemsCount() {
                return data.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return data.get(index);
            }
        };
        ctm_wv_data.setViewAdapter(adapter);

    }

    private void onDoneClick() {
        // Takes the selected position from the wheel and writes that name to both the field and
        // mAddress. goToNextField then moves focus from state to ZIP.
        int currentItem = ctm_wv_data.getCurrentItem();
        String string = data.get(currentItem);
        popWindow.dismiss();
        tv_state.setText(string);
        mAddress.setState(string);

        goToNextField(tv_state);
    }

    private boolean saveData(){

        // Uses the same defaults as initView, in case no address exists yet.
        if(mAddress == null){
            mAddress = new Address();
            mAddress.setCountrycode("US");
            mAddress.setVendorId("boveda");
            mAddress.setType("shipping");
        }
        // set the new data
        mAddress.setPrimary(sb_default_switch.isChecked());
        // All fields are reread and trimmed, so the saved address matches the form even if a focus
        // change was missed.
        mAddress.setGivenName(et_first_name.getText().toString().trim());
        mAddress.setSurname(et_last_name.getText().toString().trim());
        mAddress.setFirstAddress(et_address_one.getText().toString().trim());
        mAddress.setSecondAddress(et_address_two.getText().toString().trim());
        mAddress.setCity(et_city.getText().toString().trim());
        mAddress.setState(tv_state.getText().toString().trim());
        mAddress.setZipCode(et_zipcode.getText().toString().trim());

        // validate
        if(updateButtonItemStates()){
            presenter.setShippingAddress(mAddress);
            return true;
        }else{
            return false;
        }
    }

    View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // Focus changes while the fragment is being removed are ignored, so teardown does not
            // rewrite the address or open the picker.
            if(isRemoving()){
                return;
            }
            if(mAddress == null){
                mAddress = new Address();
                mAddress.setCountrycode("US");
                mAddress.setVendorId("boveda");
                mAddress.setType("shipping");
            }
            EditText view = (EditText) v;

            // only deal with certain types of view
            if (!(v instanceof EditText || v instanceof BSKerningTextView)) {  // if not an edittext or text field stop execution
                return;
            }
            switch (v.getId()) {

                case R.id.et_first_name:
                    // A value is written only when focus leaves and the stored value is null or
                    // differs ignoring case. For example, stored smith and typed Smith count as
                    // equal, so the stored text stays smith.
                    if (!hasFocus && (mAddress.getGivenName() == null || !mAddress.getGivenName().equalsIgnoreCase(view.getText().toString()))) {
                        mAddress.setGivenName((et_first_name.getText().toString().trim()));
                    }
                    break;  // end first name
                case R.id.et_last_name:
                    if (!hasFocus && (mAddress.getSurname() == null || !mAddress.getSurname().equalsIgnoreCase(view.getText().toString()))) {
                        mAddress.setSurname(et_last_name.getText().toString().trim());
                    }
                    break; // end last name
                case R.id.et_zipcode:
                    // Besides saving its value, the ZIP field closes the keyboard when focus
                    // leaves it and opens the keyboard when focus arrives.
                    if (!hasFocus) {
                        if (mAddress.getZipCode() == null || !mAddress.getZipCode().equalsIgnoreCase(view.getText().toString())) {
                            mAddress.setZipCode(et_zipcode.getText().toString().trim());
                        }
                        KeyBoardUtil.closeKeybord((EditText)v,getActivity());
                    } else {
                        KeyBoardUtil.showFragmentKeyboard((EditText)v,getActivity());
                    }
                    break;  // end zipcode
                case R.id.et_address_one:
                    if (!hasFocus && (mAddress.getFirstAddress() == null || !mAddress.getFirstAddress().equalsIgnoreCase(view.getText().toString()))) {
                        mAddress.setFirstAddress(et_address_one.getText().toString().trim());
                    }
                    break; // first address
                case R.id.et_address_two:
                    if (!hasFocus && (mAddress.getSecondAddress() == null || !mAddress.getSecondAddress().equalsIgnoreCase(view.getText().toString()))) {
                        mAddress.setSecondAddress(et_address_two.getText().toString().trim());
                    }
                    break;  // second address
                case R.id.tv_state:
                    if (!hasFocus) {
                        if (mAddress.getState() == null || !mAddress.getState().equalsIgnoreCase(view.getText().toString())) {
                            mAddress.setState(tv_state.getText().toString().trim());
                        }
                    } else {
                        // The state field gaining focus opens the wheel picker.
                        onStateClicked(v);
                    }
                    break;  //tv_state
                case R.id.et_city:
                    if (!hasFocus && (mAddress.getCity() == null || !mAddress.getCity().equalsIgnoreCase(view.getText().toString()))) {
                        mAddress.setCity(et_city.getText().toString().trim());
                    }
                    break; // et_city
                default:
                    break;
            }

            // Every focus change, even one that writes nothing, re-checks the Next/Done button.
            updateButtonItemStates();   // toggle done button theme
        }
    };

    private boolean updateButtonItemStates(){
        // The && short-circuits: the ZIP length is read only after complete() passes. A complete
        // address with ZIP 1234 still gives false.
        boolean state = (mAddress != null && mAddress.complete() && mAddress.getZipCode().length() == 5);
        presenter.setNextOrDoneEnabled(state);
        return state;
    }

    /**
     * Text longer than the limit is cleared entirely, not truncated; with a limit of 5, the text
     * 123456 becomes empty. An existing LengthFilter is replaced in place; otherwise the new one
     * is appended.
     */
    public static void setMaxLength(EditText editText, int max_len){
        final int maxLength = max_len;
        final InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
        if(editText.getText().length()>maxLength)
            editText.setText("");
        final InputFilter[] initialFilter = editText.getFilters();
        if (initialFilter == null) {
            // if initial did not exist.. create new filter list and
            // add it:
            editText.setFilters(new InputFilter[] { lengthFilter });
        } else {

            // if there was an initial filter, look for previous
            // LengthFilter and replace it with the new filter:
            for (int i = 0; i < initialFilter.length; i++) {

                if (initialFilter[i] instanceof InputFilter.LengthFilter) {
                    // The array from getFilters is edited and set back, so the other filters keep
                    // their positions.
                    initialFilter[i] = lengthFilter;
                    editText.setFilters(initialFilter);
                    return;
                }
            }

            // If loop ended, it means no previous lengthFilter exists.
            // So just append the new filter to the existing array:
            final InputFilter[] newFilter = new InputFilter[initialFilter.length + 1];
            // Earlier filters are copied in their original order, and the length filter goes last.
            System.arraycopy(initialFilter, 0, newFilter, 0, initialFilter.length);
            newFilter[initialFilter.length] = lengthFilter;

            editText.setFilters(newFilter);

        }
    }

    /**
     * Saves the untrimmed text of the given field into mAddress and moves focus in the order first
     * name, last name, address 1, address 2, city, state, ZIP. The ZIP field only loses focus.
     */
    private void goToNextField(final View view){
        TextView textview = (TextView)view;
        switch (view.getId()) {
            case R.id.et_first_name:
                mAddress.setGivenName(textview.getText().toString());
                et_first_name.clearFocus();
                et_last_name.requestFocus();
                break;  // end first name
            case R.id.et_last_name:
                mAddress.setSurname(textview.getText().toString());
                et_last_name.clearFocus();
                et_address_one.requestFocus();
                break; // end last name
            case R.id.et_zipcode:
                mAddress.setZipCode(textview.getText().toString());
                et_zipcode.clearFocus();

                break;  // end zipcode
            case R.id.et_address_one:
                mAddress.setFirstAddress(textview.getText().toString());
                et_address_one.clearFocus();
                et_address_two.requestFocus();
                break; // first address
            case R.id.et_address_two:
                mAddress.setSecondAddress(textview.getText().toString());
                et_address_two.clearFocus();
                et_city.requestFocus();
                break;  // second address
            case R.id.tv_state:
                mAddress.setState(textview.getText().toString());
                tv_state.clearFocus();
                et_zipcode.requestFocus();
                break;  //tv_state
            case R.id.et_city:
                mAddress.setCity(textview.getText().toString());
                et_city.clearFocus();
                tv_state.requestFocus();
                // After city, focus moves to the state field and the wheel is also opened
                // directly.
                onStateClicked(view);
                break; // et_city
            default:
                break;
        }
        // Every field move ends by recomputing whether Next/Done is enabled.
        updateButtonItemStates();
    }
}
