package brivevia

// Publishes the seconds left before a new code may be requested, once per tick.
internal suspend fun BriveViaViewModel.runTimerToGetNewCode() {
    job = pf.b_2.c()
    for (tick in job!!) {
        // Integer division truncates to whole seconds.
        val elapsedTime = (System.currentTimeMillis() - briveViaInfo.dispatchTimeMills) / 1_000
        // At 15 s after dispatch this publishes 45; past 60 s it goes negative.
        mutableLimit.value = (60 - elapsedTime)
    }
}
