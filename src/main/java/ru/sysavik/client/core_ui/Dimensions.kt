package ru.sysavik.client.core_ui

import android.content.res.Resources
import kotlin.math.roundToInt

/** This many dp in pixels, rounded, at the system display density. */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).roundToInt()
