package com.calvizo.chat.domain.entity.auth

/** The chat's visitor: who writes to support, and the hash that vouches for that identity. */
data class Visitor(
    val id: String,
    val login: String?,
    val firstName: String?,
    val lastName: String?,
    val middleName: String?,
    val email: String?,
    val phone: String?,
    val avatarUrl: String?,
    val hash: String?
)
