/*
 * Shows the current purchase order as a summary of the item, shipping address, billing address,
 * payment card, shipping option, and tax and total, all read from a shared purchasing presenter.
 * Tapping a value row asks the presenter to show the screen where that part is edited. onResume
 * repeats the reads, so changes made on those screens appear when this one returns. Each refresh
 * also marks the presenter as modifying an order. The presenter is fetched in onCreate and must
 * exist before initView, initPresenter or onResume run, because all three call it.
 */
package com.almero.humiditrak.ui.purchasing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ralrovo.Container;
import ralrovo.SystemManager;
import ralrovo.purchasing.models.PaymentProfile;
import ralrovo.purchasing.models.PurchaseOrder;
import ralrovo.purchasing.models.StoreItem;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.base.BaseFragment;
import com.almero.humiditrak.ui.custom.BSKerningTextView;

import java.util.Locale;

public class PurchasingEditOrderFragment extends BaseFragment implements IPurchasingFragment {


    @Bind(R.id.tv_item_description_label)
    protected BSKerningTextView tv_item_description_label;

    @Bind(R.id.tv_item_description)
    protected BSKerningTextView tv_item_description;

    @Bind(R.id.tv_shipping_address_label)
    protected BSKerningTextView tv_shipping_address_label;

    @Bind(R.id.tv_shipping_address)
    protected BSKerningTextView tv_shipping_address;

    @Bind(R.id.tv_billing_address_label)
    protected BSKerningTextView tv_billing_address_label;

    @Bind(R.id.tv_billing_address)
    protected BSKerningTextView tv_billing_address;

    @Bind(R.id.tv_payment_info_label)
    protected BSKerningTextView tv_payment_info_label;

    @Bind(R.id.tv_payment_info)
    protected BSKerningTextView tv_payment_info;

    @Bind(R.id.tv_shipping_option_label)
    protected BSKerningTextView tv_shipping_option_label;

    @Bind(R.id.tv_shipping_option)
    protected BSKerningTextView tv_shipping_option;

    @Bind(R.id.tv_total_and_tax)
    protected BSKerningTextView tv_total_and_tax;

    /**
     * Supplied by the application component; it holds the order being edited and drives navigation
     * between purchasing screens.
     */
    IPurchasingPresenter presenter;

    @Bind(R.id.activity_purchasing)
    RelativeLayout activity_purchasing;
    /**
     * Stays null until the presenter returns an order; updateTotalLabel treats null as an order
     * not yet filled out.
     */
    PurchaseOrder mPurchaseOrder = null;
    /**
     * Set in onResume to the container whose identifier matches AppConfig.selectedIdentifier; it
     * keeps its earlier value if none match.
     */
    Container mContainer;
    PurchasingBrandingConfiguration purchasingBrandingConfiguration;

    public static PurchasingEditOrderFragment newInstance() {
        return new PurchasingEditOrderFragment();
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the view exists, so later lifecycle methods can rely on presenter being set.
        presenter = applicationComponent().providePurchasingPresenter();
    }

    /**
     * Labels, values and the total each use their own mapper from the configuration, so the three
     * groups can be styled apart. The label texts are fixed strings set here, not read from the
     * order.
     */
    @Override
    public void applyBranding(PurchasingBrandingConfiguration brandingConfiguration) {
        brandingConfiguration.getFieldLabelMapper().applyBranding(tv_item_description_label);
        tv_item_description_label.setText("Boveda Pack");
        brandingConfiguration.getFieldLabelMapper().applyBranding(tv_shipping_address_label);
        tv_shipping_address_label.setText("Shipping Address");
        brandingConfiguration.getFieldLabelMapper().applyBranding(tv_billing_address_label);
        tv_billing_address_label.setText("Billing Address");
        brandingConfiguration.getFieldLabelMapper().applyBranding(tv_payment_info_label);
        tv_payment_info_label.setText("Payment Info");
        brandingConfiguration.getFieldLabelMapper().applyBranding(tv_shipping_option_label);
        tv_shipping_option_label.setText("Shipping Option");


        brandingConfiguration.getStateFieldValueMapper().applyBranding(tv_item_description);
        brandingConfiguration.getStateFieldValueMapper().applyBranding(tv_shipping_address);
        brandingConfiguration.getStateFieldValueMapper().applyBranding(tv_billing_address);
        brandingConfiguration.getStateFieldValueMapper().applyBranding(tv_payment_info);
        brandingConfiguration.getStateFieldValueMapper().applyBranding(tv_shipping_option);

        brandingConfiguration.getTotalAndTaxMapper().applyBranding(tv_total_and_tax);

    }

    @Override
    public boolean onNextOrDoneClicked() {
        return true;
    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_purchasing_edit_order, container, false);
    }

    @Override
    public void initView() {
        // fixLayout is given the root layout before any text is filled in.
        fixLayout(activity_purchasing);
        mPurchaseOrder  = presenter.getPurchaseOrder();
        purchasingBrandingConfiguration = presenter.getBrandingConfiguration();
        // Only the first store item's name is shown, even when the order lists several.
        tv_item_description.setText(mPurchaseOrder.getStoreItems().get(0).getName());
        tv_shipping_address.setText(mPurchaseOrder.getAddress().getFirstAddress());
        tv_billing_address.setText(mPurchaseOrder.getBilling().getFirstAddress());
        // The payment and shipping rows are left unchanged when those parts are missing, so they
        // keep their layout text.
        if (mPurchaseOrder != null && mPurchaseOrder.getPaymentProfile() != null) {
            tv_payment_info.setText(getCCNumberFromPaymentProfile(mPurchaseOrder.getPaymentProfile()));
        }
        if (mPurchaseOrder != null && mPurchaseOrder.getShippingOption() != null) {
            tv_shipping_option.setText(mPurchaseOrder.getShippingOption().getName());
        }
        presenter.setModifyingOrder(true);
        updateTotalLabel();
    }

    @Override
    public void initPresenter() {
        // Registers this fragment as the presenter's current screen.
        presenter.updateFragment(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDialogCancel() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Containers come back untyped and are cast one by one; if more than one matches, the last
        // match wins.
        for (Object containerObject : SystemManager.shared().getContainerManager().getContainers()) {
            Container checkContainer = (Container) containerObject;
            if (checkContainer.getIdentifier() == AppConfig.selectedIdentifier) {
                this.mContainer = checkContainer;
            }
        }
        if (mContainer != null)
            presenter.setToolbarTitle(mContainer.getName());
        ((PurchasingActivity)getActivity()).setNextOrDoneVisible(false);
        mPurchaseOrder  = presenter.getPurchaseOrder();
        purchasingBrandingConfiguration = presenter.getBrandingConfiguration();
        // Unlike initView, the item name and both addresses come from the presenter's own
        // accessors rather than from the order object.
        tv_item_description.setText(presenter.getStoreItem().getName());
        tv_shipping_address.setText(presenter.getShippingAddress().getFirstAddress());
        tv_billing_address.setText(presenter.getBillingAddress().getFirstAddress());
        if (mPurchaseOrder != null && mPurchaseOrder.getPaymentProfile() != null) {
            tv_payment_info.setText(getCCNumberFromPaymentProfile(mPurchaseOrder.getPaymentProfile()));
        }
        if (mPurchaseOrder != null && mPurchaseOrder.getShippingOption() != null) {
            tv_shipping_option.setText(mPurchaseOrder.getShippingOption().getName());
        }
        presenter.setModifyingOrder(true);
        updateTotalLabel();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // Screen numbers are the presenter's UI screen indices
    @OnClick(R.id.tv_item_description)
    public void onItemClick(View view){
        presenter.showUIScreen(5);
    }
    @OnClick(R.id.tv_shipping_address)
    public void onShippingClick(View view){
        presenter.showUIScreen(2);
    }
    @OnClick(R.id.tv_billing_address)
    public void onBillingClick(View view){
        presenter.showUIScreen(3);
    }
    @OnClick(R.id.tv_payment_info)
    public void onPaymentClick(View view){
        presenter.showUIScreen(4);
    }
    @OnClick(R.id.tv_shipping_option)
    public void onShippingOptionClick(View view){
        presenter.showUIScreen(8);
    }

    /**
     * Prefers the full card number and shows only its last four characters, so "123456789012"
     * becomes "xxxx xxxx xxxx 9012". If there is no full number, a non-empty masked number is
     * shown as it is. A null profile, or empty values in both, gives "No CC On File".
     */
    String getCCNumberFromPaymentProfile(PaymentProfile paymentProfile) {
        String paymentDetailsString = "No CC On File";
        if (paymentProfile != null) {
            if (paymentProfile.getCardNbr() != null && !paymentProfile.getCardNbr().isEmpty()) {
                String ccNumber = paymentProfile.getCardNbr();
                ccNumber = ccNumber.substring(ccNumber.length() - 4);
                paymentDetailsString = String.format(Locale.getDefault(), "xxxx xxxx xxxx %s", ccNumber);
            } else if (paymentProfile.getMaskedNbr() != null && !paymentProfile.getMaskedNbr().isEmpty()) {
                String ccNumber = paymentProfile.getMaskedNbr();
                paymentDetailsString = ccNumber;
            }
        }
        return paymentDetailsString;
    }

    /**
     * A non-empty total from the order is shown unchanged. Otherwise the total is the sum of
     * quantity times price for each item, plus shipping and sales tax. For example, two items at
     * "4.50" with shipping "5.00" and tax "0.80" give "TAX: $0.80\nTOTAL: $14.80". Prices must be
     * numeric strings, or Float.parseFloat throws NumberFormatException out of this method.
     */
    private void updateTotalLabel() {
        if (mPurchaseOrder == null) {
            tv_total_and_tax.setText("Fill out order to calculate total");
            return;
        }

        String totalString = null;
        if (mPurchaseOrder.getTotal() != null && !mPurchaseOrder.getTotal().isEmpty()) {
            totalString = mPurchaseOrder.getTotal();
        } else {
            float totalFloat = 0.0f;

            for (StoreItem item : mPurchaseOrder.getStoreItems()) {
                float price = Float.parseFloat(item.getPrice());
                totalFloat += item.getQty() * price;
            }

            if (mPurchaseOrder.getShippingOption() != null) {
                totalFloat += Float.parseFloat(mPurchaseOrder.getShippingOption().getPrice());
            }

            if (mPurchaseOrder.getSalesTax() != null && !mPurchaseOrder.getSalesTax().isEmpty()) {
                totalFloat += Float.parseFloat(mPurchaseOrder.getSalesTax());
            }
            // Uses the default locale, so the decimal separator can be a comma, for example
            // "14,80".
            totalString = String.format(Locale.getDefault(), "%.2f", totalFloat);
        }

        if (totalString == null || totalString.isEmpty()) {
            tv_total_and_tax.setText("Fill out order to calculate total");
        } else {
            // Tax is shown on its own line whichever way the total was found, and counts as zero
            // when the order has none.
            float tax = 0.0f;
            if (mPurchaseOrder.getSalesTax() != null && !mPurchaseOrder.getSalesTax().isEmpty()) {
                tax = Float.parseFloat(mPurchaseOrder.getSalesTax());
            }

            String totalLabelString = String.format(Locale.getDefault(), "TAX: $%.02f\nTOTAL: $%s", tax, totalString);
            tv_total_and_tax.setText(totalLabelString);
        }
    }
}
