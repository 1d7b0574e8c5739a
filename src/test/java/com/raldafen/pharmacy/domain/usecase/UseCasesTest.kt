/*
 * Tests the four use cases against two repositories: FakeRepository, which answers every call from
 * one lambda, for ordering and error mapping, and InMemoryPharmacyRepository for state that an
 * update changes and a later get reads. The data helper collects a whole flow and requires exactly
 * IsLoading then Success. resultOfEach keeps only the first status after loading from each use
 * case. Each test builds its own repository, so no state carries between tests.
 */
package com.raldafen.pharmacy.domain.usecase

import com.raldafen.core_models.entity.FetchDataStatus
import com.raldafen.pharmacy.domain.models.PharmacyDomain
import com.raldafen.pharmacy.domain.repository.PharmacyRepository
import example.InMemoryPharmacyRepository
import java.io.IOException
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertSame
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking

class UseCasesTest {

    // Answers every call with what [answer] gives, recording the search's arguments.
    @Suppress("UNCHECKED_CAST")
    private class FakeRepository(private val answer: () -> Result<*>) : PharmacyRepository {
        /**
         * Stays null until searchPharmacy runs, and is set only after answer returns, so a
         * throwing answer leaves it null.
         */
        var searched: Pair<String, Boolean>? = null

        /**
         * The unchecked cast to Result<Nothing> lets one reply fit all four return types; a wrong
         * payload type would only fail where it is used.
         */
        private fun reply() = answer() as Result<Nothing>

        override suspend fun searchPharmacy(pharmacyName: String, isMailOrder: Boolean) =
            reply().also { searched = pharmacyName to isMailOrder }

        override suspend fun updatePharmacy(pharmacyId: Int) = reply()
        override suspend fun getPharmacy(isMailOrder: Boolean) = reply()
        override suspend fun getPatientInfo() = reply()
    }

    // Checks that loading comes first and returns what the one Success after it carries.
    private fun <T> Flow<FetchDataStatus<T>>.data(): T? {
        // toList collects until the flow completes, so a flow that never completes would hang the
        // test.
        val statuses = runBlocking { toList() }
        assertIs<FetchDataStatus.IsLoading<*>>(statuses.first())
        assertEquals(2, statuses.size)
        // If the second status is an Error, this cast throws ClassCastException and the test
        // fails.
        return (statuses[1] as FetchDataStatus.Success).data
    }

    // What search, update, get pharmacy and patient info give after loading, to a caller that stops.
    private fun resultOfEach(repository: PharmacyRepository) = runBlocking {
        // first stops collecting at the first match, so later emissions are never read; a flow
        // that emits only IsLoading would make first throw NoSuchElementException.
        listOf(
            PharmacySearchUseCase(repository)("care", true),
            PharmacyUpdateUseCase(repository)(3),
            GetPharmacyUseCase(repository)(true),
            GetPatientInfoUseCase(repository)(),
        ).map { it.first { status -> status !is FetchDataStatus.IsLoading } }
    }

    @Test
    fun `search lists preferred pharmacies first`() {
        // Ids 2 and 5 are true, 1 and 4 are false, 0 and 3 are null; the expected order 2, 5, 1,
        // 4, 0, 3 puts true first, then false, then null, each group in input order.
        val preferred = listOf(null, false, true, null, false, true)
        val pharmacies = preferred.mapIndexed { i, p -> PharmacyDomain(i, isPreferred = p) }
        val repository = FakeRepository { Result.success(pharmacies) }
        val found = PharmacySearchUseCase(repository)("care", true).data()
        assertEquals(listOf(2, 5, 1, 4, 0, 3), found?.map { it?.id })
        assertEquals("care" to true, repository.searched)
    }

    @Test
    fun `update sets the patient's pharmacy of its kind`() {
        val repository = InMemoryPharmacyRepository()
        assertEquals("Main Street Care", PharmacyUpdateUseCase(repository)(3).data()?.name)
        assertEquals(3, GetPharmacyUseCase(repository)(false).data()?.id)
    }

    @Test
    fun `get pharmacy returns the patient's pharmacy of that kind`() {
        val repository = InMemoryPharmacyRepository()
        // These are the starting entries of the repository's current map: mail-order 1, retail 4.
        assertEquals(1, GetPharmacyUseCase(repository)(true).data()?.id)
        assertEquals(4, GetPharmacyUseCase(repository)(false).data()?.id)
    }

    @Test
    fun `patient info carries the mail-order pharmacy`() {
        val patient = GetPatientInfoUseCase(InMemoryPharmacyRepository())().data()
        assertEquals("Care Mail Rx", patient?.preferredMailOrderPharmacy?.name)
    }

    @Test
    fun `a failed Result is an Error carrying its exception`() {
        val failure = IllegalStateException("offline")
        // The Unit type argument does not matter, because reply casts every answer.
        resultOfEach(FakeRepository { Result.failure<Unit>(failure) }).forEach {
            assertSame(failure, assertIs<FetchDataStatus.Error<*>>(it).throwable)
        }
    }

    @Test
    fun `a thrown exception is an Error carrying its cause or unknown error`() {
        val cause = IOException("timeout")
        // The Error must carry the thrown exception's cause rather than the RuntimeException
        // itself; with no cause, it carries a throwable whose message is "unknown error".
        resultOfEach(FakeRepository { throw RuntimeException(cause) }).forEach {
            assertSame(cause, assertIs<FetchDataStatus.Error<*>>(it).throwable)
        }
        resultOfEach(FakeRepository { throw RuntimeException() }).forEach {
            assertEquals("unknown error", assertIs<FetchDataStatus.Error<*>>(it).throwable.message)
        }
    }
}
