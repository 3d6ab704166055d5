/*
 * Accessing component before initialize runs throws UninitializedPropertyAccessException.
 */
package com.sysarel.businesscomponents.di

object TerritoriesInjector {

    lateinit var component: TerritoriesComponent

    fun initialize() {
        component = DaggerTerritoriesComponent.builder()
            .build()
    }
}
