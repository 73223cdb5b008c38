/*
 * Holds one postal address as plain fields and adds three checks on them. complete() tells whether
 * an order can use the address. isEqual() compares two addresses, first through hashForSort() and
 * then field by field, with or without the kind and primary flag. hashForSort() also gives a value
 * that groups addresses sharing the same postal fields.
 */
package ralrovo.purchasing.models;

import java.util.Arrays;

/**
 * A shipping or billing address kept by the vendor; type says which.
 */
public class Address {

    private String givenName = null;
    private String surname = null;
    private String company = null;
    private String firstAddress = null;
    private String secondAddress = null;
    private String city = null;
    private String state = null;
    private String zipCode = null;
    private String countryCode = null;
    private String type = null;
    private String vendorId = null;
    /**
     * False unless set.
     */
    private boolean primary;

    public Address() {

    }

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getFirstAddress() {
        return firstAddress;
    }

    public void setFirstAddress(String firstAddress) {
        this.firstAddress = firstAddress;
    }

    public String getSecondAddress() {
        return secondAddress;
    }

    public void setSecondAddress(String secondAddress) {
        this.secondAddress = secondAddress;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountrycode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    /**
     * @return true when every field an order needs is filled: names, first address line, city,
     * state, ZIP code and country.
     */
    public boolean complete() {
        // Company and the second address line may be empty. A value of only spaces counts as
        // empty, so a city of "  " makes the address incomplete.
        return filled(givenName) && filled(surname) && filled(firstAddress) && filled(city)
                && filled(state) && filled(zipCode) && filled(countryCode);
    }

    /**
     * Compares the postal fields. With includeType the kind (shipping or billing) and the primary
     * flag must match too.
     */
    public boolean isEqual(Address address, boolean includeType) {
        if (address == null) {
            return false;
        }
        // Equal fields always give equal hashes, so a hash mismatch ends the check early. A match
        // can still be a collision, which is why the fields are then compared. vendorId never
        // takes part, and strings must match exactly, case included.
        return hashForSort(includeType) == address.hashForSort(includeType)
                && same(givenName, address.givenName) && same(surname, address.surname)
                && same(company, address.company) && same(firstAddress, address.firstAddress)
                && same(secondAddress, address.secondAddress) && same(city, address.city)
                && same(state, address.state) && same(zipCode, address.zipCode)
                && same(countryCode, address.countryCode)
                && (!includeType || (same(type, address.type) && primary == address.primary));
    }

    /**
     * A hash of the postal fields, so the same address given as shipping and as billing counts
     * once; with includeType the kind and primary flag count too.
     */
    public int hashForSort(boolean includeType) {
        // Arrays.hashCode folds the fields in this order with factor 31 and treats null as 0.
        // Field order therefore matters, and null fields are allowed.
        int hash = Arrays.hashCode(new Object[]{givenName, surname, company, firstAddress, secondAddress, city, state, zipCode, countryCode});
        if (includeType) {
            // The type and the primary flag are mixed in after the postal hash. An address given
            // as shipping and as billing gets equal hashes only when includeType is false.
            hash = 31 * hash + Arrays.hashCode(new Object[]{type, primary});
        }
        return hash;
    }

    private static boolean filled(String value) {
        // trim() makes text of only blanks count as missing.
        return value != null && !value.trim().isEmpty();
    }

    private static boolean same(String a, String b) {
        // Two nulls match; a null and a value never do.
        return a == null ? b == null : a.equals(b);
    }
}
