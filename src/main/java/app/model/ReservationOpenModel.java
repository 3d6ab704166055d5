/*
 * Serializable holder pairing billing address id, pin code, questionnaire form and vehicle with
 * fleet add-ons.
 */
package app.model;

import app.vehicle.VehicleBase;

import com.sysarel.fleetapi.model.Addon;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ReservationOpenModel implements Serializable {
    public Integer billingAddressId;
    public String pinCode;
    public Questionnaire.Form questionnaireForm;
    public VehicleBase vehicleBase;
    /**
     * Starts as an empty HashSet; the setter stores the passed set itself, null included.
     */
    private Set<Addon> fleetAddons = new HashSet<>();

    public Set<Addon> getFleetAddons() {
        return fleetAddons;
    }

    public void setFleetAddons(Set<Addon> fleetAddons) {
        this.fleetAddons = fleetAddons;
    }
}
