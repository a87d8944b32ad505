package ru.sysavik.client.core_ui.glide

import com.bumptech.glide.module.AppGlideModule

/**
 * Its behaviour comes entirely from AppGlideModule.
 */
internal class SysavikGlideModule : AppGlideModule()
