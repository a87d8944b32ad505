package ru.sysavik.client.entity.phone

/**
 * Plain counterpart of BriveViaInfo without Parcelable; both have the same fields.
 */
data class BriveVia(
    val id: Int?,
    val phone: String,
    val dispatchTimeMills: Long
)
