package app.util

import androidx.fragment.app.Fragment
import app.di3.ReplacementComponent
import ru.sysavik.client.core_di.AppProviderHolder

/** The promotion screens' component over the Application's graph. */
internal fun componentOf(fragment: Fragment): ReplacementComponent =
    ReplacementComponent.create((fragment.requireActivity().application as AppProviderHolder).appComponent)
