/*
 * Immutable pharmacy record with nullable, null-defaulted fields, so any subset may be set.
 */
package com.raldafen.pharmacy.domain.models

data class PharmacyDomain (
    val id: Int? = null,
    val name: String? = null,
    val address1: String? = null,
    val address2: String? = null,
    val city: String? = null,
    val state: String? = null,
    val zipcode: String? = null,
    val phone: String? = null,
    val twentyFourHourFlag: Boolean? = null,
    val isPreferred: Boolean? = null,
)
