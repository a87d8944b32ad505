package selectservice

import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.viewmodels.profile.SelectServiceViewModel
import ru.sysavik.client.entity.service.ShopService

/**
 * Yes in the service-change warning: the picker's view model switches to [service].
 */
internal class ServiceConfirmListener(
    private val fragment: SelectServiceFragment,
    private val service: ShopService
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The picker's view model, already in the fragment's store.
        ViewModelProvider(fragment)[SelectServiceViewModel::class.java].onServiceConfirmed(service)
    }
}
