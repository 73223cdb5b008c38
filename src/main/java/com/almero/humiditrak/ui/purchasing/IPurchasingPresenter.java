/*
 * Operations a purchasing presenter offers to its host activity and screens: moving between
 * screens, back and next/done handling, and getters and setters for the order being built (item,
 * group, quantity, purchase order, reorder and payment profiles, addresses, shipping option).
 * While it sets up, PurchasingActivity calls init, setHostActivity, setIsAddingSensor and
 * setIsSettings in that order, then setContainer. After that it calls onStart and buyButtonPressed
 * from its own lifecycle callbacks.
 */
package com.almero.humiditrak.ui.purchasing;

import android.support.v7.app.AppCompatActivity;

import ralrovo.Container;
import ralrovo.purchasing.PurchasingManager;
import ralrovo.purchasing.models.Address;
import ralrovo.purchasing.models.PaymentProfile;
import ralrovo.purchasing.models.PurchaseOrder;
import ralrovo.purchasing.models.ReorderProfile;
import ralrovo.purchasing.models.ShippingOption;
import ralrovo.purchasing.models.StoreItem;
import ralrovo.purchasing.models.StoreItemGroup;

import com.almero.humiditrak.ui.base.IBasePresenter;
import com.almero.humiditrak.ui.custom.UIStoreItem;

import java.util.List;

public interface IPurchasingPresenter extends IBasePresenter {

    void init(AppCompatActivity activity);

    /**
     * PurchasingActivity finishes itself when this returns false; when it returns true, the
     * activity stays open and the presenter is taken to have handled the back step.
     */
    boolean onToolbarBack();

    void setToolbarTitle(String strText);

    /**
     * PurchasingActivity passes R.id.rl_content here, the same container its next/done listener
     * checks for an IPurchasingFragment.
     */
    void setHostActivity(AppCompatActivity hostActivity, int containerId);

    void updateFragment(IPurchasingFragment purchasingFragment);

    void showUIScreen();

    void showUIScreen(int nDirection);

    /**
     * The activity's toolbar listener calls this with TYPE_DONE or TYPE_NEXT, depending on which
     * button was clicked. It does so only when the fragment in rl_content implements
     * IPurchasingFragment.
     */
    void onNextOrDoneClicked(final PurchasingPresenter.NextOrDoneButtonType nextOrDoneButtonType);

    void setIsAddingSensor(boolean isAddingSensor);

    boolean getIsAddingSensor();

    void setIsSettings(boolean isSettings);

    /**
     * PurchasingActivity calls this from onResume, so it runs again each time the activity
     * resumes.
     */
    void buyButtonPressed();

    /**
     * The activity applies the result once; a null result is skipped and leaves the default
     * styling.
     */
    PurchasingBrandingConfiguration getBrandingConfiguration();

    void didSelectStoreItem(UIStoreItem uiStoreItem, final StoreItemGroup storeItemGroup);

    List<String> getUSStatesList();

    void showSelectQuantity(final StoreItem storeItem, final StoreItemGroup storeItemGroup);

    void showSelectPack();

    void showModifyOrder();

    void selectQuantityViewDonePressed(int quantity);

    void setCurrentItem(final StoreItem currentItem);
    StoreItem getCurrentItem();

    void setCurrentItemGroup(final StoreItemGroup currentItemGroup);
    StoreItemGroup getCurrentItemGroup();

    void setCurrentItemQuantity(final int currentItemQuantity);
    int getCurrentItemQuantity();

    void setPurchaseOrder(final PurchaseOrder purchaseOrder);
    PurchaseOrder getPurchaseOrder();

    void setReorderProfile(final ReorderProfile reorderProfile);
    ReorderProfile getReorderProfile();

    void setPaymentProfile(PaymentProfile paymentProfile);
    PaymentProfile getPaymentProfile();

    void setModifyingOrder(boolean modifyingOrder);
    boolean getModifyingOrder();

    PurchasingManager getPurchasingManager();

    void showPurchasingProgress(final String message);

    void hidePurchasingProgress();

    StoreItem getStoreItem();

    void setupReorderViewOKPressed();

    void setShippingAddress(final Address shippingAddress);

    Address getShippingAddress();

    void showSelectAddress(String string);

    void onAddressSelected(Address address);

    void setBillingAddress(final Address billingAddress);

    Address getBillingAddress();

    void onShippingOptionSelected(ShippingOption shippingOption);

    void setNextOrDoneEnabled(boolean nextOrDoneEnabled);

    String stripHtml(final String html);

    /**
     * Receives the first container whose identifier equals AppConfig.selectedIdentifier; it is not
     * called when no container matches.
     */
    void setContainer(Container container);

    StoreItemGroup getStoreItemGroup();
}
