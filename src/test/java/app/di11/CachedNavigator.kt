package app.di11

/**
 * NavigatorProvider keeps the address component for the process; each Robolectric test has its own
 * Application and graph, so a test showing an address screen drops the one an earlier test built.
 */
internal fun forgetCachedNavigator() {
    Class.forName("app.di11.NavigatorProviderKt").getDeclaredField("navigator")
        .apply { isAccessible = true }
        .set(null, null)
}
