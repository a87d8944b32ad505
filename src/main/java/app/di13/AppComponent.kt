/*
 * Declares the injection entry points for catalog, product, filter and dialog screens, with one
 * inject overload for each target type, and a factory that builds the component from the app-wide
 * provider. Kotlin picks the overload by the argument's static type, so a caller must pass a
 * reference typed as one of the listed classes.
 */
package app.di13

// Inject targets of screens still in pending stay commented out until they come in.
import app.galdeno.ui.AdultCategoryDialog
import app.catalog.category2.CategorySelectionDialogFragment
import app.catalog.filter2.FilterManagerFragment
import app.catalog.filter3.FilterFragment
import catalog.nested.CatalogNestedCategoriesFragment
import app.catalog2.ProductListFragment
import app.catalog2.ProductListSearchFragment
import catalogfilter.CatalogFilterInfoDialog
import catalogfilter2.FilterValueSelectFragment
import appcomponent.AppComponent as AppProvider
import app.listeners.CatalogFragment
import app.listeners.CatalogFragment2
import app.productdetail.ui.ProductDetailFragment
import app.productdetail.ui.ProductFullImageFragment
import storeunavailable.StoreUnavailableDialogFragment
import app.catalog.sort.TabIds

interface AppComponent {
	fun inject(target: CatalogFragment)

	fun inject(target: CategorySelectionDialogFragment)

	fun inject(target: FilterFragment)

	fun inject(target: ProductListSearchFragment)

	fun inject(target: TabIds)

	fun inject(target: ProductListFragment)

	fun inject(target: ProductDetailFragment)

	fun inject(target: FilterValueSelectFragment)

	fun inject(target: CatalogFragment2)

	fun inject(target: ProductFullImageFragment)

	fun inject(target: FilterManagerFragment)

	fun inject(target: StoreUnavailableDialogFragment)

	fun inject(target: CatalogNestedCategoriesFragment)

	fun inject(target: CatalogFilterInfoDialog)

	fun inject(target: AdultCategoryDialog)

	/**
	 * Private constructor, so the factory is never instantiated; callers use the companion's
	 * create.
	 */
	class AppComponentFactory private constructor() {
		companion object {
			fun create(appProvider: AppProvider): AppComponent {
				val appComponentBuilder: AppComponentBuilder = AppComponentBuilder()
				// Sets the app-wide provider on a fresh builder, then build returns the component.
				appComponentBuilder.setAppProvider(appProvider)
				return appComponentBuilder.build()
			}
		}
	}
}
