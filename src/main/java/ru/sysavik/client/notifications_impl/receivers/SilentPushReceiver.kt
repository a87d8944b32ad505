/*
 * Receives broadcasts and reads the payload string extra from each intent it gets.
 */
package ru.sysavik.client.notifications_impl.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Класс для приема тихих пушей
 */
internal class SilentPushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        intent.getStringExtra(".extra.payload")
    }
}
