/*
 * Drives the message entry field during speech recognition. When the recognizer is ready, the
 * field is cleared, shows a voice hint and gives a haptic tap. A final result replaces the text
 * and puts the cursor at its end. Errors become a warning bar anchored on the entry field, and a
 * repeat of the same code within ChatAttributes' voiceInputErrorInterval is suppressed. The error
 * path and the result path both restore the normal hint and the voice input icon. lastErrorCode
 * and lastErrorTime carry state between onError calls.
 */
package com.calvizo.chat.presentation

import android.Manifest
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import android.view.HapticFeedbackConstants
import android.widget.EditText
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import permissions.checkPermissions
import ru.sysavik.express.android.R
import settings.ChatAttributes
import analytics3.ToastUtils

/**
 * Позволяет создать слушатель для распознавателя голосового ввода, который обрабатывает ввод от
 * пользователя с целью его распознавания, а также отображения соответствующей информации от ошибках
 * (в случае неккоректного распознавания).
 *
 * После получения результата от пользователя данные распознавания будут добавлены в поле,
 * предназначенное для ввода сообщения.
 *
 * @param chatView чат
 */
internal class VoiceInputListener(
    private val chatView: ChatView
) : RecognitionListener {

    /**
     * Code and time of the last error. onResults resets the code to null, so an error after a
     * result is never treated as a repeat or as a second failed attempt.
     */
    private var lastErrorCode: Int? = null
    private var lastErrorTime: Long? = null

    override fun onReadyForSpeech(bundle: Bundle) {
        chatView.findViewById<EditText>(R.id.entry_field).text.clear()
        chatView
            .findViewById<EditText>(R.id.entry_field)
            .hint = chatView
            .resources
            .getString(R.string.com_calvizo_chat_voice_input_entry_field_hint)
        // FLAG_IGNORE_GLOBAL_SETTING lets the tap play even when haptic feedback is turned off in
        // the system settings.
        chatView.findViewById<EditText>(R.id.entry_field).performHapticFeedback(
            HapticFeedbackConstants.KEYBOARD_TAP,
            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
        )
    }

    /**
     * The level, buffer, end-of-speech, partial-result and event callbacks are ignored. Only
     * readiness, errors and final results change the UI.
     */
    override fun onBeginningOfSpeech() = Unit

    override fun onRmsChanged(v: Float) = Unit

    override fun onBufferReceived(bytes: ByteArray) = Unit

    override fun onEndOfSpeech() = Unit

    override fun onError(errorCode: Int) {
        // Повторная ошибка с тем же кодом в пределах заданного интервала не отображается
        if (lastErrorCode != null
            && lastErrorTime != null
            && lastErrorCode == errorCode
            && System.currentTimeMillis() - (lastErrorTime ?: 0L) <= ChatAttributes.getInstance().voiceInputErrorInterval
        ) {
            // The time is refreshed even on a suppressed repeat, so identical errors that each
            // come within the interval of the previous one stay silent. For example, with a 2000
            // ms interval, errors at 0, 1500 and 3000 ms show only the first.
            lastErrorCode = errorCode
            lastErrorTime = System.currentTimeMillis()
        } else {
            // Picks the warning text for each code; null means no bar is shown.
            val errorMessage = when (errorCode) {
                SpeechRecognizer.ERROR_NETWORK_TIMEOUT,
                SpeechRecognizer.ERROR_NETWORK -> {
                    chatView
                        .resources
                        .getString(R.string.com_calvizo_chat_voice_input_network_warning_title)
                }
                SpeechRecognizer.ERROR_AUDIO,
                SpeechRecognizer.ERROR_CLIENT,
                SpeechRecognizer.ERROR_NO_MATCH -> {
                    // An audio, client or no-match error that follows another of these three shows
                    // the instruction text instead of the failed-attempt text. The earlier one
                    // must have a different code or fall outside the repeat window. For example,
                    // NO_MATCH after AUDIO gives instructions, while NO_MATCH after a network
                    // error gives the failed-attempt text.
                    if (listOf(
                            SpeechRecognizer.ERROR_AUDIO,
                            SpeechRecognizer.ERROR_CLIENT,
                            SpeechRecognizer.ERROR_NO_MATCH
                            ).contains(lastErrorCode)
                    ) {
                        chatView
                            .resources
                            .getString(R.string.com_calvizo_chat_voice_input_instruction_warning_title)
                    } else {
                        chatView
                            .resources
                            .getString(R.string.com_calvizo_chat_voice_input_failed_attempt_warning_title)
                    }
                }
                SpeechRecognizer.ERROR_SERVER,
                SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> {
                    chatView
                        .resources
                        .getString(R.string.com_calvizo_chat_voice_input_service_warning_title)
                }
                SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> {
                    chatView
                        .resources
                        .getString(R.string.com_calvizo_chat_voice_input_instruction_warning_title)
                }
                // A missing microphone permission shows no bar. Instead, checkPermissions is
                // called for RECORD_AUDIO with a lambda that forwards the permissions, the
                // permission-warning text and the follow-up action to
                // permissionListener.requestPermissions.
                SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> {
                    chatView.context.checkPermissions(
                        arrayOf(Manifest.permission.RECORD_AUDIO)
                    ) { permissions, actionsAfterObtainingPermission ->
                        chatView.permissionListener.requestPermissions(
                            permissions,
                            arrayOf(chatView
                                .context
                                .getString(R.string.com_calvizo_chat_voice_input_permission_warning_title)
                            ),
                            actionsAfterObtainingPermission
                        )
                    }
                    null
                }
                else -> {
                    chatView
                        .resources
                        .getString(R.string.com_calvizo_chat_voice_input_failed_attempt_warning_title)
                }
            }
            // Recorded for every error that is not suppressed, the permission case included, so
            // the next error is compared against this one.
            lastErrorCode = errorCode
            lastErrorTime = System.currentTimeMillis()
            // createWarning may return null, in which case nothing is shown.
            if (errorMessage != null) {
                val bar = ToastUtils.createWarning(
                    anchorView = chatView.findViewById<EditText>(R.id.entry_field),
                    parentView = chatView
                        .findViewById<CoordinatorLayout>(R.id.warning_input_container_cl),
                    title = errorMessage
                )
                bar?.show()
            }
        }
        // Runs on both branches, so even a suppressed error clears the field, restores the normal
        // hint and resets the voice input icon.
        chatView.findViewById<EditText>(R.id.entry_field).text.clear()
        chatView
            .findViewById<EditText>(R.id.entry_field)
            .hint = chatView
            .resources
            .getString(R.string.com_calvizo_chat_entry_field_hint)
        chatView.findViewById<ImageView>(R.id.voice_input)
            .setImageDrawable(ChatAttributes.getInstance().voiceInputIcon)
    }

    override fun onResults(bundle: Bundle) {
        // Clearing the code means the next error cannot be suppressed as a repeat, and an audio,
        // client or no-match error then gets the failed-attempt text.
        lastErrorCode = null
        // Only the first entry of the recognition list is used; if the bundle has no list, the
        // field keeps its current text.
        val recognitionResult = bundle
            .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            ?.get(0)
        if (recognitionResult != null) {
            chatView
                .findViewById<EditText>(R.id.entry_field)
                .setText(recognitionResult)
            // The cursor goes after the last character, for example position 5 for a five-letter
            // result.
            chatView
                .findViewById<EditText>(R.id.entry_field)
                .setSelection(recognitionResult.length)
        }
        // The normal hint and the icon are restored whether or not any text was recognised.
        chatView
            .findViewById<EditText>(R.id.entry_field)
            .hint = chatView
            .resources
            .getString(R.string.com_calvizo_chat_entry_field_hint)
        chatView.findViewById<ImageView>(R.id.voice_input)
            .setImageDrawable(ChatAttributes.getInstance().voiceInputIcon)
    }

    override fun onPartialResults(bundle: Bundle) = Unit

    override fun onEvent(i: Int, bundle: Bundle) = Unit
}
