/*
 * Runs a map screen where the user picks a delivery address by panning the map under a fixed pin,
 * or switches to pickup mode, which shows shops on the map. The fragment feeds MapKit camera
 * events, view clicks and location-permission results into AddressMapViewModel. It draws that view
 * model's LiveData back onto views looked up through findViewCached. When a camera move finishes,
 * the world point under the pin goes to the view model, which answers with address text,
 * delivery-zone state, camera targets and navigation events. Listeners are resolved in onAttach,
 * and the pin's screen point is measured from layout before camera callbacks can use it.
 */
package addressselector

import app.address.AddressSelectorFragment
import address.selector.contract.AddressSelectorComponent.AddressSelectorListener
import addressmap.AddressMapViewModel
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import addressdelivery.AddressMapDeliveryFragment
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import core.base.BaseFragment
import app.checkout.DeliveryType
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.yandex.mapkit.Animation
import com.yandex.mapkit.GeoObject
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.geometry.BoundingBox
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.logo.Alignment
import com.yandex.mapkit.logo.HorizontalAlignment
import com.yandex.mapkit.logo.VerticalAlignment
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.ZoomFocusPointMode
import com.yandex.mapkit.mapview.MapView
import app.di11.NavigatorProvider
import dialogutil.showSafely
import javax.inject.Inject
import logging.AppLogger
import maputil.AddressMapper
import ru.sysavik.client.address_selector_impl.ui.models.MapPoint
import ru.sysavik.client.core_ui.view.InputTextLayoutView
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.client.core_ui.view.switcherselector.SwitcherSelectorView
import ru.sysavik.client.entity.Address
import ru.sysavik.express.android.R
import snackbar.createWarningSnackbar
import ui.util.dpToPxRounded
import ui.util.applyInsetsListener
import app.viewmodel.InjectingViewModelFactory

/**
 * The base class gets the view model class and the layout. The FeatureOwner contract is met by
 * onFeatureSelected, which passes a GeoObject on to the view model.
 */
class AddressMapFragment :
    BaseFragment<AddressMapViewModel>(
        AddressMapViewModel::class,
        R.layout.address_selector_fragment_address_map
    ),
    AddressSelectorFragment.FeatureOwner {

    /**
     * Filled by the inject call in onAttach. createViewModelFactory returns it, so the view model
     * can be built only after that injection has run.
     */
    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    /**
     * Required. onAttach throws an error if no candidate implements AddressSelectorListener, so
     * every later use can rely on it being set.
     */
    private lateinit var featureOwner: AddressSelectorListener
    /**
     * The pixel at the pin's tip: centred horizontally in the map window and level with the pin
     * image's bottom edge. Until layout sets it, reading it throws, and onCameraMoveFinished
     * catches and logs that.
     */
    private lateinit var pinScreenPoint: ScreenPoint
    /**
     * Null when no target fragment, ancestor or activity implements AddressSelectionListener.
     * Selection and confirmation events are then dropped, but confirmation still triggers the back
     * press.
     */
    private var addressListener: AddressSelectionListener? = null

    /**
     * Built on first use, so the context and strings are available by then. The same dialog
     * instance is shown again on every later permanent denial.
     */
    private val alertDialog by lazy { createPermissionDialog() }

    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    // Listen for location permissions
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionsMap ->
            onPermissionsResult(permissionsMap)
        }

    companion object {
        const val DEFAULT_FLAGS = 0
        /**
         * Inset in pixels around the permission dialog's transparent background. It is computed
         * once, when the companion is initialised.
         */
        private val PIN_SHADOW_INSET = dpToPxRounded(40)
        /**
         * Requested together in one launch. checkLocationPermission treats either one being
         * granted as enough.
         */
        private val LOCATION_PERMISSIONS = arrayOf(
            ACCESS_FINE_LOCATION,
            ACCESS_COARSE_LOCATION
        )
    }

    /**
     * The camera listener is removed first so the map stops calling into this fragment. The cache
     * is cleared after super so a new view hierarchy never gets views from the old one.
     */
    override fun onDestroyView() {
        findViewCached<MapView>(R.id.mapView).map.removeCameraListener(cameraListener)
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onStart() {
        super.onStart()
        // MapView and MapKit must both receive start and stop calls. Here they start after the
        // fragment does, and in onStop they stop before it.
        findViewCached<MapView>(R.id.mapView).onStart()
        MapKitFactory.getInstance().onStart()
    }

    override fun onStop() {
        findViewCached<MapView>(R.id.mapView).onStop()
        MapKitFactory.getInstance().onStop()
        super.onStop()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val mapWindow = findViewCached<MapView>(R.id.mapView).mapWindow
        with(findViewCached<ImageView>(R.id.pinImageView)) {
            // Measures the pin at once if layout is finished, otherwise waits for layout. Example:
            // a 1080-px-wide map window with the pin's bottom at y=960 gives ScreenPoint(540,
            // 960).
            if (isLaidOut && !isLayoutRequested) {
                setPinScreenPoint(
                    ScreenPoint(
                        mapWindow.width().toFloat() / 2,
                        findViewCached<ImageView>(R.id.pinImageView).bottom.toFloat()
                    )
                )
                // Zoom gestures then pivot on the pin tip. The focus rect from AddressMapper is
                // built around the same point, so camera targeting matches what the pin shows.
                mapWindow.setZoomFocusPointMode(ZoomFocusPointMode.AFFECTS_ALL_GESTURES)
                mapWindow.setZoomFocusPoint(pinScreenPoint)
                mapWindow.setFocusRect(
                    AddressMapper.createFocusRect(
                        pinScreenPoint,
                        mapWindow.width(),
                        mapWindow.height()
                    )
                )
            } else {
                // This listener is never removed, so the pin point and focus rect are recalculated
                // on every later layout change of the pin image, not just the first.
                addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                    setPinScreenPoint(
                        ScreenPoint(
                            mapWindow.width().toFloat() / 2,
                            findViewCached<ImageView>(R.id.pinImageView).bottom.toFloat()
                        )
                    )
                    mapWindow.setZoomFocusPointMode(ZoomFocusPointMode.AFFECTS_ALL_GESTURES)
                    mapWindow.setZoomFocusPoint(pinScreenPoint)
                    mapWindow.setFocusRect(
                        AddressMapper.createFocusRect(
                            pinScreenPoint,
                            mapWindow.width(),
                            mapWindow.height()
                        )
                    )
                }
            }
        }
        val map = findViewCached<MapView>(R.id.mapView).map
        // Rotation and tilt stay off, which keeps the map north-up and flat. This matches
        // moveCameraTo, which always passes azimuth 0 and tilt 0.
        map.isRotateGesturesEnabled = false
        map.isTiltGesturesEnabled = false
        map.addCameraListener(cameraListener)
        map.logo.setAlignment(
            Alignment(
                HorizontalAlignment.RIGHT,
                VerticalAlignment.TOP
            )
        )
        // Pads the bottom sheet by the bottom system inset so its contents sit above the
        // navigation bar. The insets are returned as received.
        findViewCached<View>(R.id.bottomSheet).applyInsetsListener { v, insets, _ ->
            v.updatePadding(bottom = insets.systemWindowInsetBottom)
            insets
        }
        findViewCached<LoadingButton>(R.id.nextButton).setOnClickListener {
            viewModel.onNextButtonClick()
        }
        findViewCached<LinearLayout>(R.id.navigationView).setOnClickListener {
            checkLocationPermission()
        }
        findViewCached<View>(R.id.selectAddressView).setOnClickListener {
            viewModel.onCancelClick()
        }
        findViewCached<ImageView>(R.id.closeImageView).setOnClickListener {
            viewModel.clearAddress()
        }
        // Changes the host activity's window, not a view owned by this fragment.
        requireActivity().window.statusBarColor = Color.WHITE
        // The flag controls whether the delivery/pickup switcher is visible.
        viewModel.loadingPickupLiveData.observe(viewLifecycleOwner) {
            findViewCached<SwitcherSelectorView>(R.id.switcherSelectorView).isVisible = it
            // The switch listener is set again on every emission. Position 0 means delivery and 1
            // means pickup, matching selectTab(0) and selectTab(1) below.
            findViewCached<SwitcherSelectorView>(R.id.switcherSelectorView).setOnReadyListener { position ->
                when (position) {
                    0 -> viewModel.onAddressTypeChanged(DeliveryType.DELIVERY)
                    1 -> viewModel.onAddressTypeChanged(DeliveryType.PICKUP)
                }
            }
        }
        // While the map moves, the bottom sheet hides, the pin shows its moving image and the big
        // shadow replaces the small one. When motion stops, the sheet expands and the shadows swap
        // back.
        viewModel.mapInteractiveLiveData.observe(viewLifecycleOwner) { isMoving ->
            if (isMoving) {
                BottomSheetBehavior.from(findViewCached<View>(R.id.bottomSheet))
                    .state = BottomSheetBehavior.STATE_HIDDEN
                switchPinImage(
                    R.drawable.ic_pin_moving,
                    findViewCached(R.id.pinSmallShadowImageView),
                    findViewCached(R.id.pinBigShadowImageView)
                )
                viewModel.onMapMoving()
            } else {
                BottomSheetBehavior.from(findViewCached<View>(R.id.bottomSheet))
                    .state = BottomSheetBehavior.STATE_EXPANDED
                switchPinImage(
                    R.drawable.ic_pin_home,
                    findViewCached(R.id.pinBigShadowImageView),
                    findViewCached(R.id.pinSmallShadowImageView)
                )
            }
        }
        // Shows the next button's loading state while an address lookup runs.
        viewModel.addressLoadingLiveData.observe(viewLifecycleOwner) {
            findViewCached<LoadingButton>(R.id.nextButton).isLoading = it
        }
        viewModel.uiStateLiveData.observe(viewLifecycleOwner) {
            findViewCached<InputTextLayoutView>(R.id.addressInputTextLayoutView).setInputText(it.text)
        }
        // Passes the delivery-zone flag, together with the out-of-zone text, to applyState. The
        // pin shows the home image inside the zone and the error image outside it.
        viewModel.nextEnabledLiveData.observe(viewLifecycleOwner) { isDeliveryZone ->
            findViewCached<LoadingButton>(R.id.nextButton)
                .applyState(
                    getString(R.string.address_selector_address_map_out_of_delivery_zone),
                    isDeliveryZone
                )
            findViewCached<ImageView>(R.id.pinImageView).setImageResource(
                if (isDeliveryZone) R.drawable.ic_pin_home else R.drawable.ic_pin_error
            )
        }
        // A null state shows the not-found text. Every emission, null or not, disables the next
        // button and switches the pin to the error image.
        viewModel.mapStateLiveData.observe(viewLifecycleOwner) {
            findViewCached<InputTextLayoutView>(R.id.addressInputTextLayoutView).setInputText(
                it?.text ?: getString(R.string.address_selector_address_map_address_not_found)
            )
            findViewCached<LoadingButton>(R.id.nextButton)
                .applyState(
                    getString(R.string.address_selector_address_map_out_of_delivery_zone),
                    false
                )
            findViewCached<ImageView>(R.id.pinImageView).setImageResource(R.drawable.ic_pin_error)
        }
        // Moves to zoom 17 with cameraCallback attached, so interaction is re-enabled only after
        // this programmatic move finishes.
        viewModel.mapCenterLiveData.observe(viewLifecycleOwner) {
            moveCameraTo(it, cameraCallback)
        }
        // Pickup mode hides the address panel and shows the shops. A tapped shop id goes first to
        // the view model, then to featureOwner to open its info card.
        viewModel.pickupEventsLiveData.observe(viewLifecycleOwner) { shops ->
            val contentConstraintLayout =
                findViewCached<ConstraintLayout>(R.id.contentConstraintLayout)
            contentConstraintLayout.visibility = View.GONE
            PaymentInteractor.showShops(
                shops,
                findViewCached<MapView>(R.id.mapView),
                requireContext()
            ) { id ->
                // The card reads the selected shop from the map events.
                viewModel.onShopSelected(id)
                featureOwner.openShopInfo(id)
            }
            // Despite its name, centerPoint holds a bounding box. It is null for fewer than two
            // shops, and the one-shop case then falls through to a plain camera move.
            val centerPoint = findBoundingBox(shops.map { it.point })
            if (centerPoint != null) {
                val cameraPos =
                    findViewCached<MapView>(R.id.mapView).map.cameraPosition(centerPoint)
                AppLogger.tag("CAMERA").debug("cameraPos target ${cameraPos.target.latitude} ${cameraPos.target.longitude}")
                AppLogger.tag("CAMERA").debug("cameraPos zoom ${cameraPos.zoom}")
                AppLogger.tag("CAMERA").debug("cameraPos azimuth ${cameraPos.azimuth}")
                AppLogger.tag("CAMERA").debug("cameraPos tilt ${cameraPos.tilt}")
                // Zoom is scaled by 0.98, so zoom 15 becomes 14.7. This slight zoom-out keeps
                // shops on the box edge from sitting flush with the screen border. With no shops,
                // the camera does not move.
                val finalPos = CameraPosition(
                    cameraPos.target,
                    cameraPos.zoom * 0.98f,
                    cameraPos.azimuth,
                    cameraPos.tilt
                )
                findViewCached<MapView>(R.id.mapView).map.move(
                    finalPos,
                    Animation(Animation.Type.SMOOTH, 1f),
                    null
                )
            } else if (shops.isNotEmpty()) {
                moveCameraTo(shops.first().point, null)
            }
        }
        // Clearing the address re-runs the permission check, which either reports an existing
        // grant or asks for one.
        viewModel.clearAddressEventLiveData.observe(viewLifecycleOwner) {
            checkLocationPermission()
        }
        // Opens the address selector dialog with the current camera target and the typed text. Any
        // dialog already under the tag is removed in the same transaction, so at most one is
        // shown. Request code 1 routes its results back here as target fragment.
        viewModel.cancelEventLiveData.observe(viewLifecycleOwner) {
            val currentCentralPoint = readMapCenter()
            val transaction = parentFragmentManager.beginTransaction()
            val prev =
                parentFragmentManager.findFragmentByTag("ADDRESS_SELECTOR_FRAGMENT_TAG")
            if (prev != null) {
                transaction.remove(prev)
            }
            val address = findViewCached<InputTextLayoutView>(R.id.addressInputTextLayoutView).getInputText()
            AddressSelectorFragment().apply {
                arguments = bundleOf(
                    "CAMERA_POSITION" to currentCentralPoint,
                    "ADDRESS" to address
                )
                setTargetFragment(this@AddressMapFragment, 1)
                show(transaction, "ADDRESS_SELECTOR_FRAGMENT_TAG")
            }
        }
        // Retry events are passed straight to featureOwner.onSelriDex.
        viewModel.retryEventLiveData.observe(viewLifecycleOwner) {
            featureOwner.onSelriDex()
        }
        viewModel.selectedAddressLiveData.observe(viewLifecycleOwner) { address ->
            address?.let { addressListener?.onAddressSelected(it) }
        }
        // Null confirmations skip the listener, but the screen is left by a back press either way.
        viewModel.addressActionLiveData.observe(viewLifecycleOwner) {
            it?.let { addressListener?.onAddressConfirmed(it) }
            requireActivity().onBackPressed()
        }
        viewModel.pickupServicesLiveData.observe(viewLifecycleOwner) {
            featureOwner.showShopServices(it)
        }
        // Every event shows the same network-error text; the event's payload is not read.
        viewModel.toastEventLiveData.observe(viewLifecycleOwner) {
            val view = requireView()
            val text = getString(R.string.global_error_network_description)
            createWarningSnackbar(view, text)
                .show()
        }
        // The close icon, which clears the address, is shown only while confirmEnabled is true.
        viewModel.confirmEnabled.observe(viewLifecycleOwner) {
            findViewCached<ImageView>(R.id.closeImageView).isVisible = it
        }
        // Any error message closes the whole feature through featureOwner; the message itself is
        // not shown here.
        viewModel.errorMessageLiveData.observe(viewLifecycleOwner) {
            featureOwner.onClose()
        }
        // Delivery restores the address panel, selects tab 0, clears the shops from the map and
        // hides the child fragment container. Pickup hands over to showAddressDelivery.
        viewModel.addressTypeLiveData.observe(viewLifecycleOwner) {
            if (it == DeliveryType.DELIVERY) {
                val contentConstraintLayout =
                    findViewCached<ConstraintLayout>(R.id.contentConstraintLayout)
                contentConstraintLayout.visibility = View.VISIBLE
                findViewCached<SwitcherSelectorView>(R.id.switcherSelectorView).selectTab(0)
                PaymentInteractor.clearShops()
                findViewCached<FrameLayout>(R.id.fragmentContainerView).visibility = View.GONE
                findViewCached<View>(R.id.addressDeliveryFragmentView).visibility = View.VISIBLE
            } else if (it == DeliveryType.PICKUP) {
                showAddressDelivery()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Injection happens before anything else because the view model factory field must be set
        // before the base class asks for it.
        NavigatorProvider.getNavigator(this).inject(this)
        // Lookup order: the target fragment first, then the nearest ancestor fragment, then the
        // activity.
        featureOwner =
            (targetFragment as? AddressSelectorListener)
                ?: findListener<AddressSelectorListener>()
                ?: error("Nor targetFragment, neither parentFragment (or activity) implements listener ${AddressSelectorListener::class.java}")
        addressListener =
            (targetFragment as? AddressSelectionListener)
                ?: findListener<AddressSelectionListener>()
    }

    // Walks up the parent fragments first, then falls back to the activity
    private inline fun <reified T> Fragment.findListener(): T? {
        // The start fragment itself is never tested, only its ancestors, nearest first. The first
        // match wins. The reified type parameter is what makes the isInstance checks possible at
        // runtime.
        var parent: Fragment = this
        while (parent.parentFragment != null) {
            parent = parent.requireParentFragment()
            if (T::class.java.isInstance(parent)) {
                return parent as T
            }
        }
        return if (T::class.java.isInstance(activity)) activity as T else null
    }

    /**
     * Implemented by whichever target fragment, ancestor or activity onAttach finds. It receives
     * the address on selection and again on confirmation.
     */
    interface AddressSelectionListener {
        fun onAddressSelected(address: Address)
        fun onAddressConfirmed(address: Address)
    }

    override fun onFeatureSelected(geoObject: GeoObject) {
        viewModel.updatePointFromGeoObject(geoObject)
    }

    /**
     * Only the finished flag is read; the camera position and update reason are ignored.
     */
    private val cameraListener = CameraListener { _, _, _, finished ->
        onCameraMoveFinished(finished)
    }

    /**
     * On every finished move, the pin's screen point is converted to a world point. A null result,
     * for a point outside the map, is skipped. Any throwable, including an unset pinScreenPoint,
     * is logged instead of crashing. Unfinished updates re-enable map interaction.
     */
    private fun onCameraMoveFinished(finished: Boolean) {
        if (finished) {
            try {
                findViewCached<MapView>(R.id.mapView).screenToWorld(pinScreenPoint)
                    ?.also(viewModel::onMapPointSelected)
            } catch (e: Throwable) {
                viewModel.logError(AddressMapFragment::class.java.name, e)
            }
        } else {
            viewModel.enableMapInteraction()
        }
    }

    /**
     * Attached only to moves started from mapCenterLiveData. An unfinished callback, such as a
     * move interrupted by a gesture, does nothing.
     */
    private val cameraCallback = Map.CameraCallback { finished ->
        if (finished) {
            // move успешно завершен
            viewModel.enableMapInteraction()
            // The stored delivery or pickup mode is shown once the map has moved to its place.
            viewModel.onMapMovingFinished()
        }
    }

    /**
     * Reports a denial with false as the second flag. That flag is true only when
     * onPermissionsResult reports a permission launcher result.
     */
    private fun reloadAddresses() {
        viewModel.onLocationPermissionsResult(false, false)
    }

    /**
     * Runs from the dialog's show listener, when the buttons exist. The title may wrap over
     * several lines, and both buttons get the same size and font.
     */
    fun configureAlertButtons(alertDialog: AlertDialog) {
        alertDialog.findViewById<TextView?>(R.id.alertTitle)
            ?.setSingleLine(false)
        val okButton: Button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        okButton.textSize = 14F
        okButton.typeface =
            ResourcesCompat.getFont(okButton.context, R.font.roboto_medium)
        val cancelButton: Button =
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        cancelButton.textSize = 14F
        cancelButton.typeface =
            ResourcesCompat.getFont(cancelButton.context, R.font.roboto_medium)
    }

    // Location settings listener

    private fun onLocationEnabled(enabled: Boolean) {
        if (enabled) {
            viewModel.onMapMovingFinished()
        }
    }

    // Location permissions handling

    private fun onPermissionsResult(permissionsMap: kotlin.collections.Map<String, Boolean>) {
        // Either permission granted counts as success. Otherwise, when the system offers no
        // rationale for either permission, which is how it signals it will not ask again, the
        // settings dialog appears before the denial is reported.
        when {
            permissionsMap[ACCESS_FINE_LOCATION] ?: false ||
                permissionsMap[ACCESS_COARSE_LOCATION] ?: false -> {
                viewModel.onLocationPermissionsResult(true, true)
            }
            else -> {
                if (!shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION) &&
                    !shouldShowRequestPermissionRationale(ACCESS_COARSE_LOCATION)
                ) {
                    alertDialog.showSafely()
                }
                viewModel.onLocationPermissionsResult(false, true)
            }
        }
    }

    /**
     * The permission is checked against the activity's base context. Without a grant, the view
     * model is asked to send a city for the map, and then the system prompt is launched.
     */
    private fun checkLocationPermission() {
        val hasPermission = LOCATION_PERMISSIONS
            .any { ContextCompat.checkSelfPermission(requireActivity().baseContext, it) == PERMISSION_GRANTED }
        if (hasPermission) {
            viewModel.onLocationPermissionsResult(true, false)
        } else {
            viewModel.sendCityForMap()
            permissionLauncher.launch(LOCATION_PERMISSIONS)
        }
    }

    /**
     * The positive button opens this app's details page in the system settings in a new task, kept
     * out of history and recents. The negative button reports a denial through reloadAddresses.
     */
    private fun createPermissionDialog(): AlertDialog {
        val dialogView = AlertDialog.Builder(
            ContextThemeWrapper(context, R.style.AlertDialogPermissions)
        )
            .setTitle(R.string.address_selector_repeat_permission_request)
            .setMessage(getString(R.string.address_selector_repeat_permission_explanation))
            .setPositiveButton(
                R.string.address_selector_repeat_permission_agree
            ) { dialog, _ ->
                dialog.dismiss()
                startActivity(
                    Intent().apply {
                        action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        data = Uri.fromParts("package", requireContext().packageName, null)
                        addCategory(Intent.CATEGORY_DEFAULT)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    }
                )
            }
            .setNegativeButton(
                R.string.address_selector_repeat_permission_cancel
            ) { _, _ ->
                reloadAddresses()
            }
            .create()

        // Set transparent inset
        val insetDrawable = InsetDrawable(ColorDrawable(Color.TRANSPARENT), PIN_SHADOW_INSET)
        // The transparent inset drawable leaves a clear margin of PIN_SHADOW_INSET pixels around
        // the dialog content.
        dialogView.window?.setBackgroundDrawable(insetDrawable)
        dialogView.setOnShowListener { configureAlertButtons(dialogView) }
        return dialogView
    }

    /**
     * The shadows swap only if the view being hidden is visible, so a repeated state keeps its
     * shadows as they are. The pin and the newly shown shadow each run their own clone of the
     * shared animator, because one Animator holds only one target.
     */
    private fun switchPinImage(
        resource: Int,
        hidePinView: View,
        showPinView: View
    ) {
        findViewCached<ImageView>(R.id.pinImageView).setImageResource(resource)
        if (hidePinView.isVisible) {
            hidePinView.visibility = View.GONE
            showPinView.visibility = View.VISIBLE
        }
        with(findViewCached<ImageView>(R.id.pinImageView)) {
            val animatorSet = pinAnimator.clone()
            animatorSet.setTarget(this)
            animatorSet.start()
        }
        with(showPinView) {
            val animatorSet = pinAnimator.clone()
            animatorSet.setTarget(this)
            animatorSet.start()
        }
    }

    private fun setPinScreenPoint(pinScreenPoint: ScreenPoint) {
        this.pinScreenPoint = pinScreenPoint
    }

    /**
     * Inflated once, on first use, because it needs a context. switchPinImage clones it for every
     * run.
     */
    private val pinAnimator: Animator by lazy {
        AnimatorInflater.loadAnimator(
            requireContext(),
            R.animator.address_selector_pin_animator
        )
    }

    /**
     * Used for pickup mode. Selects tab 1, hides both the address panel and the delivery view,
     * then replaces the child container with a fresh AddressMapDeliveryFragment seeded with the
     * current camera target. Each call creates a new instance.
     */
    private fun showAddressDelivery() {
        findViewCached<SwitcherSelectorView>(R.id.switcherSelectorView).selectTab(1)
        val contentConstraintLayout = findViewCached<ConstraintLayout>(R.id.contentConstraintLayout)
        contentConstraintLayout.visibility = View.GONE
        findViewCached<View>(R.id.addressDeliveryFragmentView).visibility = View.GONE
        val transaction = childFragmentManager.beginTransaction()
        AddressMapDeliveryFragment().apply {
            arguments = bundleOf("ARGUMENT_MAP_POINT" to readMapCenter())
        }.also {
            transaction.replace(R.id.fragmentContainerView, it)
            transaction.commit()
        }
        findViewCached<FrameLayout>(R.id.fragmentContainerView).visibility = View.VISIBLE
    }

    /**
     * Reads the camera target, not the world point under the pin, and repackages it as a MapPoint
     * for fragment arguments.
     */
    private fun readMapCenter(): MapPoint {
        val map = findViewCached<MapView>(R.id.mapView).map
        val cameraPosition = map.cameraPosition
        val center = cameraPosition.target
        return MapPoint(center.latitude, center.longitude)
    }

    /**
     * Returns null for zero or one point. Minimum and maximum are tracked per axis. Example:
     * (55.7, 37.6) and (55.8, 37.5) give southwest (55.7, 37.5) and northeast (55.8, 37.6).
     */
    private fun findBoundingBox(points: List<Point>): BoundingBox? {
        if (points.size <= 1) {
            return null
        }
        var minLatitude = points[0].latitude
        var minLongitude = points[0].longitude
        var maxLatitude = minLatitude
        var maxLongitude = minLongitude
        for (point in points) {
            if (minLatitude > point.latitude) {
                minLatitude = point.latitude
            }
            if (maxLatitude < point.latitude) {
                maxLatitude = point.latitude
            }
            if (minLongitude > point.longitude) {
                minLongitude = point.longitude
            }
            if (maxLongitude < point.longitude) {
                maxLongitude = point.longitude
            }
        }
        return BoundingBox(Point(minLatitude, minLongitude), Point(maxLatitude, maxLongitude))
    }

    /**
     * Always animates over one second to zoom 17, facing north and flat, whatever the current zoom
     * is.
     */
    private fun moveCameraTo(
        location: Point,
        callback: Map.CameraCallback?
    ) {
        val map = findViewCached<MapView>(R.id.mapView).map
        var zoom = 17f
        map.move(
            CameraPosition(location, zoom, 0.0f, 0.0f),
            Animation(Animation.Type.SMOOTH, 1f), callback
        )
    }

    /**
     * Both factories set the launch type under the same key. Only the edit variant also carries an
     * address.
     */
    object LaunchFactory {

        fun newAddInstance() = AddressMapFragment().apply {
            arguments = bundleOf("launch_type_arg" to AddressMapViewModel.LaunchType.ADD)
        }

        fun newEditInstance(address: Address) = AddressMapFragment().apply {
            arguments = bundleOf(
                "launch_type_arg" to AddressMapViewModel.LaunchType.EDIT,
                "address_arg" to address
            )
        }
    }

    /**
     * Keyed by view id. It is emptied in onDestroyView, so entries live only as long as one view
     * hierarchy.
     */
    val viewCache = mutableMapOf<Int, View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T {
        // On a cache miss, the view is looked up in the current view. A lookup that finds nothing
        // is not stored, so a later call tries again. The unchecked cast means a wrong type fails
        // only where the caller uses the result.
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById(id)
            if (cached != null) {
                viewCache[id] = cached
            }
        }
        return cached as T
    }
}
