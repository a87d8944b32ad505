/*
 * Declares storage of BriveViaInfo phone entries and an event stream of SealedMarker values.
 * Entries are checked, added, listed, cleared and updated through String arguments. Events are
 * read through observeEvents as a plain Flow, while getEvents returns a MutableSharedFlow whose
 * holders can also emit.
 */
package repository

public abstract interface BriveViaRepository {

    public abstract suspend fun checkPhoneLimit(p0: String): Boolean

    public abstract suspend fun addBriveVia(p0: ru.sysavik.client.entity.phone.BriveViaInfo)

    public abstract suspend fun getLimitPhones(): List<ru.sysavik.client.entity.phone.BriveViaInfo>

    public abstract suspend fun clearAllPhones()

    public abstract fun observeEvents(): kotlinx.coroutines.flow.Flow<app.checkout.SealedMarker>

    public abstract fun getEvents(): kotlinx.coroutines.flow.MutableSharedFlow<app.checkout.SealedMarker>

    public abstract suspend fun sendEvent(p0: app.checkout.SealedMarker)

    public abstract suspend fun handleEvent(p0: app.checkout.SealedMarker)

    public abstract suspend fun updatePhoneOwnerName(p0: String, p1: String)

    public abstract suspend fun updatePhoneVerificationStatus(p0: String, p1: String)

    public abstract suspend fun getBriveViaInfo(p0: String): ru.sysavik.client.entity.phone.BriveViaInfo?
}
