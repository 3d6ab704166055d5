/*
 * Sets the twelve repository fields of a FleetAPI under Dagger's MembersInjector contract, one
 * static injectX method per field. create and the constructor take one provider per repository in
 * a fixed order. injectMembers then resolves each provider and writes its field in that same
 * order. The setters are public and static, so a component holding ready values can fill fields
 * one by one without an injector instance.
 */
package com.sysarel.fleetapi.api;

import com.sysarel.fleetapi.repository.AuthRepository;
import com.sysarel.fleetapi.repository.CustomerRepository;
import com.sysarel.fleetapi.repository.DamageReportRepository;
import com.sysarel.fleetapi.repository.LanguageRepository;
import com.sysarel.fleetapi.repository.PaymentRepository;
import com.sysarel.fleetapi.repository.PromotionCodeRepository;
import com.sysarel.fleetapi.repository.RentRepository;
import com.sysarel.fleetapi.repository.ReservationRepository;
import com.sysarel.fleetapi.repository.TerritoryRepository;
import com.sysarel.fleetapi.repository.UserAuthRepository;
import com.sysarel.fleetapi.repository.UserRepository;
import com.sysarel.fleetapi.repository.VehicleRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FleetAPI_MembersInjector implements MembersInjector<FleetAPI> {
  /**
   * Providers are held instead of values, so each repository is obtained only when injectMembers
   * runs, not when the injector is built.
   */
  private final Provider<AuthRepository> authProvider;

  private final Provider<CustomerRepository> customerProvider;

  private final Provider<DamageReportRepository> damageReportProvider;

  private final Provider<LanguageRepository> languageProvider;

  private final Provider<PaymentRepository> paymentProvider;

  private final Provider<PromotionCodeRepository> promotionCodeProvider;

  private final Provider<RentRepository> rentProvider;

  private final Provider<ReservationRepository> reservationProvider;

  private final Provider<TerritoryRepository> territoryProvider;

  private final Provider<UserRepository> userProvider;

  private final Provider<UserAuthRepository> userAuthProvider;

  private final Provider<VehicleRepository> vehicleProvider;

  /**
   * Each of the twelve parameters has a different Provider type, so passing two of them in swapped
   * order fails to compile rather than injecting the wrong repository.
   */
  public FleetAPI_MembersInjector(
      Provider<AuthRepository> authProvider,
      Provider<CustomerRepository> customerProvider,
      Provider<DamageReportRepository> damageReportProvider,
      Provider<LanguageRepository> languageProvider,
      Provider<PaymentRepository> paymentProvider,
      Provider<PromotionCodeRepository> promotionCodeProvider,
      Provider<RentRepository> rentProvider,
      Provider<ReservationRepository> reservationProvider,
      Provider<TerritoryRepository> territoryProvider,
      Provider<UserRepository> userProvider,
      Provider<UserAuthRepository> userAuthProvider,
      Provider<VehicleRepository> vehicleProvider) {
    this.authProvider = authProvider;
    this.customerProvider = customerProvider;
    this.damageReportProvider = damageReportProvider;
    this.languageProvider = languageProvider;
    this.paymentProvider = paymentProvider;
    this.promotionCodeProvider = promotionCodeProvider;
    this.rentProvider = rentProvider;
    this.reservationProvider = reservationProvider;
    this.territoryProvider = territoryProvider;
    this.userProvider = userProvider;
    this.userAuthProvider = userAuthProvider;
    this.vehicleProvider = vehicleProvider;
  }

  /**
   * Only forwards to the constructor, but returns the MembersInjector interface type, hiding the
   * concrete class from callers.
   */
  public static MembersInjector<FleetAPI> create(
      Provider<AuthRepository> authProvider,
      Provider<CustomerRepository> customerProvider,
      Provider<DamageReportRepository> damageReportProvider,
      Provider<LanguageRepository> languageProvider,
      Provider<PaymentRepository> paymentProvider,
      Provider<PromotionCodeRepository> promotionCodeProvider,
      Provider<RentRepository> rentProvider,
      Provider<ReservationRepository> reservationProvider,
      Provider<TerritoryRepository> territoryProvider,
      Provider<UserRepository> userProvider,
      Provider<UserAuthRepository> userAuthProvider,
      Provider<VehicleRepository> vehicleProvider) {
    return new FleetAPI_MembersInjector(
        authProvider,
        customerProvider,
        damageReportProvider,
        languageProvider,
        paymentProvider,
        promotionCodeProvider,
        rentProvider,
        reservationProvider,
        territoryProvider,
        userProvider,
        userAuthProvider,
        vehicleProvider);
  }

  @Override
  public void injectMembers(FleetAPI instance) {
    // Fields are written one after another. If a provider throws partway, the earlier fields keep
    // their new values and the later ones keep their old values. For example, a failure in
    // vehicleProvider leaves auth through userAuth already assigned.
    injectAuth(instance, authProvider.get());
    injectCustomer(instance, customerProvider.get());
    injectDamageReport(instance, damageReportProvider.get());
    injectLanguage(instance, languageProvider.get());
    injectPayment(instance, paymentProvider.get());
    injectPromotionCode(instance, promotionCodeProvider.get());
    injectRent(instance, rentProvider.get());
    injectReservation(instance, reservationProvider.get());
    injectTerritory(instance, territoryProvider.get());
    injectUser(instance, userProvider.get());
    // user and userAuth come from two separate providers of different repository types, so setting
    // one never fills the other.
    injectUserAuth(instance, userAuthProvider.get());
    injectVehicle(instance, vehicleProvider.get());
  }

  /**
   * Each setter assigns directly and overwrites any existing value. A null argument is stored as
   * it is.
   */
  public static void injectAuth(FleetAPI instance, AuthRepository auth) {
    instance.auth = auth;
  }

  public static void injectCustomer(FleetAPI instance, CustomerRepository customer) {
    instance.customer = customer;
  }

  public static void injectDamageReport(FleetAPI instance, DamageReportRepository damageReport) {
    instance.damageReport = damageReport;
  }

  public static void injectLanguage(FleetAPI instance, LanguageRepository language) {
    instance.language = language;
  }

  public static void injectPayment(FleetAPI instance, PaymentRepository payment) {
    instance.payment = payment;
  }

  public static void injectPromotionCode(FleetAPI instance, PromotionCodeRepository promotionCode) {
    instance.promotionCode = promotionCode;
  }

  public static void injectRent(FleetAPI instance, RentRepository rent) {
    instance.rent = rent;
  }

  public static void injectReservation(FleetAPI instance, ReservationRepository reservation) {
    instance.reservation = reservation;
  }

  public static void injectTerritory(FleetAPI instance, TerritoryRepository territory) {
    instance.territory = territory;
  }

  public static void injectUser(FleetAPI instance, UserRepository user) {
    instance.user = user;
  }

  public static void injectUserAuth(FleetAPI instance, UserAuthRepository userAuth) {
    instance.userAuth = userAuth;
  }

  public static void injectVehicle(FleetAPI instance, VehicleRepository vehicle) {
    // Last in the order used by injectMembers, so vehicle is set only after all eleven other
    // fields.
    instance.vehicle = vehicle;
  }
}
