/*
 * Clears, deletes and watches transactions by passing each call to the throwable DAO of a
 * Room-backed ChuckerDatabase, fetched again on every call.
 */
package peltatix

import androidx.lifecycle.LiveData
import androidx.lifecycle.i0
import app.ui.listeners2.distinctUntilChanged
import com.chuckerteam.chucker.internal.data.room.ChuckerDatabase
import entity.HttpTransactionSummary

internal class HttpTransactionRoomSource(
    private val database: ChuckerDatabase,
) : HttpTransactionSource {

    override suspend fun clearAll() {
        database.throwableDao().clearAll()
    }

    override suspend fun deleteTransaction(transactionId: Long) {
        database.throwableDao().delete(transactionId)
    }

    override fun observeTransaction(transactionId: Long): i0 {
        val transactionLiveData = database.throwableDao().observeById(transactionId)

        // Uses distinctUntilChanged with no comparator, unlike the content check in the database
        // repository.
        return transactionLiveData
            .distinctUntilChanged()
    }

    override fun observeAllTransactions(): LiveData<List<HttpTransactionSummary>> {
        return database.throwableDao().observeAll()
    }
}
