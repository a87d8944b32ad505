package stories.di

import app.kit.KitComponentBuilder
import appcomponent.AppComponent
import stories.StoriesFragment

/**
 * The stories screen's component over the app's graph (built by app.kit.DaggerKitComponent).
 */
interface StoriesComponent {
    fun inject(fragment: StoriesFragment)

    companion object {
        fun create(appComponent: AppComponent): StoriesComponent =
            KitComponentBuilder().apply { setParent(appComponent) }.build()
    }
}
