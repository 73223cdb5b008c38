package ralrovo.purchasing.models;

/**
 * A way to ship an order, with its price and time in transit.
 */
public class ShippingOption {

    private String carrier = null;
    private String name = null;
    private String price = null;
    private String transitDays = null;

    public ShippingOption() {

    }

    public String getCarrier() {
        return carrier;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getTransitDays() {
        return transitDays;
    }
}
