package selectservice

import android.content.Context
import android.os.Bundle
import app.dialog2.BottomSheetFactory
import app.dialog2.ButtonSettings
import androidx.fragment.app.DialogFragment
import app.selectservice.EditServiceFragment
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import selection.ChangeAddressWarningDialog
import stories2.StoriesApi

/**
 * Creates the select-service screens; the pickers take the services to offer under "shop_service".
 */
class SelectServiceFeatureApiImpl : StoriesApi {

    override val changeAddressWarningTag: String = "change_address_warning_tag"

    override val navigator: EditServiceFragment
        get() = EditServiceFragment()

    override fun openStories(stories: List<ShopService>): SelectServiceFragment =
        SelectServiceFragment().apply { arguments = servicesArgs(stories) }

    override fun createChangeAddressWarningDialog(): DialogFragment = ChangeAddressWarningDialog()

    override fun buildStories(stories: List<ShopService>): SelectionFragment =
        SelectionFragment().apply { arguments = servicesArgs(stories) }

    override fun createStoriesSheet(context: Context, title: String) = BottomSheetFactory(
        context,
        title = context.getString(R.string.select_service_not_available_title, title),
        iconResId = R.drawable.ic_warning_48,
        buttonSettings = ButtonSettings(context.getString(R.string.select_service_not_available_button))
    )

    private fun servicesArgs(services: List<ShopService>) = Bundle().apply {
        putParcelableArrayList("shop_service", ArrayList(services))
    }
}
