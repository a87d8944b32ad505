/*
 * Declares a single login entry point that takes a visitor, a file transfer state and a set of
 * plain and suspending callbacks.
 */
package app.chat.service

import com.calvizo.chat.domain.entity.auth.Visitor
import usecase.FileTransferState

/**
 * Session initialization and state callbacks.
 */
interface SessionCallbacks {
    /**
     * onError is a suspending function that maps one String to another String.
     */
    fun logIn(
        visitor: Visitor,
        forever: () -> Unit,
        trust: () -> Unit,
        refuse: suspend () -> Unit,
        logout: suspend () -> Unit,
        update: suspend () -> Unit,
        block: (Long) -> Unit,
        log: (Int, Boolean) -> Unit,
        onError: suspend (String) -> String,
        retry: suspend (String, String) -> Unit,
        state: FileTransferState
    )
}
