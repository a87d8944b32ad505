package v4

/** Which links the chat's markup may open: every link, or secure (https) ones only. */
enum class SecurityMode {
    ALL,
    SECURE
}
