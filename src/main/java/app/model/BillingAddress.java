package app.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * An address the user can be billed at; Gson reads the user's list from the user JSON with the
 * fleet API's address field names.
 */
public class BillingAddress implements Serializable {

    private Integer addressId;
    private String street;
    private String houseNumber;
    private String zipCode;
    private String city;

    /**
     * The id a reservation is billed to (ReservationOpenModel.billingAddressId).
     */
    public Integer getAddressId() {
        return addressId;
    }

    /**
     * For display, e.g. address.format("[STREET], [ZIP] [CITY]"). Missing parts are empty.
     */
    public Address getAddress() {
        String streetLine = houseNumber == null ? Objects.toString(street, "") : Objects.toString(street, "") + " " + houseNumber;
        return new Address(streetLine, Objects.toString(zipCode, ""), Objects.toString(city, ""));
    }

    /**
     * Value equality, so UserAccount.equalAttributes sees an unchanged address list as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BillingAddress)) {
            return false;
        }
        BillingAddress other = (BillingAddress) o;
        return Objects.equals(addressId, other.addressId) && Objects.equals(street, other.street)
                && Objects.equals(houseNumber, other.houseNumber) && Objects.equals(zipCode, other.zipCode)
                && Objects.equals(city, other.city);
    }

    @Override
    public int hashCode() {
        return Objects.hash(addressId, street, houseNumber, zipCode, city);
    }
}
