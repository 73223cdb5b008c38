/*
 * Collects a card payment profile (card type, number, expiry month and year, and CVV) and hands it
 * to the purchasing presenter when the activity's Next or Done button is pressed. The fragment
 * edits its own PaymentProfile, copied from the presenter's profile in initView or created blank
 * in initValueFields, and field changes reach it through the shared focus listener, the
 * editor-action listeners or the picker popup. Card type and expiry fields are not typed: focus or
 * a tap opens a bottom popup with a wheel whose entries live in the data field, and confirming a
 * choice moves focus on along card type, number, month, year, CVV. updateButtonItemStates runs
 * after edits to enable Next/Done only for a complete, unmasked profile.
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
import ralrovo.purchasing.models.PaymentProfile;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.base.BaseFragment;
import com.almero.humiditrak.ui.branding.BrandingPurchasingItem;
import com.almero.humiditrak.ui.custom.BSAutoDeleteEditText;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.utils.KeyBoardUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.WheelView;

public class PaymentInformationFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, IPurchasingFragment {
    /**
     * Records which field the open wheel serves; showPopupWheel chooses the entries from it and
     * onDoneClick chooses the field to fill.
     */
    private enum PopType {
        CARD_TYPE,
        EXP_MONTH,
        EXP_YEAR
    }

    @Bind(R.id.activity_purchasing)
    RelativeLayout activity_purchasing;
    @Bind(R.id.tv_fragment_title)
    protected BSKerningTextView tv_fragment_title;
    @Bind(R.id.tv_card_type_label)
    protected BSKerningTextView tv_card_type_label;
    @Bind(R.id.tv_card_type)
    protected BSAutoDeleteEditText tv_card_type;
    @Bind(R.id.tv_card_number_label)
    protected BSKerningTextView tv_card_number_label;
    @Bind(R.id.et_card_number)
    protected BSAutoDeleteEditText et_card_number;
    @Bind(R.id.tv_expiration_month_label)
    protected BSKerningTextView tv_expiration_month_label;
    @Bind(R.id.tv_expiration_month)
    protected BSAutoDeleteEditText tv_expiration_month;
    @Bind(R.id.tv_expiration_year_label)
    protected BSKerningTextView tv_expiration_year_label;
    @Bind(R.id.tv_expiration_year)
    protected BSAutoDeleteEditText tv_expiration_year;
    @Bind(R.id.tv_cvv_label)
    protected BSKerningTextView tv_cvv_label;
    @Bind(R.id.et_cvv)
    protected EditText et_cvv;

    /**
     * Being static, the flag is shared by every instance of this fragment; saveData sets it to the
     * result of its last completeness check.
     */
    private static volatile boolean isCCDone = false;
    private PopupWindow popWindow;
    /**
     * Shared by all five entry fields once onResume attaches it. Gaining focus shows the keyboard
     * and, for the three picker fields, opens the wheel. Losing focus hides the keyboard and
     * copies the field's text into mPaymentProfile when it differs from what is stored.
     */
    View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            if(hasFocus)
            {
                KeyBoardUtil.showFragmentKeyboard((EditText) v, getActivity());
            }
            else{
                KeyBoardUtil.closeKeybord((EditText)v, getActivity());
            }

            EditText ed = (EditText)v;
            switch (v.getId())
            {
                case R.id.tv_card_type:
                {
                    if(hasFocus)
                    {
                        onCardTypeClick(v);
                    }
                    else{
                        String previousNbr = ed.getText().toString();
                        // The type is rewritten whenever none is stored or the stored value
                        // differs from the shown text ignoring case; the new value is what
                        // PaymentProfile.getCardTypeStringForText returns for that text.
                        if(mPaymentProfile.getType() == null || !mPaymentProfile.getType().equalsIgnoreCase(previousNbr))
                        {
                            String type = PaymentProfile.getCardTypeStringForText(previousNbr);
                            mPaymentProfile.setType(type);
                        }
                    }
                } break;
                case R.id.et_card_number:
                {
                    if(!hasFocus)
                    {
                        // we've lost focus on cardNbr
                        // let's check to see if we have a cardNbr value different from what's loaded
                        if(mPaymentProfile.getCardNbr() == null || !mPaymentProfile.getCardNbr().equalsIgnoreCase(ed.getText().toString()) )
                        {
                            // change in number
                            mPaymentProfile.setCardNbr(ed.getText().toString());
                        }

                    }
                } break;
                case R.id.tv_expiration_month:
                {
                    if(hasFocus)
                    {
                        onExpMonthClick(v);
                    }
                    else{
                        // An empty field leaves the month unchanged. The stored month is formatted
                        // as two digits before comparing, so a stored 7 and the text "07" count as
                        // equal and nothing is written.
                        if(!((EditText) v).getText().toString().isEmpty() &&
                                !String.format(Locale.getDefault(), "%02d", mPaymentProfile.getExpirationMonth()).equalsIgnoreCase(ed.getText().toString()))
                        {
                            // change in number
                            mPaymentProfile.setExpirationMonth(Integer.parseInt(ed.getText().toString()));
                        }
                    }
                } break;
                case R.id.tv_expiration_year:
                {
                    if(hasFocus)
                    {
                        onExpYearClick(v);
                    }
                    else{
                        // The year is compared as plain decimal digits, matching the text that
                        // availableYears puts on the wheel.
                        if(!((EditText) v).getText().toString().isEmpty() &&
                                !String.format(Locale.getDefault(), "%d", mPaymentProfile.getExpirationYear()).equalsIgnoreCase(ed.getText().toString()))
                        {
                            // change in number
                            mPaymentProfile.setExpirationYear(Integer.parseInt(ed.getText().toString()));
                        }
                    }
                } break;
                case R.id.et_cvv:
                {
                    if(!hasFocus)
                    {
                        // A null stored CVV always counts as a change, so an empty field stores an
                        // empty string instead of leaving null.
                        if(mPaymentProfile.getCvv() == null || !mPaymentProfile.getCvv().equalsIgnoreCase(ed.getText().toString()))
                        {
                            mPaymentProfile.setCvv(ed.getText().toString());
                        }
                        KeyBoardUtil.closeKeybord((EditText) v, getActivity());
                    }
                    else{
                        KeyBoardUtil.showFragmentKeyboard((EditText) v, getActivity());
                    }
                } break;
                default:break;
            }
            // Only losing focus can write into the profile here, so the Next/Done state is
            // recomputed only then.
            if(!hasFocus)
                updateButtonItemStates();
        }
    };

    private int currentUIState = 0;

    protected TextView tv_cancel, tv_done, tv_next;
    kankan.wheel.widget.adapters.AbstractWheelTextAdapter adapter;
    /**
     * Holds the entries of the wheel now shown. The adapter built in initPop reads this field on
     * every call, so showPopupWheel changes the wheel's contents just by assigning a new list.
     */
    List<String> data;
    private Container mContainer = null;

    private Activity mActivity = getActivity();
    private PopType mPopType;
    /**
     * Working copy edited by this screen; saveData is the only place that passes it to the
     * presenter.
     */
    private PaymentProfile mPaymentProfile;

    private HashMap<BrandingPurchasingItem, LinearLayout> paymentInformationFieldMap;
    protected WheelView ctm_wv_data;
    private IPurchasingPresenter presenter;

    PurchasingBrandingConfiguration purchasingBrandingConfiguration;

    public static PaymentInformationFragment newInstance() {
        PaymentInformationFragment fragment = new PaymentInformationFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is fetched here because initView, initPresenter and the lifecycle
        // callbacks below all call it.
        presenter = applicationComponent().providePurchasingPresenter();
    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_purchasing_payment_info, container, false);
        return rootView;
    }

    @Override
    public void initView() {
        fixLayout(activity_purchasing);

        // Keeps the keyboard hidden when the screen opens, and resizes the window when the
        // keyboard does appear so the fields stay above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        purchasingBrandingConfiguration = presenter.getBrandingConfiguration();

        // look up the correct container for this ID
        for (Container c : (SystemManager.shared().getContainerManager().getContainers())) {
            if (AppConfig.selectedIdentifier.equals(c.getIdentifier()))
            {
                mContainer = c;
                break;
            }
        }

        if (mContainer == null) {
            showCustomShortToast("Error loading container");
        }

        currentUIState = -1;
        mActivity = getActivity();


        // The presenter's profile is copied field by field into a new object, so edits on this
        // screen leave the presenter's profile unchanged until saveData hands this copy back. A
        // null profile is left for initValueFields to replace with a blank one.
        PaymentProfile currentProfile = presenter.getPaymentProfile();
        if(currentProfile != null) {
            mPaymentProfile = new PaymentProfile();
            mPaymentProfile.setCvv(currentProfile.getCvv());
            mPaymentProfile.setExpirationYear(currentProfile.getExpirationYear());
            mPaymentProfile.setExpirationMonth(currentProfile.getExpirationMonth());
            mPaymentProfile.setCardNbr(currentProfile.getCardNbr());
            mPaymentProfile.setType(currentProfile.getType());
            mPaymentProfile.setVendorId(currentProfile.getVendorId());
            mPaymentProfile.setLastUpdate(currentProfile.getLastUpdate());
            mPaymentProfile.setMaskedNbr(currentProfile.getMaskedNbr());
            mPaymentProfile.setPpid(currentProfile.getPpid());
        }

        ((PurchasingActivity) getActivity()).hideSettings(true);
        // When modifying an existing order, show Done instead of Next
        if(presenter.getModifyingOrder())
            ((PurchasingActivity) getActivity()).showNextInsteadOfDone(false);
        else
            ((PurchasingActivity) getActivity()).showNextInsteadOfDone(true);

        // Default limits of 16 card digits and 3 CVV digits; initValueFields resets them to 15 and
        // 4 when the stored type selects the 15-digit case.
        setMaxLength(et_card_number, 16);
        setMaxLength(et_cvv,3);
        et_card_number.clearIfContains("*");
        initValueFields();
        updateButtonItemStates();

        // A view holds only one editor-action listener, and onResume installs mImeListener on
        // et_cvv as well, so whichever of the two is set later is the one in effect. This one
        // returns true, consuming the action, and advances on Enter or IME Done.
        et_cvv.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {

                if((event!=null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE) )
                {

                    // this will move the focus
                    goToNextField((EditText)v);
                }
                return true; // consume.
            }
        });
    }

    /**
     * Commits the field that just finished into mPaymentProfile and moves focus to the next one in
     * the order card type, number, month, year, CVV; CVV only clears its own focus. Moving focus
     * fires mFocusChangeListener on both views, so a picker field opens its wheel as soon as it
     * receives focus.
     */
    private void goToNextField(View v)
    {
        TextView textView = (TextView)v;
        switch(v.getId())
        {
            case R.id.tv_card_type:
            {
                String newValue = textView.getText().toString();
                mPaymentProfile.setType(PaymentProfile.getCardTypeStringForText(newValue));
                // The type matched by this string gets 15-digit numbers and 4-digit CVVs, and
                // every other type gets 16 and 3. setMaxLength empties a field whose text is
                // longer than the new limit, so picking this type after typing 16 digits clears
                // the number.
                if(newValue.equalsIgnoreCase("American Express"))
                {
                    setMaxLength(et_card_number,15);
                    setMaxLength(et_cvv,4);
                }
                else {
                    setMaxLength(et_card_number, 16);
                    setMaxLength(et_cvv,3);
                }
                tv_card_type.clearFocus();
                et_card_number.requestFocus();
            } break;

            case R.id.et_card_number:
            {
                mPaymentProfile.setCardNbr(textView.getText().toString());
                et_card_number.clearFocus();
                tv_expiration_month.requestFocus();
            } break;

            case R.id.tv_expiration_month:
            {
                // The month text comes from the wheel as two digits, so "03" parses to 3.
                mPaymentProfile.setExpirationMonth(Integer.parseInt(textView.getText().toString()));
                tv_expiration_month.clearFocus();
                tv_expiration_year.requestFocus();
            } break;

            case R.id.tv_expiration_year:
            {
                mPaymentProfile.setExpirationYear(Integer.parseInt(textView.getText().toString()));
                tv_expiration_year.clearFocus();
                et_cvv.requestFocus();
            } break;

            case R.id.et_cvv:
            {
                mPaymentProfile.setCvv(textView.getText().toString());
                et_cvv.clearFocus();
            } break;

            default:break;
        }
        updateButtonItemStates();
    }

    @Override
    public void initPresenter() {
        // Gives the presenter this fragment; onStart repeats the call each time the fragment
        // starts again.
        presenter.updateFragment(this);
    }

    @Override
    public void initListener() {

    }

    private void loadFields()
    {
        if(purchasingBrandingConfiguration == null)
        {

        }
    }

    @Override
    public void onDialogCancel() {

    }

    public void onBackPressed()
    {
        Log.BSLog("Back Pressed...");
    }
    @Override
    public void onStart() {
        super.onStart();
        presenter.updateFragment(this);
    }

    protected void onRestart() {

    }

    @Override
    public void onPause() {
        super.onPause();
        //cleanup listeners
        et_card_number.setOnFocusChangeListener(null);
        et_card_number.setOnEditorActionListener(null);
        et_cvv.setOnFocusChangeListener(null);
        et_cvv.setOnEditorActionListener(null);

        tv_card_type.setOnFocusChangeListener(null);

        tv_expiration_month.setOnFocusChangeListener(null);

        tv_expiration_year.setOnFocusChangeListener(null);

        // EditText is tested first because an EditText is also a TextView, so the second branch
        // catches only plain text views.
        View focusedView = getActivity().getCurrentFocus();

        if (focusedView != null)
        {
            if (focusedView instanceof EditText) {
                KeyBoardUtil.closeKeybord((EditText) getActivity().getCurrentFocus(), getActivity());
            }
            else if(focusedView instanceof TextView){
                KeyBoardUtil.closeKeybord((TextView)getActivity().getCurrentFocus(), getActivity());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Closes a wheel that is still open so the popup does not outlive the views it was shown
        // over.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        et_card_number.setOnFocusChangeListener(mFocusChangeListener);
        et_card_number.setOnEditorActionListener(mImeListener);

        et_cvv.setOnFocusChangeListener(mFocusChangeListener);
        et_cvv.setOnEditorActionListener(mImeListener);

        // The three picker fields take no typed input: no soft keyboard on focus, and no paste or
        // suggestions, leaves the wheel as their only source of text.
        tv_card_type.setShowSoftInputOnFocus(false);
        tv_card_type.setOnFocusChangeListener(mFocusChangeListener);
        tv_card_type.setHideCopyPasteBar(true);
        tv_card_type.setCanPaste(false);
        tv_card_type.setCanSuggest(false);

        tv_expiration_month.setShowSoftInputOnFocus(false);
        tv_expiration_month.setOnFocusChangeListener(mFocusChangeListener);
        tv_expiration_month.setHideCopyPasteBar(true);
        tv_expiration_month.setCanPaste(false);
        tv_expiration_month.setCanSuggest(false);

        tv_expiration_year.setShowSoftInputOnFocus(false);
        tv_expiration_year.setOnFocusChangeListener(mFocusChangeListener);
        tv_expiration_year.setHideCopyPasteBar(true);
        tv_expiration_year.setCanPaste(false);
        tv_expiration_year.setCanSuggest(false);

        // The title comes from the container found in initView and is skipped when none was found.
        if (mContainer != null)
            presenter.setToolbarTitle(mContainer.getName());
        presenter.showUIScreen();
    }


    @Override
    public void applyBranding(PurchasingBrandingConfiguration brandingConfiguration) {
        // Styles the background, title, labels and value fields through the configuration's
        // mappers and sets the fixed label texts. Any exception is logged and the remaining
        // styling is skipped, so a branding failure leaves the screen usable with its default
        // look.
        try
        {
            if(getActivity() instanceof PurchasingActivity){
                ((IPurchasingActivity)getActivity()).applyBranding(brandingConfiguration);
            }
            brandingConfiguration.getRelativeCellMapper().applyBranding(activity_purchasing);
            brandingConfiguration.getFragmentTitleMapper().applyBranding((BSKerningTextView)activity_purchasing.findViewById(R.id.tv_fragment_title));
            tv_fragment_title.setText("Payment Information");

            brandingConfiguration.getFieldLabelMapper().applyBranding(tv_card_type_label);
            tv_card_type_label.setText("Card Type");

            brandingConfiguration.getFieldLabelMapper().applyBranding(tv_card_number_label);
            tv_card_number_label.setText("Card Number");

            brandingConfiguration.getFieldLabelMapper().applyBranding(tv_expiration_month_label);
            tv_expiration_month_label.setText("Expiration Month");

            brandingConfiguration.getFieldLabelMapper().applyBranding(tv_expiration_year_label);
            tv_expiration_year_label.setText("Expiration Year");

            brandingConfiguration.getFieldLabelMapper().applyBranding(tv_cvv_label);
            tv_cvv_label.setText("CVV");

            brandingConfiguration.getFieldValueMapper().applyBranding(et_card_number);
            brandingConfiguration.getFieldValueMapper().applyBranding(et_cvv);
            brandingConfiguration.getFieldValueMapper().applyBranding(tv_card_type);
            brandingConfiguration.getFieldValueMapper().applyBranding(tv_expiration_year);
            brandingConfiguration.getFieldValueMapper().applyBranding(tv_expiration_month);
        }
        catch(Exception e)
        {
            Log.BSLog("Error applying branding", e);
        }
    }

    @Override
    public boolean onNextOrDoneClicked() {
        // True only when saveData found the profile complete and passed it to the presenter; on
        // false the presenter's profile is left as it was.
        return saveData();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        showLongToast(buttonView.getTag().toString() + " Clicked. Value = " + isChecked);
    }

    @OnClick(R.id.tv_card_type)
    public void onCardTypeClick(View v) {
        // Hides any open keyboard before showing the wheel. onExpMonthClick and onExpYearClick
        // repeat these steps and differ only in the value given to mPopType.
        View focusedView = getActivity().getCurrentFocus();

        if (focusedView != null)
        {
            if (focusedView instanceof EditText) {
                KeyBoardUtil.hideFragmentKeyboard((EditText) getActivity().getCurrentFocus(), getActivity());
            }
            else if(focusedView instanceof TextView){
                KeyBoardUtil.hideFragmentKeyboard((TextView)getActivity().getCurrentFocus(), getActivity());
            }
        }

        // mPopType must be set before showPopupWheel, which picks the entries from it. It stays
        // set after the wheel opens so onDoneClick knows which field to fill.
        mPopType = PopType.CARD_TYPE;
        showPopupWheel(v);
    }

    @OnClick(R.id.tv_expiration_month)
    public void onExpMonthClick(View v) {
        View focusedView = getActivity().getCurrentFocus();

        if (focusedView != null)
        {
            if (focusedView instanceof EditText) {
                KeyBoardUtil.hideFragmentKeyboard((EditText) getActivity().getCurrentFocus(), getActivity());
            }
            else if(focusedView instanceof TextView){
                KeyBoardUtil.hideFragmentKeyboard((TextView)getActivity().getCurrentFocus(), getActivity());
            }
        }
        mPopType = PopType.EXP_MONTH;
        showPopupWheel(v);
    }

    @OnClick(R.id.tv_expiration_year)
    public void onExpYearClick(View v) {
        View focusedView = getActivity().getCurrentFocus();

        if (focusedView != null)
        {
            if (focusedView instanceof EditText) {
                KeyBoardUtil.hideFragmentKeyboard((EditText) getActivity().getCurrentFocus(), getActivity());
            }
            else if(focusedView instanceof TextView){
                KeyBoardUtil.hideFragmentKeyboard((TextView)getActivity().getCurrentFocus(), getActivity());
            }
        }
        mPopType = PopType.EXP_YEAR;
        showPopupWheel(v);
    }

    private void initValueFields()
    {
        // A missing profile is replaced here by a blank one with a vendor id set. No code assigns
        // null to mPaymentProfile, so once it is set the later steps can dereference it.
        if(mPaymentProfile == null) {
            mPaymentProfile = new PaymentProfile();
            mPaymentProfile.setVendorId("boveda");
        }

        tv_card_type.setText(getCardTextForType(mPaymentProfile.getType()));
        // A stored type code maps through getCardTextForType to its display name, and the 15-digit
        // case sets limits of 15 and 4, matching goToNextField.
        if(getCardTextForType(mPaymentProfile.getType()).equalsIgnoreCase("American Express")) // AMEX length
        {
            setMaxLength(et_card_number,15);
            setMaxLength(et_cvv, 4);
        }
        else
        {
            setMaxLength(et_card_number,16);
            setMaxLength(et_cvv, 3);
        }

        // A full card number is preferred; the masked form is shown only when no full number is
        // stored. If that masked text is later copied into the card number, its "*" makes
        // updateButtonItemStates keep Next/Done disabled.
        if(mPaymentProfile.getCardNbr() != null)
        {
            String cardNbr = mPaymentProfile.getCardNbr();
            et_card_number.setText(String.format(Locale.getDefault(), "%1$s", cardNbr));
        }
        else if(mPaymentProfile.getMaskedNbr() != null)
        {
            et_card_number.setText(mPaymentProfile.getMaskedNbr());
        }

        // Zero means no month or year is stored, so the field stays empty. Month 3 shows as "03",
        // and the year shows as plain digits, the same forms the wheels offer.
        if(mPaymentProfile != null && mPaymentProfile.getExpirationMonth() != 0)
            tv_expiration_month.setText(String.format(Locale.getDefault(), "%02d", mPaymentProfile.getExpirationMonth()));

        if(mPaymentProfile != null && mPaymentProfile.getExpirationYear() != 0)
            tv_expiration_year.setText(String.format(Locale.getDefault(), "%d", mPaymentProfile.getExpirationYear()));



        // A null CVV shows as an empty field.
        et_cvv.setText(String.format(Locale.getDefault(), "%s", mPaymentProfile.getCvv() == null ? "" : mPaymentProfile.getCvv()));
    }

    /**
     * Maps the four stored type codes in the switch to display names. Matching is case-sensitive,
     * and any other value, including null or empty, gives an empty string, which leaves the card
     * type field blank.
     */
    private String getCardTextForType(String text)
    {
        String output = "";
        if(text != null && !text.isEmpty())
        {
            switch (text)
            {
                case "VISA":
                    output = "Visa";
                    break;
                case "MC":
                    output = "MasterCard";
                    break;
                case "DISCOVER":
                    output = "Discover";
                    break;
                case "AMEX":
                    output = "American Express";
                    break;
            }
        }
        return output;
    }

    /**
     * Display names for the payment-type enum, used to build the card type wheel. They equal the
     * names from the string overload, so a stored type can select the same wheel entry.
     */
    private String getCardTextForType(PaymentProfile.ASPaymentType type)
    {
        String output;
        switch (type){
            case ASPaymentTypeVisa:
                output = "Visa";
                break;
            case ASPaymentTypeMastercard:
                output = "MasterCard";
                break;
            case ASPaymentTypeDiscover:
                output = "Discover";
                break;
            case ASPaymentTypeAmericanExpress:
                output = "American Express";
                break;
            default:
                output ="";
                break;
        }
        return output;
    }

    /**
     * Builds a new popup on every call, fills data for the current mPopType, scrolls the wheel to
     * the field's current value and shows the popup at the bottom centre of the screen. Next is
     * shown and Done hidden, though both commit the choice.
     */
    private void showPopupWheel(View view) {
        popWindow = null;

        if (popWindow == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View popView = mLayoutInflater.inflate(R.layout.layout_wheelview, null);
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            initPop(popView);
        }

        tv_next.setVisibility(View.VISIBLE);
        tv_done.setVisibility(View.GONE);

        int initPos = 0;
        // The previous list is cleared before data is replaced. Card types are wrapped in a
        // LinkedList because a list from Arrays.asList cannot be cleared, and clear would
        // otherwise throw UnsupportedOperationException the next time a picker opens.
        if (data != null && data.size() > 0)
            data.clear();
        switch (mPopType)
        {
            case CARD_TYPE:
                data = new LinkedList<>(Arrays.asList(getCardTextForType(PaymentProfile.ASPaymentType.ASPaymentTypeAmericanExpress),
                        getCardTextForType(PaymentProfile.ASPaymentType.ASPaymentTypeDiscover),
                        getCardTextForType(PaymentProfile.ASPaymentType.ASPaymentTypeMastercard),
                        getCardTextForType(PaymentProfile.ASPaymentType.ASPaymentTypeVisa)));

                // indexOf gives -1 when the field's text is not an entry, for instance while the
                // field is still empty.
                initPos = data.indexOf(tv_card_type.getText().toString());
                break;
            case EXP_MONTH:

                data = availableMonths();

                initPos = data.indexOf(tv_expiration_month.getText().toString());
                break;
            case EXP_YEAR:
                data = availableYears();

                initPos = data.indexOf(tv_expiration_year.getText().toString());
                break;
        }

        ctm_wv_data.setCurrentItem(initPos);
        popWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Must run before showPopupWheel uses tv_next, tv_done or ctm_wv_data, because it looks them
     * up in the newly inflated popup view. Cancel only dismisses the popup and leaves the field
     * unchanged.
     */
    private void initPop(View v) {
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        tv_done = (TextView) v.findViewById(R.id.tv_done);
        tv_next = (TextView) v.findViewById(R.id.tv_next);
        ctm_wv_data = (WheelView) v.findViewById(R.id.ctm_wv_data);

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
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneClick();
            }
        });
        // Seven rows of the wheel are visible at once.
        ctm_wv_data.setVisibleItems(7);
        adapter = null;
        // The adapter reads data lazily, so it always reflects the list that showPopupWheel
        // assigned after this method returned.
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

    /**
     * Takes the wheel's selected entry, closes the popup, writes the entry into the field named by
     * mPopType, then lets goToNextField store it and move focus on. For example, index 2 on the
     * month wheel gives "03", stores month 3, and focuses the year field, whose focus listener
     * opens the year wheel.
     */
    private void onDoneClick() {
        int index = ctm_wv_data.getCurrentItem();
        String val = data.get(index);

        popWindow.dismiss();
        popWindow = null;
        switch (mPopType)
        {
            case CARD_TYPE:
                tv_card_type.setText(val);
                goToNextField(tv_card_type);
                break;
            case EXP_MONTH:
                tv_expiration_month.setText(val);
                goToNextField(tv_expiration_month);
                break;
            case EXP_YEAR:
                tv_expiration_year.setText(val);
                goToNextField(tv_expiration_year);
                break;
        }
    }


    /**
     * Twelve entries, "01" to "12", in the same two-digit form the month field shows, so indexOf
     * finds the current month.
     */
    private List<String> availableMonths()
    {
        List<String> output = new ArrayList<>();
        int maxMonth = 12;
        for (int i = 1; i <= maxMonth; i++)
        {
            output.add(String.format(Locale.getDefault(), "%02d", i));
        }

        return output;
    }

    /**
     * Twenty-one entries: the current year through the year twenty years later, inclusive, written
     * as plain digits to match the year field.
     */
    private List<String> availableYears()
    {
        List<String> output = new ArrayList<>();
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        long maxYears = curYear + 20;
        for(; curYear <= maxYears; curYear++)
        {
            output.add(String.format(Locale.getDefault(), "%d", curYear));
        }

        return output;
    }


    /**
     * Every field is read back into the profile, so text typed without the field ever losing focus
     * is still captured. updateButtonItemStates then decides completeness; only a complete,
     * unmasked profile reaches the presenter, and the result is also kept in isCCDone.
     */
    private boolean saveData()
    {
        if(mPaymentProfile == null) {
            mPaymentProfile = new PaymentProfile();
            mPaymentProfile.setVendorId("Boveda".toLowerCase());
        }

        mPaymentProfile.setType(PaymentProfile.getCardTypeStringForText(tv_card_type.getText().toString()));
        mPaymentProfile.setCardNbr(et_card_number.getText().toString());
        mPaymentProfile.setExpirationMonth(Integer.parseInt(tv_expiration_month.getText().toString()));
        mPaymentProfile.setExpirationYear(Integer.parseInt(tv_expiration_year.getText().toString()));
        mPaymentProfile.setCvv(et_cvv.getText().toString());

        isCCDone = updateButtonItemStates();
        if(isCCDone)
        {
            presenter.setPaymentProfile(mPaymentProfile);
            return true;
        }
        return false;
    }

    /**
     * Installs a LengthFilter of max on the field. The first existing LengthFilter is replaced in
     * place, so repeated calls swap the limit instead of adding another; otherwise the filter is
     * appended after the current ones. Existing text longer than max is cleared first, because a
     * filter limits only new input: 16 digits under a new limit of 15 leaves an empty field.
     */
    public static void setMaxLength(EditText editText, int max) {
        InputFilter curFilter = new InputFilter.LengthFilter(max);

        if(editText.getText().length() > max)
        {
            editText.setText("");
        }

        InputFilter[] filters = editText.getFilters();
        if (filters != null) {
            for (int i = 0; i < filters.length; i++) {
                if (filters[i] instanceof InputFilter.LengthFilter) {
                    filters[i] = curFilter;
                    editText.setFilters(filters);
                    return;
                }
            }

            InputFilter[] temp = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, temp, 0, filters.length);
            temp[filters.length] = curFilter;
            editText.setFilters(temp);
        } else {
            editText.setFilters(new InputFilter[] { curFilter });
        }
    }


    /**
     * Attached by onResume to the card number and CVV fields; Enter, IME Next or IME Done commits
     * the field and moves focus through goToNextField.
     */
    TextView.OnEditorActionListener mImeListener = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            if((event!=null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_ACTION_DONE) )
            {
                goToNextField(v);
            }

    /* return true if you want the keyboard to stay shown,
     * otherwise, return false and it will hide
     */
            return false;
        }
    };

    /**
     * Enables the activity's Next/Done button only when a profile exists, its complete() check
     * passes and its card number contains no "*", which rules out a masked number. The same flag
     * is returned for saveData.
     */
    private boolean updateButtonItemStates(){
        boolean isEnabled = false;
        if(mPaymentProfile != null && mPaymentProfile.complete() && !mPaymentProfile.getCardNbr().contains("*"))
        {
            isEnabled = true;
        }
        presenter.setNextOrDoneEnabled(isEnabled);
        return isEnabled;
    }
}
