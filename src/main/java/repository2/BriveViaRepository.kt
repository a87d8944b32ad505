/*
 * Declares calls keyed by a phone string: a limit check, sending and verifying a code, and a
 * nullable BriveViaInfo lookup. It also keeps a list of limited phones that can be fetched and
 * cleared. Changes surface as SealedMarker values through a Flow and a SharedFlow, and add and
 * remove take a SealedMarker rather than a phone string.
 */
package repository2

import app.checkout.SealedMarker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import ru.sysavik.client.entity.phone.BriveViaInfo

interface BriveViaRepository {

    suspend fun isPhoneLimited(phone: String): Boolean
    suspend fun updateBriveVia(info: BriveViaInfo)

    suspend fun getLimitPhones(): List<BriveViaInfo>

    suspend fun clearLimitPhones()

    fun observeLimitPhones(): Flow<SealedMarker>

    fun getBriveViaState(): SharedFlow<SealedMarker>

    suspend fun addBriveVia(phone: SealedMarker)

    suspend fun removeBriveVia(phone: SealedMarker)

    suspend fun verifyPhone(phone: String, code: String)

    suspend fun sendPhoneCode(phone: String, code: String)

    /**
     * May answer null for a phone.
     */
    suspend fun getBriveViaInfo(phone: String): BriveViaInfo?
}
