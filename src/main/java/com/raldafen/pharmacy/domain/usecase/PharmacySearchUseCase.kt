/*
 * Runs a repository search by pharmacy name and mail-order flag inside a cold flow, emitting a
 * loading state and then either a Success with the reordered list or an Error.
 */
package com.raldafen.pharmacy.domain.usecase

import com.raldafen.core_models.entity.FetchDataStatus
import com.raldafen.pharmacy.domain.models.PharmacyDomain
import com.raldafen.pharmacy.domain.repository.PharmacyRepository
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Searches pharmacies by name. Preferred pharmacies are listed first.
 */
class PharmacySearchUseCase(private val repository: PharmacyRepository) {

    operator fun invoke(
        pharmacyName: String,
        isMailOrder: Boolean
    ): Flow<FetchDataStatus<List<PharmacyDomain?>?>> = flow {
        emit(FetchDataStatus.IsLoading())

        try {
            val result = repository.searchPharmacy(pharmacyName, isMailOrder)
            if (result.isSuccess) {
                val pharmacyList = result.getOrNull()
                // Descending Boolean order puts true first, then false, then null entries or null
                // flags; the stable sort keeps repository order within each group, e.g. flags
                // [false, true, null] become [true, false, null]; a null list is emitted as
                // Success(null).
                emit(FetchDataStatus.Success(pharmacyList?.sortedByDescending { it?.isPreferred }))
            } else {
                result.exceptionOrNull()?.let { emit(FetchDataStatus.Error(it)) }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Thrown exceptions are reported through their cause, or a fixed-message Throwable
            // when none exists.
            emit(FetchDataStatus.Error(e.cause ?: Throwable("unknown error")))
        }
    }
}
