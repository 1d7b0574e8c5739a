/*
 * Wraps the repository's patient-info lookup in a cold flow, so each collection repeats the call:
 * a loading state is emitted first, then a Success or Error.
 */
package com.raldafen.pharmacy.domain.usecase

import com.raldafen.core_models.entity.FetchDataStatus
import com.raldafen.pharmacy.domain.models.PatientInfoDomain
import com.raldafen.pharmacy.domain.repository.PharmacyRepository
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetPatientInfoUseCase(private val repository: PharmacyRepository) {
    operator fun invoke(): Flow<FetchDataStatus<PatientInfoDomain?>> = flow {
        emit(FetchDataStatus.IsLoading())

        try {
            val result = repository.getPatientInfo()
            // A failed Result emits Error with its own exception.
            result.fold({ emit(FetchDataStatus.Success(it)) }, { emit(FetchDataStatus.Error(it)) })
        } catch (e: CancellationException) {
            // CancellationException is an Exception, so it must be rethrown here before the
            // general catch would turn cancellation into an Error.
            throw e
        } catch (e: Exception) {
            // Only the thrown exception's cause is reported; one without a cause becomes a
            // Throwable with a fixed message.
            emit(FetchDataStatus.Error(e.cause ?: Throwable("unknown error")))
        }
    }
}
