package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.Customer
import com.sysarel.fleetapi.model.RegistrationData
import com.sysarel.fleetapi.model.base.BaseResponse
import com.sysarel.fleetapi.service.CustomerService

import io.reactivex.Single

/**
 * This class enables access to resources provided by [CustomerService].
 */
class CustomerRepository(private val customerService: CustomerService) {

    /**
     * Forwards createCustomer to the [CustomerService].
     */
    fun createCustomer(registrationData: RegistrationData): Single<BaseResponse<Customer>> =
            customerService.createCustomer(registrationData).subscribeOnIO()

}
