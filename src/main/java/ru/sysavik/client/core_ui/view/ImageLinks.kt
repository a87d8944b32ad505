package ru.sysavik.client.core_ui.view

/** The link trimmed, with a scheme-relative "//host/path" given https. */
internal fun String.normalize(): String =
    trim().let { if (it.startsWith("//")) "https:$it" else it }
