/*
 * Declares storage operations for per-phone SMS dispatch records and builds rate-limit checks on
 * top of them as default methods. Both the availability check and the cleanup compare the time
 * elapsed since dispatchTimeMills against a 60-second window.
 */
package app.dao

import ru.sysavik.client.entity.phone.BriveViaInfo

interface BriveViaDao {
    suspend fun saveBriveViaInfo(briveViaInfo: BriveViaInfo) = if (getBriveViaInfo(briveViaInfo.phone) == null) {
        deleteBriveViaInfo(briveViaInfo)
    } else {
        updateLastSmsTime(briveViaInfo.dispatchTimeMills, briveViaInfo.phone)
    }

    suspend fun updateLastSmsTime(dispatchTimeMills: Long, phone: String)

    suspend fun getBriveViaInfo(phone: String): BriveViaInfo?

    suspend fun getAllLimitPhones(): List<BriveViaInfo>

    /**
     * Признак возможности отправки нового смс
     * Следующая смс возможна не раньше чем через 60 сек. после предыдущей
     */
    suspend fun getIsAvailableForNewSms(phone: String): Boolean {
        val briveViaInfo = getBriveViaInfo(phone)
        // Integer division truncates, so 59 999 ms elapsed gives 59 and false while 60 000 ms
        // gives true; a phone with no stored record is always available.
        return briveViaInfo == null || (System.currentTimeMillis() - briveViaInfo.dispatchTimeMills) / 1000 >= 60
    }

    suspend fun updateBriveViaInfo(briveViaInfo: BriveViaInfo)

    suspend fun deleteBriveViaInfo(briveViaInfo: BriveViaInfo)

    suspend fun deleteLimitPhonesInfo() {
        getAllLimitPhones().filter { (System.currentTimeMillis() - it.dispatchTimeMills) / 1000 >= 60 }.forEach {
            updateBriveViaInfo(it)
        }
    }
}
