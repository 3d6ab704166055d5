/*
 * Holds a CameraComponent built eagerly on first access; reassignable.
 */
package com.sysarel.businesscomponents.di.camera

object CameraInjector {

    var component: CameraComponent = DaggerCameraComponent.builder().build()
}
