/*
 * Declares the store's HTTP endpoints for Retrofit; each method returns an unsent Call that
 * PurchasingManager enqueues. Every path puts the vendor id in {vendor} and is resolved against
 * the base URL of the Retrofit instance that builds the service.
 */
package ralrovo.purchasing;

import java.util.List;

import ralrovo.purchasing.models.Address;
import ralrovo.purchasing.models.PaymentProfile;
import ralrovo.purchasing.models.PurchaseOrder;
import ralrovo.purchasing.models.ReorderProfile;
import ralrovo.purchasing.models.ShippingOption;
import ralrovo.purchasing.models.StoreItem;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of a vendor's store, for the logged-in user.
 */
interface VendorService {
    @GET("vendors/{vendor}/items") Call<List<StoreItem>> getStoreItems(@Path("vendor") String vendor);
    /**
     * The type query is appended to the path, e.g. vendors/{vendor}/addresses?type=billing.
     */
    @GET("vendors/{vendor}/addresses") Call<List<Address>> getAddresses(@Path("vendor") String vendor, @Query("type") String type);
    @GET("vendors/{vendor}/payment-profiles") Call<List<PaymentProfile>> getPaymentProfiles(@Path("vendor") String vendor);
    @GET("vendors/{vendor}/reorder-profiles") Call<List<ReorderProfile>> getReorderProfiles(@Path("vendor") String vendor, @Query("containerId") String containerId);
    /**
     * The id is an int path segment, so a profile whose id was never set is sent to
     * reorder-profiles/0.
     */
    @PUT("vendors/{vendor}/reorder-profiles/{id}") Call<ReorderProfile> putReorderProfile(@Path("vendor") String vendor, @Path("id") int id, @Body ReorderProfile reorderProfile);
    @DELETE("vendors/{vendor}/reorder-profiles/{id}") Call<Void> deleteReorderProfile(@Path("vendor") String vendor, @Path("id") int id);
    /**
     * Uses POST because the draft order travels as the request body; taxes and orders below take
     * the same body shape.
     */
    @POST("vendors/{vendor}/shipping-options") Call<List<ShippingOption>> getShippingOptions(@Path("vendor") String vendor, @Body PurchaseOrder purchaseOrder);
    @POST("vendors/{vendor}/taxes") Call<PurchaseOrder> getTaxes(@Path("vendor") String vendor, @Body PurchaseOrder purchaseOrder);
    @POST("vendors/{vendor}/orders") Call<PurchaseOrder> createOrder(@Path("vendor") String vendor, @Body PurchaseOrder purchaseOrder);
}
