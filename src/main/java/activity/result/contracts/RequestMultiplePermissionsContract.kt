/*
 * Requests several runtime permissions at once. It answers immediately when none are asked for or
 * all are already granted. Otherwise it builds a request Intent carrying the names, then parses
 * the returned names and grant codes into a map from name to granted.
 */
package activity.result.contracts

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat

public class RequestMultiplePermissionsContract :
    ActivityResultContract<Array<String>, Map<String, Boolean>>() {
    override fun createIntent(context: ComponentActivity, input: Array<String>): Intent {
        return Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
    }

    override fun getSynchronousResult(
        context: ComponentActivity,
        input: Array<String>
    ): SynchronousResult<Map<String, Boolean>>? {
        // With nothing to ask for, an empty map is returned at once and no Intent is needed.
        if (input.isEmpty()) {
            return SynchronousResult(emptyMap())
        }

        val allGranted = input.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        if (allGranted) {
            val statusMap = input.associateWith { true }
            return SynchronousResult(statusMap)
        }

        // At least one permission is still missing, so no immediate result is given.
        return null
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        if (resultCode != Activity.RESULT_OK) return emptyMap()
        if (intent == null) return emptyMap()

        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        if (grantResults == null || permissions == null) return emptyMap()

        val statuses = mutableListOf<Boolean>()
        for (result in grantResults) {
            statuses.add(result == PackageManager.PERMISSION_GRANTED)
        }

        // Names and grant flags are paired by position and zip stops at the shorter list, so names
        // [A, B] with codes [GRANTED] give {A=true}.
        return permissions.filterNotNull().zip(statuses).toMap()
    }
}
