package com.calvizo.chat.domain.entity.tags

/** One attribute of a markup tag, e.g. href="...". */
data class AttrTag(val attrName: String, val value: String)

/** A parsed attribute and the index of its closing quote, where parsing resumes. */
data class AttrTagInfo(val index: Int, val attrTag: AttrTag)
