/*
 * Deserializes the "buttons" entry of the push data map into a PushAction list using the handler's
 * Gson and the given Type; if the key is missing, Gson returns null.
 */
package app.push

import java.lang.reflect.Type
import push.PushAction

internal class ButtonsParser(
    private val handler: FcmMessageHandler,
    private val remoteMessageData: Map<String, String>,
    private val parseType: Type
) : () -> List<PushAction>? {
    override fun invoke(): List<PushAction>? {
        return handler.gson.fromJson<List<PushAction>>(
            remoteMessageData["buttons"],
            parseType
        )
    }
}
