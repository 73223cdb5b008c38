/*
 * Sends the logged-in user's store requests for one vendor id and turns each Retrofit reply into a
 * callback. The Builder fixes the id and gives null when there is no logged-in user. Each public
 * method then gets a VendorService, enqueues one call with the id as its {vendor} path segment,
 * and returns at once. Replies pass through DataCallback, which hands on the body, or
 * DoneCallback, which reports only success. Both send HTTP errors through error() and transport
 * failures into CloudException.Unknown.
 */
package ralrovo.purchasing;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ralrovo.Callback;
import ralrovo.Cloud;
import ralrovo.Container;
import ralrovo.Log;
import ralrovo.ServiceGenerator;
import ralrovo.SystemManager;
import ralrovo.exception.CloudException;
import ralrovo.purchasing.models.Address;
import ralrovo.purchasing.models.PaymentProfile;
import ralrovo.purchasing.models.PurchaseOrder;
import ralrovo.purchasing.models.ReorderProfile;
import ralrovo.purchasing.models.ShippingOption;
import ralrovo.purchasing.models.StoreItem;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The logged-in user's dealings with one vendor's store: its items, the user's addresses and
 * payment profiles there, reorder profiles of containers, and orders.
 */
public class PurchasingManager {

    /**
     * The vendors whose stores the SDK reaches.
     */
    public enum Vendor {
        BOVEDA("boveda"),
        SAFEANDSOUND("safeandsound");

        /**
         * The Builder reads this directly; the nesting allows that although the field is private.
         */
        private final String mVendorId;

        Vendor(String vendorId) {
            mVendorId = vendorId;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Vendor mVendor = null;
        private String mVendorIdString = null;

        Builder() {

        }

        public Builder withVendor(Vendor vendor) {
            mVendor = vendor;
            return this;
        }

        /**
         * Uses this id in the store's address instead of the vendor's own.
         */
        public Builder overrideVendorIdString(String vendorIdString) {
            mVendorIdString = vendorIdString;
            return this;
        }

        /**
         * @return the manager, or null while no vendor is chosen or no user is logged in.
         */
        public PurchasingManager build() {
            // The override wins over the enum. For example, withVendor with either constant plus
            // overrideVendorIdString("test") gives "test". Without an override the enum's own id
            // is used, and with neither set the result is null.
            String vendorId = mVendorIdString != null ? mVendorIdString : (mVendor != null ? mVendor.mVendorId : null);
            if (vendorId == null) {
                Log.BSLog("No vendor chosen");
                return null;
            }
            // shared() is tested for null before getCloud() is called, so a missing shared
            // instance yields null here rather than a NullPointerException. Any user state other
            // than logged in also yields null.
            if (SystemManager.shared() == null || SystemManager.shared().getCloud().getUserStatus() != Cloud.UserState.USER_STATE_LOGGED_IN) {
                Log.BSLog("No user logged in");
                return null;
            }
            return new PurchasingManager(vendorId);
        }
    }

    private final String mVendorId;

    private PurchasingManager(String vendorId) {
        mVendorId = vendorId;
    }

    private VendorService service() {
        return ServiceGenerator.createService(VendorService.class);
    }

    public void getStoreItemsForVendor(PurchasingCallback<List<StoreItem>> callback) {
        // enqueue() returns at once and the result arrives later. A null callback is allowed,
        // because both callback classes skip it.
        service().getStoreItems(mVendorId).enqueue(new DataCallback<List<StoreItem>>("get store items", callback));
    }

    public void getShippingAddressesForVendor(PurchasingCallback<List<Address>> callback) {
        // Shipping and billing share one endpoint and differ only in the type query, e.g.
        // vendors/{id}/addresses?type=shipping.
        service().getAddresses(mVendorId, "shipping").enqueue(new DataCallback<List<Address>>("get shipping addresses", callback));
    }

    public void getBillingAddressesForVendor(PurchasingCallback<List<Address>> callback) {
        service().getAddresses(mVendorId, "billing").enqueue(new DataCallback<List<Address>>("get billing addresses", callback));
    }

    public void getPaymentProfilesForVendor(PurchasingCallback<List<PaymentProfile>> callback) {
        service().getPaymentProfiles(mVendorId).enqueue(new DataCallback<List<PaymentProfile>>("get payment profiles", callback));
    }

    public void getReorderProfilesForVendor(Container container, PurchasingCallback<List<ReorderProfile>> callback) {
        // The container must not be null, because its identifier is read before the request is
        // built; that identifier goes in the containerId query.
        service().getReorderProfiles(mVendorId, container.getIdentifier()).enqueue(new DataCallback<List<ReorderProfile>>("get reorder profiles", callback));
    }

    public void getShippingOptionsForVendor(PurchaseOrder purchaseOrder, PurchasingCallback<List<ShippingOption>> callback) {
        service().getShippingOptions(mVendorId, purchaseOrder).enqueue(new DataCallback<List<ShippingOption>>("get shipping options", callback));
    }

    /**
     * Answers with a copy of the order that carries the sales tax and the total.
     */
    public void getTaxesForVendor(PurchaseOrder purchaseOrder, PurchasingCallback<PurchaseOrder> callback) {
        service().getTaxes(mVendorId, purchaseOrder).enqueue(new DataCallback<PurchaseOrder>("get taxes", callback));
    }

    /**
     * Places the order; a refused payment fails with the vendor's reason as the message.
     */
    public void createPurchaseOrder(PurchaseOrder purchaseOrder, Callback callback) {
        service().createOrder(mVendorId, purchaseOrder).enqueue(new DoneCallback<PurchaseOrder>("create order", callback));
    }

    /**
     * Stores the profile; one with no id yet is added.
     */
    public void editReorderProfile(ReorderProfile reorderProfile, Callback callback) {
        // The profile's int id becomes the path segment. A profile made with new ReorderProfile()
        // has id 0, since the class offers no setter for it.
        service().putReorderProfile(mVendorId, reorderProfile.getId(), reorderProfile).enqueue(new DoneCallback<ReorderProfile>("edit reorder profile", callback));
    }

    public void deleteReorderProfile(ReorderProfile reorderProfile, Callback callback) {
        service().deleteReorderProfile(mVendorId, reorderProfile.getId()).enqueue(new DoneCallback<Void>("delete reorder profile", callback));
    }

    /**
     * The store's reason for an error, from its JSON "message", or the HTTP status text.
     */
    private static Throwable error(Response<?> response) {
        // Starts from the HTTP reason phrase, which is kept whenever the error body is missing, is
        // not JSON, or has no "message".
        String message = response.message();
        try {
            if (response.errorBody() != null) {
                // optString keeps the reason phrase when "message" is absent. For example, a 402
                // reply with the body {"message":"Card declined"} yields "Card declined", while an
                // HTML error page throws JSONException and keeps the phrase.
                message = new JSONObject(response.errorBody().string()).optString("message", message);
            }
        } catch (IOException | JSONException e) {
            Log.BSLog("Store error without a JSON body", e);
        }
        // The text is wrapped in a plain Throwable that becomes the cause of
        // CloudException.Unknown, so the store's reason reaches callers through that cause's
        // message.
        return new CloudException.Unknown(new Throwable(message));
    }

    /**
     * Adapts a Retrofit callback to a PurchasingCallback for requests whose reply body the caller
     * needs. mWhat only names the request in log lines, e.g. "Failed to get taxes: ...".
     */
    private static class DataCallback<T> implements retrofit2.Callback<T> {
        private final String mWhat;
        private final PurchasingCallback<T> mCallback;

        DataCallback(String what, PurchasingCallback<T> callback) {
            mWhat = what;
            mCallback = callback;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (response.isSuccessful()) {
                if (mCallback != null) {
                    // The body goes on unchecked and may be null on a success that carries no
                    // content.
                    mCallback.onSuccess(response.body());
                }
            } else {
                Log.BSLog("Failed to " + mWhat + ": " + response.message());
                if (mCallback != null) {
                    mCallback.onFailure(error(response));
                }
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            Log.BSLog("Failed to " + mWhat, t);
            if (mCallback != null) {
                // Transport errors land here rather than in onResponse. Examples are a failed
                // connection or a body the converter cannot read.
                mCallback.onFailure(new CloudException.Unknown(t));
            }
        }
    }

    /**
     * Follows the same flow as DataCallback, but the reply body is dropped and success calls the
     * argument-less onSuccess of ralrovo.Callback.
     */
    private static class DoneCallback<T> implements retrofit2.Callback<T> {
        private final String mWhat;
        private final Callback mCallback;

        DoneCallback(String what, Callback callback) {
            mWhat = what;
            mCallback = callback;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (response.isSuccessful()) {
                if (mCallback != null) {
                    mCallback.onSuccess();
                }
            } else {
                Log.BSLog("Failed to " + mWhat + ": " + response.message());
                if (mCallback != null) {
                    mCallback.onFailure(error(response));
                }
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            Log.BSLog("Failed to " + mWhat, t);
            if (mCallback != null) {
                mCallback.onFailure(new CloudException.Unknown(t));
            }
        }
    }
}
