// Stand-in for the marketing SDK's entry point (`cloud.galvenor.mobile_sdk`), a library no registry serves.
// It sends nothing anywhere: it keeps the operations the app asks it to run in memory, in order.
package cloud.galvenor.mobile_sdk

import android.content.Context
import cloud.galvenor.mobile_sdk.models.operation.request.g_2

object Galvenor {

    /** One operation the app asked for: its system name and body. */
    data class Operation(val operationSystemName: String, val body: g_2)

    private val operations = mutableListOf<Operation>()

    /** The operations received so far, oldest first. */
    val executedOperations: List<Operation>
        get() = synchronized(operations) { operations.toList() }

    fun executeAsyncOperation(context: Context, operationSystemName: String, operationBody: g_2) {
        synchronized(operations) { operations.add(Operation(operationSystemName, operationBody)) }
    }
}
