/*
 * Shows a bottom sheet saying a card could not be created and reports its events to CardViewModel.
 * On start it sends the header and subtitle texts, and the close and to-profile buttons send their
 * own events before dismissing. Views are looked up through a per-view cache that is emptied when
 * the view is destroyed. Attaching requires some Listener among the target fragment, its ancestors
 * or the activity, and then injects the view model factory.
 */
package app.dispatch

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.dialog3.BaseBottomSheetFragment
import app.viewmodel.InjectingViewModelFactory
import com.google.android.material.button.MaterialButton
import injection.ProfileInjector
import javax.inject.Inject
import ru.sysavik.express.android.R
import ui.util.applyInsetsListener

class CardNotCreatedFragment : BaseBottomSheetFragment<CardViewModel>(
    CardViewModel::class,
    R.layout.profile_dialog_fragment_cant_create_card
) {

    @Inject
    lateinit var abstractViewModelFactory: InjectingViewModelFactory
    private var listener: Listener? = null

    /**
     * Holds only views of the current hierarchy, so it must be cleared with the view or old views
     * would be returned.
     */
    val viewCache: MutableMap<Int, View?> = mutableMapOf()

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onStart() {
        super.onStart()
        // Reads the texts from the laid-out views, so the view must exist by now; the !! throws if
        // either id is absent.
        viewModel.dispatch(
            CardViewModel.Event.ScreenVisible(
                findCachedView<TextView>(R.id.headerTextView)!!.text.toString(),
                findCachedView<TextView>(R.id.subscriptionTextView)!!.text.toString()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().applyInsetsListener(
            InsetsPaddingApplier
        )
        findCachedView<ImageView>(R.id.closeImageView)!!.setOnClickListener {
            onCloseClick()
        }
        findCachedView<MaterialButton>(R.id.toProfileButton)!!.setOnClickListener {
            onToProfileClick()
        }
    }

    /**
     * The field is lateinit and set only by injection in onAttach, so reading it earlier throws.
     */
    override fun createViewModelFactory() = abstractViewModelFactory

    override fun dismissDialog() = dismiss()

    private fun onCloseClick() {
        viewModel.dispatch(CardViewModel.Event.Dismiss)
        dismiss()
    }

    private fun onToProfileClick() {
        viewModel.dispatch(
            CardViewModel.Event.NextClick(
                findCachedView<MaterialButton>(R.id.toProfileButton)!!.text.toString()
            )
        )
        dismiss()
    }

    interface Listener

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T? {
        val cachedView = viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
        return cachedView as T?
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Target fragment wins over ancestors and activity; if none implements Listener, attaching
        // fails before injection runs.
        listener =
            targetFragment as? Listener ?: findParentListener()
                    ?: throw IllegalStateException(
                        "Nor targetFragment, neither parentFragment (or activity) " +
                            "implements listener ${Listener::class.java}"
                    )
        ProfileInjector.component(this).inject(this)
    }

    // Walks up the parent fragments; the activity is checked once the top is reached.
    private fun findParentListener(): Listener? {
        // This fragment itself is never tested, only the ancestors above it.
        var fragment: Fragment = this
        while (fragment.parentFragment != null) {
            fragment = fragment.requireParentFragment()
            if (fragment is Listener) return fragment
        }
        return activity as? Listener
    }
}
