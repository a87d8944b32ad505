/*
 * Navigation contract with back and URL callbacks and page lookup returning EvneTroFragment.
 */
package webview

import evnetro.EvneTroFragment

interface WebNavigator {

    interface BackListener {

        fun onBack()
    }

    interface UrlListener {

        fun onUrlSelected(url: String)
    }

    fun getTag()

    fun findPage(page: String): EvneTroFragment
}
