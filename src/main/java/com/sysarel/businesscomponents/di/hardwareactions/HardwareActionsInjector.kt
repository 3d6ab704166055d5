/*
 * Holds a HardwareActionsComponent built on first access; reassignable.
 */
package com.sysarel.businesscomponents.di.hardwareactions

object HardwareActionsInjector {

    var component: HardwareActionsComponent = DaggerHardwareActionsComponent.builder().build()
}
