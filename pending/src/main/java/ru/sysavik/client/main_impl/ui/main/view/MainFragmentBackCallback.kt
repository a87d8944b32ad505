package ru.sysavik.client.main_impl.ui.main.view

import androidx.activity.i_2

/**
 * Back press handler: a back stack entry is popped when one exists, and false is returned
 * otherwise.
 */
internal class MainFragmentBackCallback(private val fragment: MainFragment) : (i_2) -> Boolean {
    // Returns true when a back stack entry was popped
    override fun invoke(callback: i_2): Boolean {
        return with(fragment) { if (router.backStackSize > 0) {
            router.back()
            true
        } else false }
    }
}
