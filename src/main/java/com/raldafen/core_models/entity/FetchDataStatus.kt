package com.raldafen.core_models.entity

/**
 * What a use case's flow emits: loading first, then the data or the error.
 */
sealed class FetchDataStatus<T> {
    class IsLoading<T> : FetchDataStatus<T>()

    class Success<T>(val data: T?) : FetchDataStatus<T>()

    class Error<T>(val throwable: Throwable) : FetchDataStatus<T>()
}
