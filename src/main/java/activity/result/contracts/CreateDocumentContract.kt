/*
 * Opens the system create-document picker for any MIME type, with the input as the suggested
 * title, and returns the chosen document Uri only when the result is RESULT_OK.
 */
package activity.result.contracts

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity

public class CreateDocumentContract : ActivityResultContract<String, Uri?>() {

    private val mimeType = "*/*"

    override fun getSynchronousResult(context: ComponentActivity, input: String): SynchronousResult<Uri?>? =
        null
    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        intent.takeIf { resultCode == Activity.RESULT_OK }?.data

    override fun createIntent(context: ComponentActivity, input: String): Intent =
        Intent(Intent.ACTION_CREATE_DOCUMENT)
            .setType(mimeType)
            .putExtra(Intent.EXTRA_TITLE, input)

}
