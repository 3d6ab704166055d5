package com.sysarel.businesscomponents.util

import com.sysarel.businesscomponents.stateful.StatefulObject
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.Resource.Status.ERROR
import com.sysarel.fleetapi.model.Resource.Status.LOADING
import com.sysarel.fleetapi.model.Resource.Status.SUCCESS

/**
 * This singleton object is responsible to update [StatefulObject.State] base on [Resource.status]
 */
object ResourceStateResolver {

    /**
     * Updates the state of the [StatefulObject] base on [Resource.status]
     *
     * @param resource is the resource object.
     * @param view is namely the [StatefulObject].
     */
    fun resolveStatus(resource: Resource<*>, view: StatefulObject) {
        when (resource.status) {
            LOADING -> view.state = StatefulObject.State.LOADING
            ERROR -> view.state = StatefulObject.State.ERROR
            SUCCESS -> {
                val data = resource.data

                // Only a Collection counts as empty. Null data, or an empty Map or String, on
                // SUCCESS still gives OK.
                if (data is Collection<*> && data.isEmpty()) {
                    view.state = StatefulObject.State.EMPTY
                    // Returning here keeps EMPTY from being overwritten by OK below.
                    return
                }

                view.state = StatefulObject.State.OK
            }
        }

    }
}
