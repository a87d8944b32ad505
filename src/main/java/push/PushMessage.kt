package push

/**
 * One push of the marketing SDK: its key, texts, buttons, the link it opens, its image and the
 * payload handed back when it is opened.
 */
data class PushMessage(
    val uniqueKey: String,
    val title: String,
    val description: String,
    val pushActions: List<PushAction>,
    val pushLink: String?,
    val imageUrl: String?,
    val payload: String?,
)
