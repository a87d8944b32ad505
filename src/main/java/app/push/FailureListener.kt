/*
 * Adapts a Kotlin lambda to a Play services failure listener and forwards the exception.
 */
package app.push

import com.google.android.gms.tasks.OnFailureListener

class FailureListener(private val function: (Exception) -> Unit) : OnFailureListener {
    override fun onFailure(e: Exception) {
        function(e)
    }
}
