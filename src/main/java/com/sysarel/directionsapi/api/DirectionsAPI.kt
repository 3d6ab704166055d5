/*
 * Holds a DirectionsRepository that is field-injected on construction. DirectionsApiInjector.init
 * must run first, or component access throws.
 */
package com.sysarel.directionsapi.api

import com.sysarel.directionsapi.di.DirectionsApiInjector
import com.sysarel.directionsapi.repository.DirectionsRepository
import javax.inject.Inject

class DirectionsAPI {

    @Inject
    lateinit var directions: DirectionsRepository

    init {
        DirectionsApiInjector.component.inject(this)
    }
}
