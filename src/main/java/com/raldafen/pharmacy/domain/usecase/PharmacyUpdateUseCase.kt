/*
 * Turns a repository update of one pharmacy into a cold flow: a loading state first, then a
 * success or error status.
 */
package com.raldafen.pharmacy.domain.usecase

import com.raldafen.core_models.entity.FetchDataStatus
import com.raldafen.pharmacy.domain.models.PharmacyDomain
import com.raldafen.pharmacy.domain.repository.PharmacyRepository
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PharmacyUpdateUseCase(private val repository: PharmacyRepository) {
    operator fun invoke(
        pharmacyId: Int
    ): Flow<FetchDataStatus<PharmacyDomain>> = flow {
        emit(FetchDataStatus.IsLoading())

        try {
            val apiResponse = repository.updatePharmacy(pharmacyId)
            apiResponse.fold({ emit(FetchDataStatus.Success(it)) }, { emit(FetchDataStatus.Error(it)) })
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation stops the flow rather than emitting an error.
            throw e
        } catch (e: Exception) {
            // Reports the exception's cause, or a generic unknown-error Throwable when there is
            // none.
            emit(FetchDataStatus.Error(e.cause ?: Throwable("unknown error")))
        }
    }

}
