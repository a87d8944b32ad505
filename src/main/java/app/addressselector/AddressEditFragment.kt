/*
 * Shows a map with a fixed centre pin above an address form, and lets the user add or edit an
 * address. Every map gesture is turned off, so the camera moves only when the code moves it. When
 * a move ends, the camera listener turns the screen point under the pin into a geographic point
 * and passes it to the view model. The view model drives the rest through observed live data: form
 * and progress visibility, the pin image, field contents, camera moves, dialogs, listener
 * callbacks and leaving the screen. onAttach must resolve the listener and inject the factory
 * before the base class builds the view model, and pinScreenPoint exists only after the pin image
 * has been laid out.
 */
package app.addressselector

import android.animation.Animator
import android.animation.AnimatorInflater
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.core.view.doOnLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.google.android.material.appbar.MaterialToolbar
import com.yandex.mapkit.Animation
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.ZoomFocusPointMode
import com.yandex.mapkit.mapview.MapView
import core.base.BaseFragment
import app.viewmodel.InjectingViewModelFactory
import address.edit.viewmodel.AddressEditViewModel
import app.di11.NavigatorProvider
import app.dialog2.DialogHelper
import dialog.EmptyCancelAction
import dialog.ServiceDialogFactory
import content.ContentStateViews
import maputil.AddressMapper.createFocusRect
import ui.backpress.addBackPressCallback
import dialogutil.showSafely
import keyboard.hideKeyboard
import javax.inject.Inject
import kotlin.math.roundToInt
import ru.sysavik.client.core_ui.view.InputTextLayoutView
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.client.entity.Address
import ru.sysavik.express.android.R
import ru.sysavik.client.network.R.id as ResourceIds

/**
 * Экран добавления и редактирования местоположения на карте.
 */
class AddressEditFragment :
    BaseFragment<AddressEditViewModel>(
        AddressEditViewModel::class,
        R.layout.address_selector_fragment_address_edit
    ) {

    /**
     * Filled by the navigator's inject call in onAttach and handed to the base class through
     * createViewModelFactory, so it must be set before the view model is first requested.
     */
    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    /**
     * Resolved once in onAttach; the done, cancel-finished and edit-entrance observers report to
     * it.
     */
    private lateinit var listener: AddressEditListener

    /**
     * Treats the six form inputs as content and the progress layout as the progress view; it is
     * bound in onViewCreated, cleared in onDestroyView, and switched between them by screenState.
     */
    private val inputFormHelper = ContentStateViews(
        contentViewIds = listOf(
            R.id.addressInputView,
            R.id.entranceInputView,
            R.id.intercomInputView,
            R.id.floorInputView,
            R.id.flatInputView,
            R.id.descriptionInputView
        ),
        progressViewIds = listOf(R.id.progressConstraintLayout)
    )

    /**
     * Called on every camera update; while the camera is still moving it only calls
     * onPointSelectedCheck, and a point is resolved only once the move has finished.
     */
    private val cameraListener = CameraListener { _, _, _, finished ->
        if (finished) {
            // requireView throws when there is no view, and reading pinScreenPoint throws if a
            // move finishes before the pin has been laid out; both are logged through the view
            // model instead of crashing.
            try {
                val point = requireView().findViewById<MapView>(R.id.mapView).screenToWorld(pinScreenPoint)
                // screenToWorld returns null when the screen point does not land on the map, and
                // such results are dropped.
                if (point != null) {
                    viewModel.onPointSelected(point)
                }
            } catch (e: Throwable) {
                viewModel.logError(AddressEditFragment::class.java.name, e)
            }
        } else {
            viewModel.onPointSelectedCheck()
        }
    }

    /**
     * Bottom-centre of the pin image in map-window pixels: x is half the window width and y is the
     * pin's bottom edge, e.g. a 1080-wide window with the pin bottom at 900 gives (540, 900).
     */
    private lateinit var pinScreenPoint: ScreenPoint

    /**
     * Loaded once on first use; updatePinImage starts clones of it for each target, so the pin and
     * the shadow animate independently.
     */
    private val pinAnimator: Animator by lazy {
        AnimatorInflater.loadAnimator(requireContext(), R.animator.address_selector_pin_animator)
    }

    /**
     * Built on the first errorState and reused afterwards; isFeatureEnabled is read only at that
     * first access, so a later change to the flag does not switch the kind of dialog.
     */
    private val addressEditDialog: Dialog by lazy {
        if (viewModel.isFeatureEnabled) {
            ServiceDialogFactory.showServiceDialog(
                requireContext(),
                PaymentInteractor(viewModel),
                EmptyCancelAction,
                DialogMessageHandler(viewModel)
            )
        } else {
            // The negative button leads to the same onEditClick as tapping the read-only address
            // field.
            DialogHelper.createDialog(
                fragment = this,
                title = R.string.address_selector_address_edit_dialog_title,
                message = R.string.address_selector_address_edit_dialog_message,
                positiveText = R.string.address_selector_address_edit_yes_btn,
                negativeText = R.string.address_selector_address_edit_no_btn,
                positiveOnClickListener = { viewModel.onStructureClick() },
                negativeOnClickListener = { viewModel.onEditClick() },
            )
        }
    }

    /**
     * Built lazily the first time the remove menu item is tapped, and themed through a
     * ContextThemeWrapper with the AlertDialog style.
     */
    private val addressRemoveWarningDialog: AlertDialog by lazy {
        AlertDialog.Builder(
            ContextThemeWrapper(
                requireContext(),
                R.style.AlertDialog,
            )
        )
            .run {
                setMessage(R.string.address_selector_edit_remove_description)
                // No cancels through the view model; Yes confirms the removal, whose result
                // arrives as removeEvent.
                setNegativeButton(R.string.no) { _, _ -> viewModel.onCancelClick() }
                setPositiveButton(R.string.yes) { _, _ -> viewModel.onAddressRemoveConfirmedClick() }
                create()
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs after super.onAttach and before the listener lookup, so the factory is
        // ready before any view-model access.
        NavigatorProvider.getNavigator(this).inject(this)
        // Слушатель ищется у targetFragment, затем по цепочке родительских фрагментов и у активити
        listener = targetFragment as? AddressEditListener ?: run {
            // Climbs the parent fragments; when it reaches a fragment that has no parent, it
            // checks the activity instead. For example, inside A inside B with neither
            // implementing the listener, the loop stops at B and tries the activity.
            var fragment: Fragment = this
            var found: AddressEditListener? = null
            while (true) {
                if (fragment.parentFragment == null) {
                    found = activity as? AddressEditListener
                    break
                }
                fragment = fragment.requireParentFragment()
                if (fragment is AddressEditListener) {
                    found = fragment
                    break
                }
            }
            // Attaching fails when no target, ancestor fragment or activity implements the
            // listener.
            found ?: throw IllegalStateException(
                "Nor targetFragment, neither parentFragment (or activity) " +
                        "implements listener ${AddressEditListener::class.java}"
            )
        }
    }

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    override fun onDestroyView() {
        inputFormHelper.clearViews()
        // Removed before super.onDestroyView, while requireView still returns the view, so
        // finished moves no longer call into a fragment whose view is gone.
        requireView().findViewById<MapView>(R.id.mapView).map.removeCameraListener(cameraListener)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The MapView and the shared MapKit instance are started and stopped together with the
        // fragment; on stop they halt before super.onStop.
        requireView().findViewById<MapView>(R.id.mapView).onStart()
        MapKitFactory.getInstance().onStart()
    }

    override fun onStop() {
        requireView().findViewById<MapView>(R.id.mapView).onStop()
        MapKitFactory.getInstance().onStop()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inputFormHelper.bindViews(view)
        requireActivity().onBackPressedDispatcher.addBackPressCallback(
            requireActivity(),
            viewLifecycleOwner
        ) {
            // Off first, so the activity's back press inside reaches the next handler.
            it.isEnabled = false
            onBackButtonClick()
            true
        }
        requireView().findViewById<MaterialToolbar>(ResourceIds.toolbar).apply {
            // The navigation icon goes through the activity's back press, so it reaches the back
            // callback registered above.
            setNavigationOnClickListener { requireActivity().onBackPressed() }
            setOnMenuItemClickListener { menuItem ->
                onMenuItemSelected(menuItem)
                return@setOnMenuItemClickListener true
            }
        }
        val mapView = requireView().findViewById<MapView>(R.id.mapView)
        val mapWindow = mapView.mapWindow
        val pinImage = requireView().findViewById<ImageView>(R.id.pinImageView)
        // doOnLayout waits until the pin has real bounds, or runs at once if it already has them,
        // so pin.bottom is a measured value.
        pinImage.doOnLayout { pin ->
            pinScreenPoint = ScreenPoint(
                mapWindow.width().toFloat() / 2,
                pin.bottom.toFloat()
            )
            // Zooming keeps the point under the pin fixed, so zoom changes do not shift the
            // selected location.
            mapWindow.zoomFocusPointMode = ZoomFocusPointMode.AFFECTS_ALL_GESTURES
            mapWindow.zoomFocusPoint = pinScreenPoint
            mapWindow.focusRect = createFocusRect(pinScreenPoint, mapWindow.width(), mapWindow.height())
        }
        with(mapView.map) {
            // With all gestures off, the camera moves only through moveCameraTo, and those moves
            // alone trigger cameraListener.
            isZoomGesturesEnabled = false
            isScrollGesturesEnabled = false
            isRotateGesturesEnabled = false
            isTiltGesturesEnabled = false
            addCameraListener(cameraListener)
        }
        // Tapping the map area does the same as the done button.
        requireView().findViewById<View>(R.id.mapConstraintLayout).setOnClickListener {
            viewModel.onDoneClick()
        }

        with(requireView().findViewById<InputTextLayoutView>(R.id.descriptionInputView)) {
            // Each detail field has a length limit from an integer resource, which LengthFilter
            // enforces on typed and pasted text, and sends each change to its own view-model
            // setter.
            val maxCommentSize = resources.getInteger(R.integer.comment_length)
            setInputFilters(arrayOf(InputFilter.LengthFilter(maxCommentSize)))
            addTextChangeListener { viewModel.onCommentChanged(it) }
        }
        with(requireView().findViewById<InputTextLayoutView>(R.id.entranceInputView)) {
            val maxEntranceSize = resources.getInteger(R.integer.entrance_length)
            setInputFilters(arrayOf(InputFilter.LengthFilter(maxEntranceSize)))
            addTextChangeListener { viewModel.onEntranceChanged(it) }
        }
        with(requireView().findViewById<InputTextLayoutView>(R.id.intercomInputView)) {
            val maxIntercomSize = resources.getInteger(R.integer.intercom_length)
            setInputFilters(arrayOf(InputFilter.LengthFilter(maxIntercomSize)))
            addTextChangeListener { viewModel.onIntercomChanged(it) }
        }
        with(requireView().findViewById<InputTextLayoutView>(R.id.floorInputView)) {
            val maxFloorSize = resources.getInteger(R.integer.floor_length)
            setInputFilters(arrayOf(InputFilter.LengthFilter(maxFloorSize)))
            addTextChangeListener { viewModel.onFloorChanged(it) }
        }
        with(requireView().findViewById<InputTextLayoutView>(R.id.flatInputView)) {
            val maxFlatSize = resources.getInteger(R.integer.flat_length)
            setInputFilters(arrayOf(InputFilter.LengthFilter(maxFlatSize)))
            addTextChangeListener { viewModel.onFlatChanged(it) }
        }
        with(requireView().findViewById<InputTextLayoutView>(R.id.addressInputView)) {
            // The address line cannot be typed in; tapping its value starts the edit flow.
            setEditEnabled(false)
            setValueClickListener { viewModel.onEditClick() }
        }
        requireView()
            .findViewById<InputTextLayoutView>(R.id.descriptionInputView)
            .apply {
                // getDimension returns pixels as a float, rounded here to whole pixels for the
                // taller three-line description input.
                setInputHeight(
                    this@AddressEditFragment.resources.getDimension(
                        R.dimen.address_selector_description_input_view_height
                    ).roundToInt()
                )
                setThreeLines()
            }
        requireView().findViewById<LoadingButton>(R.id.doneButton).also {
            it.setOnClickListener { viewModel.onDoneClick() }
        }

        with(viewModel) {
            screenState.observe(viewLifecycleOwner) { inputFormHelper.state = it }
            // While moving, the moving pin shows with the big shadow and the small one hidden; at
            // rest, the home pin shows with only the small shadow.
            loadingState.observe(viewLifecycleOwner) { isMoving ->
                if (isMoving) {
                    updatePinImage(
                        R.drawable.ic_pin_moving,
                        requireView().findViewById(R.id.pinSmallShadowImageView),
                        requireView().findViewById(R.id.pinBigShadowImageView)
                    )
                } else {
                    updatePinImage(
                        R.drawable.ic_pin_home,
                        requireView().findViewById(R.id.pinBigShadowImageView),
                        requireView().findViewById(R.id.pinSmallShadowImageView)
                    )
                }
            }
            // New address text replaces the address line and empties every detail field.
            addressStateLive.observe(viewLifecycleOwner) { state -> fillAddressFields(state.text) }
            mapEventLive.observe(viewLifecycleOwner) {
                // A map event shows the not-found text in the address line and clears the other
                // fields the same way.
                fillAddressFields(getString(R.string.address_selector_address_edit_address_not_found))
            }
            editEntranceState.observe(viewLifecycleOwner) {
                listener.onNewAddressRequested()
            }
            savePointCameraInterested.observe(viewLifecycleOwner) { point -> moveCameraTo(point) }
            // Null details are shown as empty strings. The camera then centres on the address, and
            // when that move ends, cameraListener reports the point again.
            addressLive.observe(viewLifecycleOwner) { address ->
                requireView().findViewById<InputTextLayoutView>(R.id.addressInputView)
                    .setInputText(address.formattedAddress)
                requireView().findViewById<InputTextLayoutView>(R.id.descriptionInputView)
                    .setInputText(address.comment ?: "")
                requireView().findViewById<InputTextLayoutView>(R.id.intercomInputView)
                    .setInputText(address.doorPhone ?: "")
                requireView().findViewById<InputTextLayoutView>(R.id.floorInputView)
                    .setInputText(address.floor ?: "")
                requireView().findViewById<InputTextLayoutView>(R.id.flatInputView)
                    .setInputText(address.apartment ?: "")
                requireView().findViewById<InputTextLayoutView>(R.id.entranceInputView)
                    .setInputText(address.entrance ?: "")

                val addressPoint = Point(address.latitude, address.longitude)
                moveCameraTo(addressPoint)
            }
            removeEvent.observe(viewLifecycleOwner) { closeScreen() }
            // Done and cancel-finished results go to the listener; this fragment does not close
            // itself for them.
            doneEvent.observe(viewLifecycleOwner) { listener.onAddressSelected2(it) }
            cancelFinishedLive.observe(viewLifecycleOwner) { listener.onBackRequested() }
            errorState.observe(viewLifecycleOwner) {
                // The same lazily built dialog is shown on each error.
                addressEditDialog.showSafely()
            }
            // The editor leaves right after the current transaction finishes: by its back-stack entry when
            // it has one, so the screen under it shows again (the list, or the manager goes with
            // its last entry; a removal alone left an empty window), else by a removal.
            editEnabledState.observe(viewLifecycleOwner) {
                // When the back stack is empty, the removal is committed as an ordinary
                // transaction.
                if (parentFragmentManager.backStackEntryCount > 0) parentFragmentManager.popBackStack()
                else parentFragmentManager.commit {
                    remove(this@AddressEditFragment)
                }
                // Posting waits until the current frame's work is done, and isAdded skips the
                // flush if the fragment has already left its manager by then.
                view?.post { if (isAdded) parentFragmentManager.executePendingTransactions() }
            }
            // doneEnabled controls the toolbar's remove item, not the done button, whose loading
            // state comes from doneButtonState.
            doneEnabled.observe(viewLifecycleOwner) { isDoneEnabled ->
                requireView().findViewById<MaterialToolbar>(ResourceIds.toolbar)
                    .menu
                    .findItem(R.id.item_remove)
                    .isVisible = isDoneEnabled
            }
            doneButtonState.observe(viewLifecycleOwner) { isLoading ->
                requireView().findViewById<LoadingButton>(R.id.doneButton)
                    .isLoading = isLoading
            }
        }
    }

    fun updateAddress(address: Address) {
        // Lets the host push a new address into the view model after the screen has been created.
        viewModel.updateAddress(address)
    }

    /** Обработчик возврата навигации назад */
    private fun onBackButtonClick() {
        // The view model is told first, then the keyboard is hidden, then the activity's back
        // press goes on to the next handler.
        viewModel.onBackClick()
        requireActivity().hideKeyboard(null)
        requireActivity().onBackPressed()
    }

    /** Нажатие элемента тулбара */
    private fun onMenuItemSelected(item: MenuItem) {
        // Only the remove item is handled; other menu ids are ignored although the click is still
        // reported as consumed.
        when (item.itemId) {
            R.id.item_remove -> {
                // The view model is notified before the confirmation appears; the removal itself
                // waits for the dialog's Yes.
                viewModel.onMapConfirmClick()
                addressRemoveWarningDialog.showSafely()
            }
        }
    }

    private fun closeScreen() {
        // Removal uses the same exit as the back button: hide the keyboard, then let the activity
        // handle back.
        requireActivity().hideKeyboard(null)
        requireActivity().onBackPressed()
    }

    private fun fillAddressFields(addressString: String) {
        // The address line gets the given text, and every detail field is emptied so no details
        // from the previous location remain.
        requireView().findViewById<InputTextLayoutView>(R.id.addressInputView).setInputText(addressString)
        requireView().findViewById<InputTextLayoutView>(R.id.intercomInputView).setInputText("")
        requireView().findViewById<InputTextLayoutView>(R.id.floorInputView).setInputText("")
        requireView().findViewById<InputTextLayoutView>(R.id.flatInputView).setInputText("")
        requireView().findViewById<InputTextLayoutView>(R.id.entranceInputView).setInputText("")
        requireView().findViewById<InputTextLayoutView>(R.id.descriptionInputView).setInputText("")
    }

    /**
     * Переместить камеру на определенную точку.
     *
     * @param point геоточка.
     */
    private fun moveCameraTo(point: Point) {
        // Always zoom 16, facing north with no tilt, in a smooth one-second animation, with no
        // completion callback.
        requireView().findViewById<MapView>(R.id.mapView).map.apply {
            move(
                CameraPosition(
                    point,
                    /* zoom = */ 16f,
                    /* azimuth = */ 0f,
                    /* tilt = */ 0f
                ),
                Animation(Animation.Type.SMOOTH, 1f),
                null
            )
        }
    }

    /** Обновить изображение пина на карте */
    private fun updatePinImage(pinId: Int, invisibleView: View, visibleView: View) {
        // The drawable and the shadows are swapped first, so the animation starts on the new pin
        // image.
        requireView().findViewById<ImageView>(R.id.pinImageView).setImageResource(pinId)
        invisibleView.isGone = true
        visibleView.isVisible = true

        requireView().findViewById<ImageView>(R.id.pinImageView).also {
            // Separate clones for the pin and the visible shadow let each run on its own target.
            pinAnimator.clone().apply { setTarget(it) }.start()
        }
        pinAnimator.clone().apply { setTarget(visibleView) }.start()
    }

    /** Слушатель событий экрана редактирования адреса */
    interface AddressEditListener {
        /**
         * Выбран адрес.
         *
         * @param address адрес.
         */
        fun onAddressSelected2(address: Address)

        /**
         * Called from cancelFinishedLive once the view model has finished a cancel.
         */
        fun onBackRequested()

        /**
         * Called on editEntranceState so the host can start a new-address flow.
         */
        fun onNewAddressRequested()
    }

    object Factory {

        /**
         * Always starts in ADD mode, with the given address under the "address" key for the view
         * model to read.
         */
        fun newInstance(address: Address): AddressEditFragment =
            AddressEditFragment().apply {
                arguments = bundleOf(
                    "address" to address,
                    "launch_type" to AddressEditViewModel.LaunchType.ADD
                )
            }
    }
}
