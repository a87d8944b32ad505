/*
 * Typed contract in which createIntent builds the launch Intent from the input and parseResult
 * maps the returned code and Intent to the output.
 */
package activity.result.contracts

import android.content.Intent
import androidx.activity.ComponentActivity

public abstract class ActivityResultContract<I, O> {

    /**
     * Defaults to null, meaning no immediate answer is available.
     */
    public open fun getSynchronousResult(
        context: ComponentActivity,
        input: I
    ): SynchronousResult<O>? = null

    public abstract fun createIntent(context: ComponentActivity, input: I): Intent

    public abstract fun parseResult(resultCode: Int, intent: Intent?): O

    public class SynchronousResult<T>(public val value: T)
}
