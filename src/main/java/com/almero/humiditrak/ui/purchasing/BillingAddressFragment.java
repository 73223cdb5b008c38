/*
 * Shows and edits the billing address step of a purchase flow, keeping one working Address in
 * mAddress that the form fields are filled from and copied back into. initView copies the
 * presenter's billing address (or the shipping address, when the two match) into mAddress, fills
 * the fields, picks Next or Done for the host activity and limits the ZIP field. onResume attaches
 * focus, editor-action and switch listeners, and onPause removes the editor and switch ones again.
 * As fields lose focus, or the user advances with the keyboard, their text goes into mAddress and
 * updateButtonItemStates re-checks whether Next/Done may be enabled. The state field opens a wheel
 * picker in a popup instead of the keyboard. When Next/Done is clicked, saveData reads every field
 * once more and hands mAddress to the presenter only if it passes the same check.
 */
package com.almero.humiditrak.ui.purchasing;

import android.app.Activity;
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
import ralrovo.Log;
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
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Registers itself with the presenter in initPresenter and acts as the OnCheckedChangeListener for
 * the use-shipping switch.
 */
public class BillingAddressFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, IPurchasingFragment {

    @Bind(R.id.activity_purchasing)
    RelativeLayout activity_purchasing;

    @Bind(R.id.ll_fragment_dynamic_content)
    LinearLayout ll_fragment_dynamic_content;

    /**
     * Fetched from the presenter in initView. applyBranding works from its own parameter of the
     * same name, not from this field.
     */
    PurchasingBrandingConfiguration purchasingBrandingConfiguration;
    private IPurchasingPresenter presenter;

    @Bind(R.id.sb_use_shipping_switch)
    protected SwitchButton sb_use_shipping_switch;

    @Bind(R.id.tv_use_shipping_label)
    protected BSKerningTextView tv_use_shipping_label;

    @Bind(R.id.sb_default_switch)
    SwitchButton sb_default_switch;


    @Bind(R.id.tv_default_switch_label)
    BSKerningTextView tv_default_switch_label;

    @Bind(R.id.et_first_name)
    EditText et_first_name;

    @Bind(R.id.et_last_name)
    EditText et_last_name;

    @Bind(R.id.et_address_one)
    EditText et_address_one;

    @Bind(R.id.et_address_two)
    EditText et_address_two;

    @Bind(R.id.et_city)
    EditText et_city;

    @Bind(R.id.tv_state)
    BSAutoDeleteEditText tv_state;

    @Bind(R.id.et_zipcode)
    EditText et_zipcode;

    @Bind(R.id.tv_saved_addresses_label)
    protected BSKerningTextView tv_saved_addresses_label;

    @Bind(R.id.tv_first_name_label)
    BSKerningTextView tv_first_name_label;

    @Bind(R.id.tv_last_name_label)
    BSKerningTextView tv_last_name_label;

    @Bind(R.id.tv_address_one_label)
    BSKerningTextView tv_address_one_label;

    @Bind(R.id.tv_address_two_label)
    BSKerningTextView tv_address_two_label;

    @Bind(R.id.tv_city_label)
    BSKerningTextView tv_city_label;

    @Bind(R.id.tv_state_label)
    BSKerningTextView tv_state_label;

    @Bind(R.id.tv_zipcode_label)
    BSKerningTextView tv_zipcode_label;

    @Bind(R.id.rl_saved_addresses)
    RelativeLayout rl_saved_addresses;

    @Bind(R.id.rl_use_shipping)
    protected RelativeLayout rl_use_shipping;

    private HashMap<BrandingPurchasingItem, LinearLayout> shippingAddressFieldMap;

    public static BillingAddressFragment newInstance() {
        return new BillingAddressFragment();
    }

    private int currentUIState = 0;

    private Container mContainer = null;

    /**
     * Each object ever stored here is a new Address built in this class, never the presenter's own
     * instance, until saveData passes it to setBillingAddress.
     */
    private Address mAddress; //dynamically created if null.
    /**
     * getActivity() is null while the fragment is not yet attached, which is the case during field
     * initialisation, so initView assigns this again before it is used.
     */
    private Activity mActivity = getActivity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before initView and initPresenter run, because both call it
        // straight away.
        presenter = applicationComponent().providePurchasingPresenter();
    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated view is returned unattached for the caller to
        // place.
        return inflater.inflate(R.layout.fragment_purchasing_address_fields_static, viewGroup, false);
    }

    @Override
    public void initView() {
        fixLayout(activity_purchasing);
        // Keeps the keyboard hidden when the screen opens and resizes the window when the keyboard
        // does appear, so lower fields such as ZIP can stay above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        purchasingBrandingConfiguration = presenter.getBrandingConfiguration();

        // Linear search for the container whose identifier matches the app's current selection.
        // The first match wins and the loop stops there.
        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                mContainer = container;
                break;
            }
        }
        // A missing match only shows a toast; setup continues with mContainer still null.
        if (mContainer == null) {
            showCustomShortToast("Error loading container");
        }

        currentUIState = UI_VIEW_MODE;

        mActivity = getActivity();
        //init address

        final Address billingAddress = presenter.getBillingAddress();
        // Copies the presenter's billing address field by field into a new object. Typing in the
        // form then changes mAddress without touching the presenter's address until saveData hands
        // mAddress over.
        if (billingAddress != null) {
            mAddress = new Address();
            mAddress.setPrimary(billingAddress.isPrimary());
            mAddress.setZipCode(billingAddress.getZipCode());
            mAddress.setState(billingAddress.getState());
            mAddress.setCity(billingAddress.getCity());
            mAddress.setSecondAddress(billingAddress.getSecondAddress());
            mAddress.setFirstAddress(billingAddress.getFirstAddress());
            mAddress.setSurname(billingAddress.getSurname());
            mAddress.setGivenName(billingAddress.getGivenName());
            mAddress.setType(billingAddress.getType());
            mAddress.setCompany(billingAddress.getCompany());
            mAddress.setVendorId(billingAddress.getVendorId());
            mAddress.setCountrycode(billingAddress.getCountryCode());
        }

        // The switch starts off. It is turned on below only when the copied billing address
        // matches the current shipping address.
        rl_use_shipping.setVisibility(View.VISIBLE);
        sb_use_shipping_switch.setCheckedImmediately(false);

        // mAddress is non-null here only if a billing address was copied above, so with no billing
        // address the switch stays off.
        if (mAddress != null && presenter.getShippingAddress() != null && mAddress.isEqual(presenter.getShippingAddress(), false)) {
            sb_use_shipping_switch.setCheckedImmediately(true);
            Address shippingAddress = presenter.getShippingAddress();

            // On a match, mAddress is rebuilt from the shipping address itself, so the form shows
            // exactly what the shipping step holds.
            if (billingAddress != null) {
                mAddress = new Address();
                mAddress.setPrimary(shippingAddress.isPrimary());
                mAddress.setZipCode(shippingAddress.getZipCode());
                mAddress.setState(shippingAddress.getState());
                mAddress.setCity(shippingAddress.getCity());
                mAddress.setSecondAddress(shippingAddress.getSecondAddress());
                mAddress.setFirstAddress(shippingAddress.getFirstAddress());
                mAddress.setSurname(shippingAddress.getSurname());
                mAddress.setGivenName(shippingAddress.getGivenName());
                mAddress.setType(shippingAddress.getType());
                mAddress.setCompany(shippingAddress.getCompany());
                mAddress.setVendorId(shippingAddress.getVendorId());
                mAddress.setCountrycode(shippingAddress.getCountryCode());
            }
        }

        // When an existing order is being modified, the host shows Done; otherwise it shows Next.
        // Both host activities get the same choice, and any other host is left unchanged.
        if (mActivity instanceof InstrumentTabsActivity) {
            ((InstrumentTabsActivity) mActivity).setNextOrDoneVisible(true);
            if (presenter.getModifyingOrder()) {
                ((InstrumentTabsActivity) mActivity).showNextInsteadOfDone(false);
            } else {
                ((InstrumentTabsActivity) mActivity).showNextInsteadOfDone(true);
            }
        } else if (mActivity instanceof PurchasingActivity) {
            ((PurchasingActivity) mActivity).setNextOrDoneVisible(true);
            if (presenter.getModifyingOrder()) {
                ((PurchasingActivity) mActivity).showNextInsteadOfDone(false);
            } else {
                ((PurchasingActivity) mActivity).showNextInsteadOfDone(true);
            }
        }

        // The saved-address row appears only when at least two distinct addresses are known; with
        // one or none there is nothing to choose between.
        if (applicationComponent().provideUISyncController().getUniqueAddresses().size() > 1) {
            rl_saved_addresses.setVisibility(View.VISIBLE);
        } else {
            rl_saved_addresses.setVisibility(View.GONE);
        }

        // data must be set before the picker is first opened, because the wheel adapter and
        // onDoneClick both index into it.
        data = presenter.getUSStatesList();

        // Runs after mAddress is settled. It creates a blank billing address if none was copied,
        // then fills every field.
        initValueFields();
        // ZIP input is capped at five characters, matching the exact length updateButtonItemStates
        // requires.
        BillingAddressFragment.setMaxLength(et_zipcode, 5);
        et_zipcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key arrives with a KeyEvent, while the soft keyboard's Done
                // button arrives as IME_ACTION_DONE and may have a null event.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    EditText focusedView = et_zipcode;
                    goToNextField(focusedView);
                }

                // Returning true consumes every action, so the framework's default handling (for
                // Done, hiding the keyboard) does not run. onResume installs mImeListener on this
                // field in place of this listener.
                return true;
            }
        });

        // Sets the initial enabled state of Next/Done from whatever address was loaded.
        updateButtonItemStates();
    }


    @Override
    public void initPresenter() {
        // Registers this fragment as the presenter's current purchasing step.
        presenter.updateFragment(this);
    }

    @Override
    public void initListener() {

    }

    private void loadFields() {
        if (purchasingBrandingConfiguration == null) {
            return;
        }
    }

    private void createField(BrandingPurchasingItem brandingPurchasingItem, PurchasingBrandingConfiguration purchasingBrandingConfiguration, BrandingCell brandingCell) {

        LayoutInflater.from(getActivity().getApplicationContext());

    }

    @Override
    public void onDialogCancel() {

    }

    public void onBackPressed() {

        return;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    protected void onRestart() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Editor-action and switch listeners are dropped while paused and set again in onResume.
        // The focus listeners stay attached.
        et_first_name.setOnEditorActionListener(null);
        et_last_name.setOnEditorActionListener(null);
        et_address_one.setOnEditorActionListener(null);
        et_address_two.setOnEditorActionListener(null);
        et_city.setOnEditorActionListener(null);
        et_zipcode.setOnEditorActionListener(null);

        sb_use_shipping_switch.setOnCheckedChangeListener(null);

        // The focused view is looked up again for each cast. Focus on an EditText or other
        // TextView closes the keyboard; with no focused view nothing happens.
        View focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            if (focusedView instanceof EditText) {
                KeyBoardUtil.closeKeybord((EditText) getActivity().getCurrentFocus(), getActivity());
            } else if (focusedView instanceof TextView) {
                KeyBoardUtil.closeKeybord((TextView) getActivity().getCurrentFocus(), getActivity());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The popup is created only on first use, hence the null check. It is dismissed here so it
        // does not stay on screen after the views it was shown from are gone.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Used by the city and ZIP fields: Enter, Next or Done moves on through goToNextField.
     * Returning false lets the framework's default handling of the action run after the move.
     */
    TextView.OnEditorActionListener mImeListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                    || (actionId == EditorInfo.IME_ACTION_NEXT)
                    || (actionId == EditorInfo.IME_ACTION_DONE)) {
                View focusedView = v;
                goToNextField(focusedView);
            }

            return false;
        }
    };

    /**
     * Used by the text fields and the state field. When one of them loses focus, its text is
     * copied into mAddress; a default address is created first if mAddress is null.
     */
    View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Nothing is written while the fragment is being removed, so focus changes caused by
            // teardown leave mAddress as it was.
            if (isRemoving()) {
                return;
            } else {
                if (mAddress == null){
                    mAddress = new Address();
                    mAddress.setCountrycode("US");
                    mAddress.setVendorId("boveda");
                    mAddress.setType("shipping");
                }
                final EditText editText = (EditText) v;
                if (!(v instanceof EditText || v instanceof BSKerningTextView)) {
                    return;
                }

                switch (v.getId()) {
                    case R.id.et_first_name: {
                        // The check compares the stored value with the untrimmed text, but stores
                        // the trimmed text. Stored "Abc" with text "abc" counts as equal and keeps
                        // "Abc"; text "Abc " differs and stores "Abc". A null stored value always
                        // takes the field's text. The other fields below follow the same rule.
                        if (!hasFocus && (mAddress.getGivenName() == null || !mAddress.getGivenName().equalsIgnoreCase(editText.getText().toString()))) {
                            mAddress.setGivenName(et_first_name.getText().toString().trim());
                        }
                        break;
                    }
                    case R.id.et_last_name: {
                        if (!hasFocus && (mAddress.getSurname() == null || !mAddress.getSurname().equalsIgnoreCase(editText.getText().toString()))) {
                            mAddress.setSurname(et_last_name.getText().toString().trim());
                        }
                        break;
                    }

                    // The ZIP field also drives the keyboard: it is shown when the field gains
                    // focus and closed when it loses focus, after the value is saved.
                    case R.id.et_zipcode: {
                        if (!hasFocus) {
                            if (mAddress.getZipCode() == null || !mAddress.getZipCode().equalsIgnoreCase(editText.getText().toString())) {
                                mAddress.setZipCode(et_zipcode.getText().toString().trim());
                            }

                            KeyBoardUtil.closeKeybord(((EditText) v), getActivity());
                        } else {
                            KeyBoardUtil.showFragmentKeyboard(((EditText) v), getActivity());
                        }
                        break;
                    }
                    case R.id.et_address_one: {
                        if (!hasFocus && (mAddress.getFirstAddress() == null || !mAddress.getFirstAddress().equalsIgnoreCase(editText.getText().toString()))) {
                            mAddress.setFirstAddress(et_address_one.getText().toString().trim());
                        }
                        break;
                    }
                    case R.id.et_address_two: {
                        if (!hasFocus && (mAddress.getSecondAddress() == null || !mAddress.getSecondAddress().equalsIgnoreCase(editText.getText().toString()))) {
                            mAddress.setSecondAddress(et_address_two.getText().toString().trim());
                        }
                        break;
                    }
                    case R.id.et_city: {
                        if (!hasFocus && (mAddress.getCity() == null || !mAddress.getCity().equalsIgnoreCase(editText.getText().toString()))) {
                            mAddress.setCity(et_city.getText().toString().trim());
                        }
                        break;
                    }
                    // The state field has its soft keyboard disabled, so gaining focus opens the
                    // wheel picker instead, and losing focus saves its text. The negated condition
                    // has the same effect as the other cases' check.
                    case R.id.tv_state: {
                        if (!hasFocus) {
                            if (!(mAddress.getState() != null && mAddress.getState().equalsIgnoreCase(editText.getText().toString()))) {
                                mAddress.setState(tv_state.getText().toString().trim());
                            }
                        } else {
                          onStateClicked(v);
                        }

                        break;
                    }

                    default:
                        break;
                }
                // Runs after every focus change, including gaining focus, so Next/Done follows
                // mAddress at once.
                updateButtonItemStates();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        et_first_name.setShowSoftInputOnFocus(true);
        et_first_name.setOnFocusChangeListener(mFocusChangeListener);
        et_last_name.setOnFocusChangeListener(mFocusChangeListener);
        et_address_one.setOnFocusChangeListener(mFocusChangeListener);
        et_address_two.setOnFocusChangeListener(mFocusChangeListener);
        // Only city and ZIP get mImeListener, so only their Enter, Next and Done actions go
        // through goToNextField.
        et_city.setOnEditorActionListener(mImeListener);
        et_city.setOnFocusChangeListener(mFocusChangeListener);
        // The state field never shows the soft keyboard and blocks paste and suggestions, so its
        // value normally comes from the picker.
        tv_state.setShowSoftInputOnFocus(false);
        tv_state.setOnFocusChangeListener(mFocusChangeListener);
        tv_state.setHideCopyPasteBar(true);
        tv_state.setCanPaste(false);
        tv_state.setCanSuggest(false);
        et_zipcode.setOnEditorActionListener(mImeListener);
        et_zipcode.setOnFocusChangeListener(mFocusChangeListener);

        // onCheckedChanged reacts only while this is set. setCheckedImmediately calls made with no
        // listener attached move the switch without rebuilding mAddress.
        sb_use_shipping_switch.setOnCheckedChangeListener(this);
    }

    @Override
    public void applyBranding(PurchasingBrandingConfiguration purchasingBrandingConfiguration) {
        // All branding steps share one try block. The first exception is logged, and the remaining
        // labels and fields keep their previous look.
        try {
            // PurchasingActivity is branded through its IPurchasingActivity interface, while
            // InstrumentTabsActivity only has its Next/Done control branded.
            if (this.getActivity() instanceof PurchasingActivity) {
                ((IPurchasingActivity) this.getActivity()).applyBranding(purchasingBrandingConfiguration);
            } else if (this.getActivity() instanceof InstrumentTabsActivity) {
                ((InstrumentTabsActivity) this.getActivity()).applyNextOrDoneBranding(purchasingBrandingConfiguration);
            }

            purchasingBrandingConfiguration.getFragmentTitleMapper().applyBranding((BSKerningTextView) activity_purchasing.findViewById(R.id.tv_fragment_title));
            ((BSKerningTextView) activity_purchasing.findViewById(R.id.tv_fragment_title)).setText("Billing Address");
            // Each label is styled first and then given its fixed English text, so that text
            // replaces whatever the layout held.
            purchasingBrandingConfiguration.getFieldLabelMapper().applyBranding(tv_saved_addresses_label);
            tv_saved_addresses_label.setText("Saved Addresses");

            purchasingBrandingConfiguration.getFieldLabelMapper().applyBranding(tv_use_shipping_label);
            tv_use_shipping_label.setText("Use shipping address");

            purchasingBrandingConfiguration.getFieldLabelMapper().applyBranding(tv_first_name_label);
            tv_first_name_label.setText("First Name");

            purchasingBrandingConfiguration.getFieldLabelMapper().applyBranding(tv_last_name_label);
            tv_last_name_label.setText("Last Name");

            purchasingBrandingConfiguration.getFieldLabelMapper().applyBranding(tv_address_one_label);
            tv_address_one_label.setText("Address 1");

            purchasingBrandingConfiguration.getFieldLabelMapper().applyBranding(tv_address_two_label);
            tv_address_two_label.setText("Address 2");

            purchasingBrandingConfiguration.getFieldLabelMapper().applyBranding(tv_city_label);
            tv_city_label.setText("City");

            purchasingBrandingConfiguration.getFieldLabelMapper().applyBranding(tv_state_label);
            tv_state_label.setText("State");

            purchasingBrandingConfiguration.getFieldLabelMapper().applyBranding(tv_zipcode_label);
            tv_zipcode_label.setText("ZIP Code");

            purchasingBrandingConfiguration.getFieldLabelMapper().applyBranding(tv_default_switch_label);
            tv_default_switch_label.setText("Use as default address");

            // Value fields, including the state field, get the value style, and both switches get
            // the switch style.
            purchasingBrandingConfiguration.getFieldValueMapper().applyBranding(et_first_name);
            purchasingBrandingConfiguration.getFieldValueMapper().applyBranding(et_last_name);
            purchasingBrandingConfiguration.getFieldValueMapper().applyBranding(et_address_one);
            purchasingBrandingConfiguration.getFieldValueMapper().applyBranding(et_address_two);
            purchasingBrandingConfiguration.getFieldValueMapper().applyBranding(et_city);
            purchasingBrandingConfiguration.getFieldValueMapper().applyBranding(tv_state);
            purchasingBrandingConfiguration.getFieldValueMapper().applyBranding(et_zipcode);
            purchasingBrandingConfiguration.getSwitchButtonMapper().applyBranding(sb_default_switch);
            purchasingBrandingConfiguration.getSwitchButtonMapper().applyBranding(sb_use_shipping_switch);
        } catch (Exception e) {
            Log.BSLog("Error applying branding", e);
        }
    }

    @Override
    public boolean onNextOrDoneClicked() {
        // Called when Next/Done is clicked. Returning false tells the caller the address is not
        // yet complete and nothing was saved.
        return saveData();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // Only the use-shipping switch is handled here. sb_default_switch has no listener;
        // saveData reads it directly.
        if (compoundButton.getId() == R.id.sb_use_shipping_switch) {
            if (b == true) {
                // Turning the switch on replaces mAddress with a copy of the shipping address and
                // refills the form from it, discarding unsaved edits.
                mAddress = null;
                mAddress = new Address();
                Address shippingAddress = presenter.getShippingAddress();
                mAddress.setPrimary(shippingAddress.isPrimary());
                mAddress.setZipCode(shippingAddress.getZipCode());
                mAddress.setState(shippingAddress.getState());
                mAddress.setCity(shippingAddress.getCity());
                mAddress.setSecondAddress(shippingAddress.getSecondAddress());
                mAddress.setFirstAddress(shippingAddress.getFirstAddress());
                mAddress.setSurname(shippingAddress.getSurname());
                mAddress.setGivenName(shippingAddress.getGivenName());
                mAddress.setType(shippingAddress.getType());
                mAddress.setCompany(shippingAddress.getCompany());
                mAddress.setVendorId(shippingAddress.getVendorId());
                mAddress.setCountrycode(shippingAddress.getCountryCode());

                initValueFields();
            } else {
                // Turning the switch off clears mAddress, so initValueFields starts a blank
                // billing address with default country, vendor and type, and empties the form.
                mAddress = null;
                initValueFields();
            }
            updateButtonItemStates();
        }
    }

    ///STATE DIAG STUFF BEGIN

    @OnClick(R.id.tv_state)
    public void onStateClicked(View view) {
        // Any open keyboard is hidden before the picker is shown, so the two are not on screen
        // together.
        View focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            if (focusedView instanceof EditText) {
                KeyBoardUtil.hideFragmentKeyboard((EditText) getActivity().getCurrentFocus(), getActivity());
            } else if (focusedView instanceof TextView) {
                KeyBoardUtil.hideFragmentKeyboard((TextView) getActivity().getCurrentFocus(), getActivity());            }
        }
        showPopupWheel(view);
    }

    @OnClick(R.id.rl_saved_addresses)
    public void onSavedAddressesClicked(View view) {
        presenter.showSelectAddress("billing");

    }

    private void initValueFields() {
        // After this block mAddress is non-null; a new blank one gets a default country, vendor
        // and type "billing".
        if (mAddress == null) {
            mAddress = new Address();
            mAddress.setCountrycode("US");
            mAddress.setVendorId("boveda");
            mAddress.setType("billing");
        }

        et_first_name.setText(mAddress.getGivenName());
        et_last_name.setText(mAddress.getSurname());
        et_address_one.setText(mAddress.getFirstAddress());
        et_address_two.setText(mAddress.getSecondAddress());
        et_city.setText(mAddress.getCity());
        tv_state.setText(mAddress.getState() == null ? "" : mAddress.getState());
        et_zipcode.setText(mAddress.getZipCode());
        // The default switch mirrors the address's primary flag, which saveData reads back.
        sb_default_switch.setCheckedImmediately(mAddress.isPrimary());
    }


    /**
     * Number of rows the state wheel shows at once.
     */
    private static final int PLIST_PICKER_ROWCOUNT = 7;

    private void showPopupWheel(View view) {

        // The popup and picker are built on the first call and reused after that; later calls only
        // reposition the wheel and show the popup again.
        if (null == popWindow) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
            final View pickerView = inflater.inflate(R.layout.layout_wheelview, null);
            popWindow = new PopupWindow(pickerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            initPop(pickerView);
        }
        // Preselects the wheel at the state currently in the field. indexOf gives -1 when the text
        // is not in the list, for example when the field is empty.
        int index = data.indexOf(tv_state.getText().toString());

        // Only Next is shown in the picker and Done stays hidden, though both buttons call
        // onDoneClick.
        tv_next.setVisibility(View.VISIBLE);
        tv_done.setVisibility(View.GONE);

        ctm_wv_data.setCurrentItem(index);

        // Shown at the bottom of the window that holds view, across its full width.
        popWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    protected TextView tv_cancel, tv_done, tv_next;


    private PopupWindow popWindow;

    private void initPop(View pickerLayout) {
        // Uses the input-method animation. The background drawable together with outside-touchable
        // lets a tap outside the popup close it.
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        tv_cancel = (TextView) pickerLayout.findViewById(R.id.tv_cancel);
        tv_done = (TextView) pickerLayout.findViewById(R.id.tv_done);
        tv_next = (TextView) pickerLayout.findViewById(R.id.tv_next);

        ctm_wv_data = (WheelView) pickerLayout.findViewById(R.id.ctm_wv_data);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDoneClick();
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDoneClick();
            }
        });

        ctm_wv_data.setVisibleItems(PLIST_PICKER_ROWCOUNT);
        // The adapter reads data on every call, so it follows the current list; an empty list
        // gives an empty wheel.
        adapter = new AbstractWheelTextAdapter(getActivity()) {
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
        // Takes the selected row, closes the popup, writes the state to both the field and
        // mAddress, then moves focus on to ZIP.
        String state = data.get(ctm_wv_data.getCurrentItem());
        popWindow.dismiss();
        tv_state.setText(state);
        mAddress.setState(state);
        goToNextField(tv_state);
    }

    AbstractWheelTextAdapter adapter;

    List<String> data;

    protected WheelView ctm_wv_data;

    ///STATE DIAG STUFF END


    private boolean saveData() {
        // Reads every field again, trimmed, so values the focus listener has not yet copied, such
        // as the field that still has focus, are included.
        mAddress.setPrimary(sb_default_switch.isChecked());
        mAddress.setGivenName(et_first_name.getText().toString().trim());
        mAddress.setSurname(et_last_name.getText().toString().trim());
        mAddress.setFirstAddress(et_address_one.getText().toString().trim());
        mAddress.setSecondAddress(et_address_two.getText().toString().trim());
        mAddress.setCity(et_city.getText().toString().trim());
        mAddress.setState(tv_state.getText().toString().trim());
        mAddress.setZipCode(et_zipcode.getText().toString().trim());

        // Only an address that passes the check reaches the presenter. The switch listener is then
        // detached, so later switch changes on this screen no longer rebuild mAddress.
        if (updateButtonItemStates()) {
            presenter.setBillingAddress(mAddress);
            sb_use_shipping_switch.setOnCheckedChangeListener(null);
        } else {
            return false;
        }

        return true;
    }

    private boolean updateButtonItemStates() {
        boolean isNextEnabled = false;

        // Enabled only when mAddress exists, Address.complete() accepts it and the ZIP is exactly
        // five characters: "02134" enables Next/Done, "0213" does not.
        if (mAddress != null && mAddress.complete() && mAddress.getZipCode().length() == 5) {
            isNextEnabled = true;
        }

        // The presenter is told every time, so the button is disabled again if an edit makes the
        // address incomplete.
        presenter.setNextOrDoneEnabled(isNextEnabled);
        return isNextEnabled;
    }


    private static final int UI_VIEW_MODE = 2;

    public static void setMaxLength(EditText editText, int length) {
        InputFilter.LengthFilter filter = new InputFilter.LengthFilter(length); // Max number of characters
        if (editText.getText().length() > length) { // Can't set a filter to text already there, so force clear if over the limit.
            editText.setText("");
        }

        // Replaces the first LengthFilter in place, or appends one, keeping all other filters. [A,
        // LengthFilter(10)] becomes [A, LengthFilter(5)], and [A] becomes [A, LengthFilter(5)].
        InputFilter[] filters = editText.getFilters();
        if (filters != null) {
            for (int i = 0; i < filters.length; i++) {
                if (filters[i] instanceof InputFilter.LengthFilter) {
                    filters[i] = filter;
                    editText.setFilters(filters);
                    return;
                }
            }

            InputFilter[] newFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newFilters, 0, filters.length);
            newFilters[filters.length] = filter;
            editText.setFilters(newFilters);
        } else {
            editText.setFilters(new InputFilter[]{filter});
        }
    }

    /**
     * Saves the field's untrimmed text into mAddress and moves focus along the chain first name,
     * last name, address 1, address 2, city, state, ZIP. ZIP ends the chain and only gives up
     * focus.
     */
    private void goToNextField(View view) {
        final TextView textView = (TextView) view;
        switch (view.getId()) {

            case R.id.et_first_name: {
                mAddress.setGivenName(textView.getText().toString());
                et_first_name.clearFocus();
                et_last_name.requestFocus();
                break;
            }
            case R.id.et_last_name: {
                mAddress.setSurname(textView.getText().toString());
                et_last_name.clearFocus();
                et_address_one.requestFocus();
                break;
            }

            case R.id.et_zipcode: {
                mAddress.setZipCode(textView.getText().toString());
                et_zipcode.clearFocus();
                break;
            }
            case R.id.et_address_one: {
                mAddress.setFirstAddress(textView.getText().toString());
                et_address_one.clearFocus();
                et_address_two.requestFocus();
                break;
            }

            case R.id.et_address_two: {
                mAddress.setSecondAddress(textView.getText().toString());
                et_address_two.clearFocus();
                et_city.requestFocus();
                break;
            }

            case R.id.et_city: {
                mAddress.setCity(textView.getText().toString());
                et_city.clearFocus();
                // Leaving the city field opens the state picker straight away, anchored on the
                // city view passed in.
                tv_state.requestFocus();
                onStateClicked(view);
                break;
            }

            case R.id.tv_state: {
                mAddress.setState(textView.getText().toString());
                tv_state.clearFocus();
                et_zipcode.requestFocus();
                break;
            }
            default:
                break;
        }

        // Next/Done is re-checked after every step, including for ids outside the chain.
        updateButtonItemStates();
    }

}
