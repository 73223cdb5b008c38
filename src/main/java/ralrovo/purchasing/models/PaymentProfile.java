package ralrovo.purchasing.models;

import java.util.Date;

/**
 * A payment card. The vendor keeps only a masked number (maskedNbr) and an id (ppid);
 * the full number and CVV are set only while an order is made.
 */
public class PaymentProfile {

    private String type = null;
    private String cardNbr = null;
    private String cvv = null;
    private int expirationMonth;
    private int expirationYear;
    private String vendorId = null;
    private Date lastUpdate = null;
    private String maskedNbr = null;
    private String ppid = null;

    public PaymentProfile() {

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCardNbr() {
        return cardNbr;
    }

    public void setCardNbr(String cardNbr) {
        this.cardNbr = cardNbr;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public int getExpirationMonth() {
        return expirationMonth;
    }

    public void setExpirationMonth(int expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public int getExpirationYear() {
        return expirationYear;
    }

    public void setExpirationYear(int expirationYear) {
        this.expirationYear = expirationYear;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getMaskedNbr() {
        return maskedNbr;
    }

    public void setMaskedNbr(String maskedNbr) {
        this.maskedNbr = maskedNbr;
    }

    public String getPpid() {
        return ppid;
    }

    public void setPpid(String ppid) {
        this.ppid = ppid;
    }

    /**
     * The card types the vendor takes.
     */
    public enum ASPaymentType {
        ASPaymentTypeVisa,
        ASPaymentTypeMastercard,
        ASPaymentTypeDiscover,
        ASPaymentTypeAmericanExpress
    }

    /**
     * @param text the card type as shown to the user, for example "American Express".
     * @return the code stored in the profile ("VISA", "MC", "DISCOVER" or "AMEX"), or null for an
     * unknown text.
     */
    public static String getCardTypeStringForText(String text) {
        if (text == null) {
            return null;
        }
        switch (text.trim().toLowerCase()) {
            case "visa":
                return "VISA";
            case "mastercard":
                return "MC";
            case "discover":
                return "DISCOVER";
            case "american express":
                return "AMEX";
            default:
                return null;
        }
    }

    /**
     * @return true when type, card number, CVV and expiry month and year are all set.
     */
    public boolean complete() {
        return type != null && !type.isEmpty() && cardNbr != null && !cardNbr.isEmpty()
                && cvv != null && !cvv.isEmpty() && expirationMonth >= 1 && expirationMonth <= 12
                && expirationYear != 0;
    }
}
