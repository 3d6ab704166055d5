/*
 * Holds a VehicleStatusReportComponent built on first access; reassignable.
 */
package com.sysarel.businesscomponents.di.vehiclestatusreport

object VehicleStatusReportInjector {

    var component: VehicleStatusReportComponent =
        DaggerVehicleStatusReportComponent.builder().build()
}
