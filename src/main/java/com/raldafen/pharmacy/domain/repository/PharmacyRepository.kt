/*
 * Suspending contract for pharmacy search, selection and patient lookup, where every call wraps
 * its outcome in a Result.
 */
package com.raldafen.pharmacy.domain.repository

import com.raldafen.pharmacy.domain.models.PatientInfoDomain
import com.raldafen.pharmacy.domain.models.PharmacyDomain

interface PharmacyRepository {
    suspend fun searchPharmacy(pharmacyName: String, isMailOrder : Boolean): Result<List<PharmacyDomain>>

    suspend fun updatePharmacy( pharmacyId: Int): Result<PharmacyDomain>

    /**
     * Takes no name or id, so the mail-order flag is the only input choosing the pharmacy
     * returned.
     */
    suspend fun getPharmacy(isMailOrder : Boolean): Result<PharmacyDomain>

    suspend fun getPatientInfo(): Result<PatientInfoDomain>

}
