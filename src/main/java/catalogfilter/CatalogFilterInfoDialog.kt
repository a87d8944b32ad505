/*
 * Shows a filter information dialog whose header and body come from InfoViewModel.info, with a
 * submit button that closes it. createViewModelFactory returns the factory injected in onAttach,
 * and the lateinit field throws if it is read before that injection.
 */
package catalogfilter

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import catalog.catalogComponent
import info.InfoViewModel
import javax.inject.Inject
import ru.sysavik.express.android.R
import core.base.BaseNetworkFragment
import app.viewmodel.InjectingViewModelFactory

class CatalogFilterInfoDialog : BaseNetworkFragment<InfoViewModel>(InfoViewModel::class, R.layout.catalog_filter_info_dialog) {
  private val viewCache: MutableMap<Int, View> = LinkedHashMap()
  @Inject
  lateinit var abstractViewModelFactory: InjectingViewModelFactory
  companion object {
    const val DEFAULT_ID: Int = 0
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Dropping cached views here keeps findChildView from handing back views of the destroyed
    // layout once the view is recreated.
    this.viewCache.clear()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Observing with viewLifecycleOwner stops updates when the view is destroyed; first is the
    // header, second the body rendered as HTML, and a blank body hides its view though its text is
    // still set.
    viewModel.info.observe(viewLifecycleOwner, Observer { info ->
      (findChildView(R.id.headerTxt) as TextView).text = info.first
      (findChildView(R.id.bodyInfoTxt) as TextView).visibility = if (info.second.isNotBlank()) View.VISIBLE else View.GONE
      (findChildView(R.id.bodyInfoTxt) as TextView).text = Html.fromHtml(info.second)
    })
    (findChildView(R.id.submitBtn) as MaterialButton).setOnClickListener {
      dismiss()
    }
  }

  override fun createViewModelFactory(): InjectingViewModelFactory {
    return abstractViewModelFactory
  }

  override fun dismissDialog() {
    dismiss()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    catalogComponent(this).inject(this)
  }

  // Looks a child of the root view up once and caches it until the view is destroyed
  fun findChildView(id: Int): View? {
    var view: View? = viewCache[id]
    if (view == null) {
      // With no root view, or no child with this id, null is returned and nothing is cached, so
      // the lookup is tried again next time.
      view = getView()?.findViewById(id) ?: return null
      viewCache[id] = view
    }
    return view
  }
}
