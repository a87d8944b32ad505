/*
 * Serves HTTP transaction reads and writes by handing each call to the transaction DAO of a
 * Room-backed ChuckerDatabase. Filtered queries turn the caller's code and path into SQL LIKE
 * patterns before they reach the DAO. Watching a single transaction adds a content-based duplicate
 * check, and inserts write the returned id back onto the passed object.
 */
package peltatix

import androidx.lifecycle.LiveData
import androidx.lifecycle.i0
import app.ui.listeners2.distinctUntilChanged
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import com.chuckerteam.chucker.internal.data.room.ChuckerDatabase
import entity.HttpTransactionTuple

internal class HttpTransactionDatabaseRepository(
    private val database: ChuckerDatabase,
) : HttpTransactionRepository {

    /**
     * Fetched from the database on every access instead of being kept in a field.
     */
    private val transactionDao

        get() = database.transactionDao()

    override suspend fun clearAll() {
        transactionDao.clearAll()
    }

    override suspend fun deleteTransaction(transactionId: Long) {
        transactionDao.delete(transactionId)
    }

    override suspend fun getAllTransactions(): List<HttpTransaction> {
        return transactionDao.getAll()
    }

    override fun observeTransactionsByCodeAndPath(
        code: String,
        path: String,
    ): LiveData<List<HttpTransactionTuple>> {
        // The trailing wildcard matches codes starting with the input, so "4" matches "404". An empty
        // code gives "%", which matches every code.
        val codeQuery = "$code%"
        // A non-empty path is matched anywhere in the stored path, so "users" becomes "%users%"
        // and matches "/api/users/1"; an empty path becomes "%".
        val pathQuery = if (path.isNotEmpty()) "%$path%" else "%"
        return transactionDao.observeByCodeAndPath(
            codeQuery = codeQuery,
            pathQuery = pathQuery
        )
    }

    override fun observeAllTransactions(): LiveData<List<HttpTransactionTuple>> {
        return transactionDao.observeAll()
    }

    override fun observeTransaction(transactionId: Long): i0 {
        val transactionLiveData = transactionDao.observeById(transactionId)

        // The comparator reports a match when the earlier value is null or when hasTheSameContent
        // says both hold the same content.
        return transactionLiveData.distinctUntilChanged { firstTransaction, secondTransaction ->
            firstTransaction?.let { it.hasTheSameContent(secondTransaction) } != false
        }
    }

    override suspend fun insertTransaction(transaction: HttpTransaction) {
        val transactionId = transactionDao.insert(transaction)

        // Stores the id returned by the DAO on the caller's object; a null result becomes 0.
        transaction.id = transactionId ?: 0L
    }

    override fun updateTransaction(transaction: HttpTransaction): Int {
        return transactionDao.update(transaction)
    }
}
