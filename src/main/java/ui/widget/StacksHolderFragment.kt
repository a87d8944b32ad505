/*
 * Hosts the app's bottom-navigation tabs: every tab is a ViewPager2 page holding a
 * MainNavigationFragment whose arguments carry one Stack value. The pager does not take swipes, so
 * only the view model's selectedMenuItemId stream changes the page. The view model's LiveData
 * streams also drive the bottom bar: the selected item, the hide and show animation, the badges,
 * the snackbars, the home resets and deep-linked addresses. createScreen builds the root screen of
 * each stack from that Stack and the deep-link target passed to newInstance. Callbacks from
 * feature modules go either to the view model or to the owner resolved in onAttach, and views are
 * found through the childViews cache, which onDestroyView empties.
 */
package ui.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.animation.doOnEnd
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import analytics.api.MapScreenEvents
import appcomponent.AppComponentProvider
import ui.backpress.addBackPressCallback
import core.base.BaseFragment
import selection.AddressSource
import app.factory3.CardFactory
import app.listeners.CatalogFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import destination.NavigationTarget
import app.orders.api.StacksHolderComponent
import picker.Selector
import app.featureflags.RedesignMainFlag
import ui.util.applyInsetsListener
import javax.inject.Inject
import kotlin.properties.Delegates
import app.orders.navigation.OrdersNavigator
import app.catalog2.ProductListFragment
import app.host.MainScreenHost
import promo.PromoFeatureApi
import ru.sysavik.client.network.R as NetworkR
import ru.sysavik.express.android.R
import orders.navigation.OrdersScreenFactory
import app.mapping.ServiceMapper
import app.ui.navigation.MainNavigationFragment
import app.sync.StacksHolderViewModel
import app.viewmodel.InjectingViewModelFactory

class StacksHolderFragment :
    BaseFragment<StacksHolderViewModel>(StacksHolderViewModel::class, R.layout.main_navigation_fragment_stacks_holder),
    MainNavigationFragment.ScreenProvider,
    AddressSource.AddressListListener,
    OrdersNavigator.OrdersListener,
    ServiceMapper.ServiceActions,
    MainScreenHost.SnackbarHandler,
    CardFactory.Listener,
    webview.WebNavigator.UrlListener {

    /**
     * Set in onAttach from the target fragment, the nearest ancestor fragment or the activity;
     * onRetry, dismiss and onConfirm forward to it, so it must be resolved before any of them
     * runs.
     */
    private lateinit var owner: OrdersScreenFactory.ScreenCallbacks

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory

    @Inject
    lateinit var catalogFeatureApi: CardFactory

    @Inject
    lateinit var promoFeatureApi: PromoFeatureApi

    @Inject
    lateinit var ordersFeatureApi: OrdersNavigator

    @Inject
    lateinit var profileFeatureApi: MainScreenHost

    @Inject
    lateinit var cartFeatureApi: AddressSource

    @Inject
    lateinit var featureApi: MapScreenEvents

    @Inject
    lateinit var featuresManager: Selector

    /**
     * Each assignment pushes the adapter into the ViewPager2, so assigning null in onDestroyView
     * also detaches the adapter from the pager.
     */
    private var viewPagerAdapter: ViewPagerAdapter? by Delegates.observable<ViewPagerAdapter?>(null) { _, _, adapter ->
        findChildViewById<ViewPager2>(NetworkR.id.viewPager).adapter = adapter
    }
    /**
     * Only the doOnEnd callbacks change this, so it records the end state of the last finished
     * animation, not the one still running.
     */
    private var bottomNavVisibility: BottomNavVisibility = BottomNavVisibility.SHOWN

    /**
     * Maps a view id to a view found in the current view hierarchy; entries go stale once the view
     * is destroyed, which is why onDestroyView clears it.
     */
    @JvmField
    var childViews = LinkedHashMap<Int, View>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root gets top padding equal to the status bar height, and the insets are returned
        // unconsumed so the child views still receive them.
        requireView().applyInsetsListener { insetsView, insets, _ ->
            insetsView.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
            insets
        }
        // The bottom bar's bottom margin equals the navigation bar inset, which keeps the bar
        // above the system buttons.
        findChildViewById<BottomNavigationView>(R.id.bottomNavigationView).applyInsetsListener { insetsView, insets, _ ->
            insetsView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            }
            insets
        }

        // The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // and registered again with each new view.
        requireActivity().onBackPressedDispatcher.addBackPressCallback(
            requireActivity(),
            viewLifecycleOwner,
            BackToHomeCallback(this)
        )

        findChildViewById<ViewPager2>(NetworkR.id.viewPager).run {
            // With swipes off, the page changes only through setViewPagerItem.
            isUserInputEnabled = false
            // With five stacks the limit is 5 - 1 = 4, so every other page stays created while any
            // tab is shown, and their screens and back stacks are kept.
            offscreenPageLimit = Stack.values().size - 1
        }
        findChildViewById<BottomNavigationView>(R.id.bottomNavigationView).setOnItemSelectedListener(::onBottomNavItemSelected)
        // The adapter uses the child fragment manager and the view lifecycle, so its page
        // fragments belong to this fragment and are recreated with each view.
        viewPagerAdapter = ViewPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)

        // The cast throws a ClassCastException if the stream ever emits something other than a
        // Boolean.
        viewModel.getNavigationEvents().observe(viewLifecycleOwner) { isVisible ->
            handleBottomNavigationVisibility(isVisible as Boolean)
        }
        viewModel.menuItemUpdates.observe(viewLifecycleOwner) {
            findChildViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = it
        }
        viewModel.selectedMenuItemId.observe(viewLifecycleOwner) { itemPosition ->
            Handler(Looper.getMainLooper()).post {
                setViewPagerItem(itemPosition)
            }
        }
        viewModel.ordersResetEventsLive.observe(viewLifecycleOwner) {
            findChildViewById<BottomNavigationView>(R.id.bottomNavigationView).visibility = View.VISIBLE
        }
        viewModel.homeResetEventsLive.observe(viewLifecycleOwner) { popAllChildStacks() }
        // The search goes two levels down, through the screens inside each stack fragment; the
        // first screen that implements AddressSelectionListener gets the deep link, and if there
        // is none nothing happens.
        viewModel.deepLinkPathsLive.observe(viewLifecycleOwner) { deepLink ->
            childFragmentManager.fragments
                .flatMap { fragments -> fragments.childFragmentManager.fragments }
                .firstOrNull { fragment -> fragment is AddressSource.AddressSelectionListener }
                .let { it as? AddressSource.AddressSelectionListener }
                ?.onAddressSelected(deepLink)
        }
        // Each event carries a factory that builds the snackbar on the root view.
        viewModel.snackbarEventsLive.observe(viewLifecycleOwner) { makeSnackbar ->
            makeSnackbar(requireView()).show()
        }
        viewModel.dotBadgeEventsLive.observe(viewLifecycleOwner) {
            setBadgeVisible(it.menuItemId, it.isNeedShow)
        }
    }

    override fun onDestroyView() {
        // The adapter is detached while the pager can still be looked up; the cache is emptied
        // after super, so the next view starts with no stale entries.
        viewPagerAdapter = null
        super.onDestroyView()
        childViews.clear()
    }

    private fun setViewPagerItem(itemPos: Int) {
        // The pager can be null here because the work was posted; in that case only a non-fatal
        // with the fragment's state is logged and no page changes.
        findChildViewById<ViewPager2?>(NetworkR.id.viewPager)
            ?.also { pager ->
                pager.doOnLayout {
                    try {
                        // false jumps to the page without a scroll animation; any exception is
                        // logged as a non-fatal and not rethrown.
                        pager.setCurrentItem(itemPos, false)
                    } catch (ex: Exception) {
                        viewModel.logNonFatal(ex, listOf(Pair("VIEW_PAGER_SET_CURRENT_ITEM", "viewPager stranger things, itemPos $itemPos")))
                    }
                }
            }
            ?: viewModel.logNonFatal(
                NullPointerException("viewPager == null"),
                listOf(
                    Pair(
                        "VIEW_PAGER_SET_CURRENT_ITEM",
                        "viewPager NPE, itemPos $itemPos" +
                            " fragment isAdded ${isAdded}" +
                            " fragment isDetached${isDetached}" +
                            " fragment isRemoving${isRemoving}" +
                            " fragment isVisible${isVisible}" +
                            " fragment isHidden${isHidden}" +
                            " fragment isResumed${isResumed}" +
                            " fragment isStateSaved${isStateSaved}" +
                            " fragment isInLayout${isInLayout}" +
                            " bottomNavigationView selectedItemId ${findChildViewById<BottomNavigationView?>(R.id.bottomNavigationView)?.selectedItemId ?: " NPE"}" +
                            " viewPagerAdapter state $viewPagerAdapter"
                    )
                )
            )
    }

    private fun setBadgeVisible(menuItemId: Int, needShow: Boolean) {
        findChildViewById<BottomNavigationView>(R.id.bottomNavigationView)
            .findOrInflateBadge(menuItemId, R.id.badge_dot, R.layout.main_navigation_badge_dot)
            ?.visibility = if (needShow) View.VISIBLE else View.GONE
    }

    // Inflates the badge into the menu item view on first use
    private fun BottomNavigationView.findOrInflateBadge(menuItemId: Int, badgeId: Int, badgeLayoutId: Int): View? {
        // Returns null when the bottom bar has no view for the item id, and setBadgeVisible then
        // does nothing.
        val itemView = findViewById<ViewGroup>(menuItemId) ?: return null
        return itemView.findViewById<View>(badgeId) ?: run {
            // With attachToRoot true the badge is added to the item view, and is then found by its
            // id; later calls find it on the first lookup, so each item view gets at most one
            // badge of each id.
            LayoutInflater.from(itemView.context).inflate(badgeLayoutId, itemView, true)
            itemView.findViewById<View>(badgeId)
        }
    }

    private fun onBottomNavItemSelected(item: MenuItem): Boolean {
        // The shown stack is taken as the current stack, and its last child as the visible screen;
        // the dot badge follows that screen's filters only when it is a product list.
        val currentStack = Stack.values()[findChildViewById<ViewPager2>(NetworkR.id.viewPager).currentItem]
        // The stack fragments are told apart by the STACK_KEY argument that
        // ViewPagerAdapter.createFragment sets.
        childFragmentManager.fragments.firstOrNull { it.arguments?.getSerializable(STACK_KEY) == currentStack }?.let { fragment ->
            (fragment.childFragmentManager.fragments.lastOrNull() as? ProductListFragment)?.let { productList ->
                viewModel.setDotBadge(item, productList.hasActiveFilters())
            }
        }
        // The view model's result is returned to the bottom bar, which shows the item as selected
        // only when it is true.
        return viewModel.onNavigationItemSelected(item)
    }

    private fun handleBottomNavigationVisibility(isVisible: Boolean) {
        // A request for the state the bar already has is ignored; showing slides the bar from the
        // root view's height back to 0.
        if (isVisible) {
            if (bottomNavVisibility == BottomNavVisibility.SHOWN) return
            ObjectAnimator.ofFloat(
                findChildViewById<BottomNavigationView>(R.id.bottomNavigationView),
                View.TRANSLATION_Y,
                requireView().height.toFloat(),
                0f
            ).apply {
                doOnEnd { bottomNavVisibility = BottomNavVisibility.SHOWN }
                start()
            }
        } else {
            // Hiding slides the bar down by the full height of the root view, so the bar ends
            // below the visible area.
            if (bottomNavVisibility == BottomNavVisibility.HIDDEN) return
            ObjectAnimator.ofFloat(
                findChildViewById<BottomNavigationView>(R.id.bottomNavigationView),
                View.TRANSLATION_Y,
                0f,
                requireView().height.toFloat()
            ).apply {
                doOnEnd { bottomNavVisibility = BottomNavVisibility.HIDDEN }
                start()
            }
        }
    }

    override fun onChanged(isChanged: Boolean) {
        // The current stack is popped only when there was a change, but the view model is reset to
        // home in both cases.
        if (isChanged) {
            popAllChildStacks()
        }
        viewModel.resetToHome()
    }

    override fun onCancel() {
        // Passes the id of the item that is selected at this moment.
        viewModel.onOrdersTabReselected(
            findChildViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId
        )
    }

    override fun onLoaded() {
        // Asks the bottom bar to redraw.
        findChildViewById<BottomNavigationView>(R.id.bottomNavigationView).invalidate()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Check if the target fragment is set and if the owner is it
        var listener = targetFragment as? OrdersScreenFactory.ScreenCallbacks
        if (listener == null) {
            // Walk up the parent fragments to find a suitable owner for callbacks, at the top try the activity
            var fragment: Fragment = this
            while (true) {
                // At the top of the fragment tree the activity is the last candidate, and the walk
                // stops whether or not it implements the callbacks.
                if (fragment.parentFragment == null) {
                    if (activity is OrdersScreenFactory.ScreenCallbacks) {
                        listener = activity as OrdersScreenFactory.ScreenCallbacks
                    }
                    break
                }
                fragment = fragment.requireParentFragment()
                if (fragment is OrdersScreenFactory.ScreenCallbacks) {
                    listener = fragment
                    break
                }
            }
            // Still something wrong... Throw
            listener
                ?: throw IllegalStateException("Nor targetFragment, neither parentFragment (or activity) implements listener ${OrdersScreenFactory.ScreenCallbacks::class.java}")
        }
        // listener is non-null here: it came from targetFragment or from the walk, and the walk
        // throws when it finds nothing.
        owner = listener!!
        // Injection happens in onAttach, so the @Inject fields are set before onViewCreated and
        // createScreen; the application must implement AppComponentProvider, or the cast throws.
        StacksHolderComponent.Initializer
            .init((requireActivity().application as AppComponentProvider).appComponent)
            .inject(this)
    }

    override fun createScreen(stackFragment: MainNavigationFragment): Fragment {
        // The stack fragment must carry STACK_KEY, and ViewPagerAdapter always sets it.
        val stack = stackFragment.requireArguments().getSerializable(STACK_KEY) as Stack
        // This cast throws on a missing target, so the fragment must be created through
        // newInstance.
        val deepLinkScreen = arguments?.getSerializable(DEEP_LINK_ARG_KEY) as NavigationTarget
        // Each tab takes the deep link only if it is its own subtype and otherwise uses a default;
        // for example a CodeTarget opens PROMO on that code while HOME gets
        // DefaultShopTarget(null).
        return when (stack) {
            Stack.HOME -> catalogFeatureApi.createCard(
                deepLinkScreen as? NavigationTarget.ShopTarget
                    ?: NavigationTarget.ShopTarget.DefaultShopTarget(null),
                featuresManager.matches(RedesignMainFlag)
            )

            Stack.PROMO -> promoFeatureApi.createPromo(
                deepLinkScreen as? NavigationTarget.CodeTarget
                    ?: NavigationTarget.CodeTarget.DefaultCodeTarget()
            )

            // CART and PROFILE use the fragment exposed by their feature API and get no deep link.
            Stack.CART -> cartFeatureApi.dataSource

            Stack.ORDERS -> ordersFeatureApi.createOrdersFragment(
                deepLinkScreen as? NavigationTarget.ItemTarget
                    ?: NavigationTarget.ItemTarget.EmptyItemTarget
            )

            Stack.PROFILE -> profileFeatureApi.stateStore
        }
    }

    override fun showSnackbar(makeSnackbar: (View) -> Snackbar?) {
        // The factory's result is asserted non-null, so a null Snackbar throws when the view model
        // runs it.
        viewModel.showSnackbar { makeSnackbar(it)!! }
    }

    override fun onRetry() {
        owner.onRetry()
    }

    override fun dismiss() {
        owner.dismiss()
    }

    override fun onConfirm() {
        owner.onConfirm()
    }

    override fun setBusy(isBusy: Boolean) {
        // The busy state is shown as the dot badge on the profile tab.
        viewModel.postDotBadge(Stack.PROFILE.menuItemId, isBusy)
    }

    override fun onQueryChanged(phone: String) {
    }

    override fun onSelected(phone: String) {
    }

    override fun onCartCountChanged(count: Int) {
        // For example count 3 shows a text badge reading 3, while 0 hides the badge and leaves its
        // old text in place.
        val menuItemId = Stack.CART.menuItemId
        with(findChildViewById<BottomNavigationView>(R.id.bottomNavigationView)) {
            (findOrInflateBadge(menuItemId, R.id.badge_text, R.layout.main_navigation_badge) as TextView?)?.let { badge ->
                badge.isVisible = count > 0
                if (badge.isVisible) {
                    badge.text = count.toString()
                }
            }
        }
    }

    // Caches the views looked up in the fragment's view
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findChildViewById(id: Int): T {
        // On a hit the cached view is returned; on a miss the current view is searched, and a null
        // result is not cached, so the lookup is tried again next time.
        var found = childViews[id]
        if (found == null) {
            found = view?.findViewById(id)
            if (found != null) {
                childViews[id] = found
            }
        }
        // The unchecked cast means a wrong T fails with a ClassCastException at the caller's use,
        // not here.
        return found as T
    }

    override fun onAddressListChanged(
        categoryName: String,
        categoryChildren: List<Any?>,
        categoryId: Long,
        categoryCode: String?
    ) {
        // Resets to home first, then swaps the catalog screen for the section screen.
        viewModel.resetToHome()

        childFragmentManager.fragments
            .flatMap { fragments -> fragments.childFragmentManager.fragments }
            .firstOrNull { fragment -> fragment is CatalogFragment }
            .let { catalogFragment ->
                if (catalogFragment != null) {
                    // Only the first CatalogFragment found in any stack is replaced; with none,
                    // only the reset to home happens.
                    val fragment: Fragment = catalogFeatureApi.createSection(
                        categoryName,
                        categoryChildren,
                        categoryId,
                        categoryCode
                    )
                    // The remove and add share one transaction on the back stack, so popping it
                    // brings back the catalog screen; the zero animation ids cover the add.
                    catalogFragment.parentFragmentManager.commit {
                        remove(catalogFragment)
                        setCustomAnimations(0, 0)
                        add(R.id.fragmentContainerView, fragment, "product_list_category_fragment")
                        addToBackStack(null)
                    }
                }
            }
    }

    // Бэкстек текущего стека сворачивается до 0
    private fun popAllChildStacks() {
        val currentStack = findChildViewById<ViewPager2?>(NetworkR.id.viewPager)
            ?.let { pager -> Stack.values()[pager.currentItem] } ?: return
        (childFragmentManager.fragments
            .firstOrNull { fragment -> fragment.arguments?.getSerializable(STACK_KEY) == currentStack }
            ?.childFragmentManager)?.apply {
            // The count is read once and one pop is queued per entry; with 3 entries three pops
            // are queued and the stack ends at its root screen.
            for (i in backStackEntryCount downTo 1) {
                popBackStack()
            }
        }
    }

    /**
     * The order of the values sets the pager positions, for example CART is page 2, and menuItemId
     * links each value to its bottom-bar item.
     */
    enum class Stack(@IdRes val menuItemId: Int, val deepLinkPath: String) {
        HOME(R.id.item_home, "home"),
        PROMO(R.id.item_promo, "promo"),
        CART(R.id.item_cart, "cart"),
        ORDERS(R.id.item_orders, "orders"),
        PROFILE(R.id.item_profile, "profile")
    }

    /**
     * Used by handleBottomNavigationVisibility to skip animations toward the state the bar already
     * has.
     */
    enum class BottomNavVisibility { HIDDEN, SHOWN }

    /**
     * Returns the injected factory, so it can only be called after onAttach has run the injection.
     */
    override fun createViewModelFactory(): InjectingViewModelFactory = abstractViewModelFactory

    companion object {
        /**
         * Argument key of each stack fragment, read by createScreen, onBottomNavItemSelected and
         * popAllChildStacks.
         */
        private const val STACK_KEY = "stack"
        /**
         * Argument key of the deep-link target, set by newInstance and read by createScreen.
         */
        private const val DEEP_LINK_ARG_KEY = "deep_link_arg"

        /** The tab host opened on [target]'s tab. */
        @JvmStatic
        fun newInstance(target: NavigationTarget) = StacksHolderFragment().apply {
            arguments = bundleOf(DEEP_LINK_ARG_KEY to target)
        }
    }

    /** The replacement screen saved the changes of this order: its details are shown. */
    override fun onUrlSelected(url: String) {
        // The dialog is shown in this fragment's child fragment manager under the tag
        // order_details_dialog.
        ordersFeatureApi.createOrderDetailsFragment(url, null, false).show(childFragmentManager, "order_details_dialog")
    }

    override fun onDismiss() {
    }

    override fun onClear() {
    }

    fun onRetry2() {
    }

    inner class ViewPagerAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        /**
         * One page per Stack value, so the count follows the enum.
         */
        override fun getItemCount(): Int = Stack.values().size

        override fun createFragment(position: Int): Fragment {
            val stack = MainNavigationFragment()
            // Tags the page with its Stack, and createScreen later picks the page's root screen
            // from it.
            stack.arguments = bundleOf(STACK_KEY to Stack.values()[position])
            return stack
        }
    }
}
