/*
 * Immutable patient record; every field is nullable and defaults to null.
 */
package com.raldafen.pharmacy.domain.models

data class PatientInfoDomain(
    val id:Int? = null,
    val firstName:String? = null,
    val preferredMailOrderPharmacy: PharmacyDomain? = null
)
