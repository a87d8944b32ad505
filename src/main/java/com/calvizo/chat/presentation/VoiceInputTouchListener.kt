/*
 * Drives hold-to-speak on the voice input view. Pressing shows the stop icon and starts the speech
 * recognizer with the view's recognizer intent. Releasing stops listening after the delay from
 * Config. Every touch event is consumed.
 */
package com.calvizo.chat.presentation

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import app.config.Config
import app.utils.ViewDelayer
import ru.sysavik.express.android.R

class VoiceInputTouchListener(private val chatView: ChatView) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            ViewDelayer.runDelayed(chatView, Config.getInstance().getDelaySpeakRecognize()) {
                chatView.speechRecognizer?.stopListening()
            }
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            chatView.findViewById<ImageView>(R.id.voice_input)
                .setImageDrawable(Config.getInstance().getStopSpeakingIcon())
            // Listening starts only when both the intent and the recognizer exist; if either is
            // null, the stop icon is still shown.
            chatView.recognizerIntent?.let {
                chatView.speechRecognizer?.startListening(it)
            }
        }
        return true
    }
}
