/*
 * Turns a repository pharmacy lookup for the given mail-order flag into a cold flow: each
 * collection emits a loading state, runs the lookup, then emits a Success or Error.
 */
package com.raldafen.pharmacy.domain.usecase

import com.raldafen.core_models.entity.FetchDataStatus
import com.raldafen.pharmacy.domain.models.PharmacyDomain
import com.raldafen.pharmacy.domain.repository.PharmacyRepository
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetPharmacyUseCase(private val repository: PharmacyRepository) {
    operator fun invoke(isMailOrder: Boolean): Flow<FetchDataStatus<PharmacyDomain?>> = flow {
        emit(FetchDataStatus.IsLoading())

        try {
            val result = repository.getPharmacy(isMailOrder)
            // A failed Result is reported as Error with its own exception.
            result.fold({ emit(FetchDataStatus.Success(it)) }, { emit(FetchDataStatus.Error(it)) })
        } catch (e: CancellationException) {
            // Rethrown before the broader Exception catch so the collector's cancellation
            // propagates rather than being emitted as an Error.
            throw e
        } catch (e: Exception) {
            // The caught exception itself is not emitted, only its cause or a fixed-message
            // Throwable.
            emit(FetchDataStatus.Error(e.cause ?: Throwable("unknown error")))
        }
    }
}
