package selectservice

import android.view.View

/**
 * No in the service-change warning: the dialog closes and the current service stays.
 */
internal class ServiceCancelListener : View.OnClickListener {
    override fun onClick(v: View) = Unit
}
