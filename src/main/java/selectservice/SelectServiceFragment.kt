/*
 * A bottom sheet listing shop services. It shows the services from the view model, forwards the
 * item the user picks to the view model, and asks for confirmation in a dialog when the view model
 * requests it. Back presses, the toolbar navigation icon and close events go to an owner listener.
 * onAttach injects dependencies and resolves that owner before any view exists, so both are ready
 * by onViewCreated.
 */
package selectservice

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.DialogHelper
import app.dialog3.BaseBottomSheetFragment
import app.viewmodel.InjectingViewModelFactory
import app.viewmodels.profile.SelectServiceViewModel
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.ISelectionListener
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import com.mikepenz.fastadapter.select.getSelectExtension
import content.ContentStateViews
import dialogs.Dialogs
import javax.inject.Inject
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stories2.StoriesApi
import selectservice.items.ShopServiceItem
import selectservicedi.selectServiceComponent
import ui.backpress.addBackPressCallback
import ui.util.applyInsetsListener

/**
 * Диалоговое окно выбора сервиса.
 */
class SelectServiceFragment :
    BaseBottomSheetFragment<SelectServiceViewModel>(
        SelectServiceViewModel::class,
        R.layout.select_service_fragment_select_service
    ) {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Injected in onAttach and handed to the base class through createViewModelFactory.
     */
    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    /**
     * Assigned in onAttach; reading it earlier throws, because the property is lateinit.
     */
    internal lateinit var owner: StoriesApi.StoriesListener

    // region FastAdapter properties

    private val itemAdapter = ItemAdapter<ShopServiceItem>()

    /**
     * Built once per fragment instance and reused across view recreations, so itemAdapter keeps
     * its items when the view is rebuilt.
     */
    private val fastAdapter = itemAdapter.let { itemAdapter ->
        FastAdapter.with(itemAdapter).also {
            it.getSelectExtension().apply {
                isSelectable = true
                // Selecting an item also rebinds it, so its selected look refreshes immediately.
                selectWithItemUpdate = true
                // Запретить снимать выбор
                allowDeselection = false
                selectionListener = object : ISelectionListener<ShopServiceItem> {
                    override fun onSelectionChanged(item: ShopServiceItem, selected: Boolean) {
                        // Only selections reach the view model; deselection callbacks are ignored.
                        if (selected) {
                            // viewModel is read only when a selection happens, which needs the
                            // view and its RecyclerView, so it is already available by then.
                            viewModel.onServiceSelected(item)
                        }
                    }
                }
            }
        }
    }

    // endregion

    // region Content State Mechanism

    private val stateLayout = ContentStateViews(
            listOf(R.id.serviceRecyclerView),
            listOf(R.id.progressLayout)
    )

    // endregion

    override fun onDestroyView() {
        // Runs before super.onDestroyView while the view still exists, so requireView below does
        // not throw.
        stateLayout.clearViews()
        // The adapter outlives the view, so detaching it stops the destroyed RecyclerView from
        // staying reachable through the fragment.
        requireView().findViewById<RecyclerView>(R.id.serviceRecyclerView).adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before the loadingState observer, which sets stateLayout.state on views bound
        // here.
        stateLayout.bindViews(view)

        // region Настройка обработчика нажатия на кнопку Назад
        requireActivity().onBackPressedDispatcher.addBackPressCallback(
                requireActivity(),
                viewLifecycleOwner,
                BackPressedAction(this)
        )
        // endregion

        // region Установка обработчика нажатия на иконку навигации тулбара

        view.findViewById<Toolbar>(ru.sysavik.client.network.R.id.toolbar).setNavigationOnClickListener {
            // Acts the same as the back press handled by BackPressedAction: the owner is told
            // onStoriesOpened.
            owner.onStoriesOpened()
        }

        // endregion

        // region Настройка RecyclerView

        view.findViewById<RecyclerView>(R.id.serviceRecyclerView).apply {
            // The same fastAdapter is attached on every view creation, so items already loaded
            // show at once.
            adapter = fastAdapter
        }

        // endregion

        // region Установка обработчика инсетов
        requireView().applyInsetsListener(WindowInsetsPadding)
        // endregion

        // region Наблюдатели

        viewModel.apply {
            // region Наблюдатель состояния загрузки
            loadingState.observe(viewLifecycleOwner) {
                // Each state switches between the two view groups given to stateLayout.
                stateLayout.state = it
            }
            // endregion

            // region Наблюдатель списка сервисов

            services.observe(viewLifecycleOwner) { items ->
                FastAdapterDiffUtil.set(
                    itemAdapter,
                    items
                )
            }

            // endregion

            // region Наблюдатель Event
            closeEvent.observe(viewLifecycleOwner) {
                // The owner is told the sheet closed; the fragment does not dismiss itself here.
                owner.onStoriesClosed()
            }

            // Подтверждение выбора сервиса
            confirmServiceChange.observe(viewLifecycleOwner) { service: ShopService ->
                Dialogs.show(DialogHelper
                    .createDialog(
                        this@SelectServiceFragment,
                        R.string.select_service_dialog_title,
                        R.string.select_service_dialog_message,
                        R.string.select_service_dialog_yes_btn,
                        R.string.select_service_dialog_no_btn,
                        ServiceConfirmListener(this@SelectServiceFragment, service),
                        ServiceCancelListener()
                ))
            }

            // endregion
        }

        // endregion
    }

    /**
     * Returns the factory injected in onAttach; calling this before then would throw, because the
     * field is lateinit.
     */
    override fun createViewModelFactory(): InjectingViewModelFactory {
        return abstractViewModelFactory
    }

    override fun dismissDialog() {
        // Dismisses the bottom sheet through the standard dismiss call.
        dismiss()
    }

    override fun onAttach(context: Context) {
        // Injection runs right after super.onAttach, so the factory is set before the base class
        // can ask for it.
        super.onAttach(context)

        // region Внедрение зависимостей

        selectServiceComponent(this).injectNetworkModule(this)

        // endregion

        // region Поиск слушателя
        // Слушатель ищется в targetFragment, затем в родительских фрагментах и в активности
        owner = targetFragment as? StoriesApi.StoriesListener ?: run {
            // The walk starts at this fragment but never tests it, only its ancestors and finally
            // the activity.
            var fragment: Fragment = this
            var listener: StoriesApi.StoriesListener? = null
            // Example: this sits in A, which is not a listener, and A sits in B, which is. The
            // first pass moves to A with no match; the second moves to B and stops with B.
            while (true) {
                if (fragment.parentFragment == null) {
                    // At the top of the fragment tree the host activity is the last candidate; if
                    // it is not a listener, listener stays null.
                    listener = activity as? StoriesApi.StoriesListener
                    break
                }
                fragment = fragment.requireParentFragment()
                if (fragment is StoriesApi.StoriesListener) {
                    listener = fragment
                    break
                }
            }
            // Attachment fails here when neither the target fragment, nor any ancestor, nor the
            // activity implements the listener.
            listener ?: throw IllegalStateException("Nor targetFragment, neither parentFragment (or activity) implements listener ${StoriesApi.StoriesListener::class.java}")
        }
        // endregion
    }
}
