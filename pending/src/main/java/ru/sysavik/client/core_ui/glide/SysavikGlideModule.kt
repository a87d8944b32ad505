package ru.sysavik.client.core_ui.glide

import v2.a_2

/**
 * Its behaviour comes entirely from a_2.
 */
internal class SysavikGlideModule : a_2()
