/*
 * Holds a PromotionDetailsComponent built on first access; reassignable.
 */
package com.sysarel.businesscomponents.di.registration

object PromotionDetailsInjector {

    var component: PromotionDetailsComponent =
        DaggerPromotionDetailsComponent.builder().build()
}
