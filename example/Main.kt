// The caller's side, not part of the library: it hands a PharmacyRepository into the four use
// cases and prints what their flows emit.
package example

import com.raldafen.core_models.entity.FetchDataStatus
import com.raldafen.pharmacy.domain.models.PatientInfoDomain
import com.raldafen.pharmacy.domain.models.PharmacyDomain
import com.raldafen.pharmacy.domain.repository.PharmacyRepository
import com.raldafen.pharmacy.domain.usecase.GetPatientInfoUseCase
import com.raldafen.pharmacy.domain.usecase.GetPharmacyUseCase
import com.raldafen.pharmacy.domain.usecase.PharmacySearchUseCase
import com.raldafen.pharmacy.domain.usecase.PharmacyUpdateUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking

/**
 * Stands in for the app's data layer: a few pharmacies and one patient, held in memory.
 */
class InMemoryPharmacyRepository : PharmacyRepository {
    private val pharmacies = listOf(
        PharmacyDomain(1, "Care Mail Rx"),
        PharmacyDomain(2, "QuickShip Pharmacy"),
        PharmacyDomain(3, "Main Street Care"),
        PharmacyDomain(4, "CareWay Drugs"),
    )
    /**
     * A pharmacy's kind comes only from this set: ids 1 and 2 are mail order, while 3 and 4 are
     * retail.
     */
    private val mailOrderIds = setOf(1, 2)

    // The patient's current pharmacy id of each kind, keyed by isMailOrder.
    private val current = mutableMapOf(true to 1, false to 4)

    /**
     * Keeps pharmacies of the asked kind whose name contains the text, ignoring case, and marks
     * the current one as preferred; "care" with retail gives 3 and 4, with 4 preferred at the
     * start.
     */
    override suspend fun searchPharmacy(pharmacyName: String, isMailOrder: Boolean) = Result.success(
        pharmacies.filter { (it.id in mailOrderIds) == isMailOrder }
            .filter { it.name!!.contains(pharmacyName, ignoreCase = true) }
            .map { it.copy(isPreferred = it.id == current[isMailOrder]) }
    )

    /**
     * An unknown id makes error throw IllegalStateException, which runCatching returns as a failed
     * Result; otherwise the id's kind picks the entry it replaces, so 3 sets the retail entry.
     */
    override suspend fun updatePharmacy(pharmacyId: Int) = runCatching {
        val pharmacy = pharmacies.find { it.id == pharmacyId } ?: error("no pharmacy with id $pharmacyId")
        current[pharmacyId in mailOrderIds] = pharmacyId
        pharmacy
    }

    /**
     * current only ever holds listed ids, since updates store found ids only, so first finds a
     * match here.
     */
    override suspend fun getPharmacy(isMailOrder: Boolean) =
        Result.success(pharmacies.first { it.id == current[isMailOrder] })

    /**
     * The patient's pharmacy is the current mail-order one, and a failed lookup passes through map
     * unchanged.
     */
    override suspend fun getPatientInfo() = getPharmacy(true).map { PatientInfoDomain(7, "Ana", it) }
}

/**
 * All use cases share one repository, so the update to 3 makes the later retail get return 3 and
 * the second search mark 3 as preferred instead of 4.
 */
fun main() = runBlocking {
    val repository = InMemoryPharmacyRepository()
    val search = PharmacySearchUseCase(repository)
    show("Search \"care\", retail", search("care", false))
    show("Set pharmacy 3", PharmacyUpdateUseCase(repository)(3))
    show("Retail pharmacy", GetPharmacyUseCase(repository)(false))
    show("Search \"care\", retail, again", search("care", false))
    show("Patient info", GetPatientInfoUseCase(repository)())
}

/**
 * Prints each status until the flow completes; the when needs no else because it covers all three
 * sealed subclasses.
 */
private suspend fun show(job: String, flow: Flow<FetchDataStatus<*>>) {
    println(job)
    flow.collect {
        println("  " + when (it) {
            is FetchDataStatus.IsLoading -> "IsLoading"
            is FetchDataStatus.Success -> "Success: ${it.data}"
            is FetchDataStatus.Error -> "Error: ${it.throwable}"
        })
    }
}
