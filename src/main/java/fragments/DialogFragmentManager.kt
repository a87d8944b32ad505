package fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * The manager that holds this fragment: a dialog shown there may take the fragment as its target.
 */
fun Fragment.dialogFragmentManager(): FragmentManager = parentFragmentManager
