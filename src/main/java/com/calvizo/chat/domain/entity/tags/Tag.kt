/*
 * Defines the parsed markup tags. Each subclass fixes its HTML tag name and adds its own data, and
 * the span is closed later by setting pointEnd.
 */
package com.calvizo.chat.domain.entity.tags

/**
 * A markup tag over the text from pointStart to pointEnd (inclusive); pointEnd is -1 while the tag is open.
 */
abstract class Tag(val name: String, val pointStart: Int, var pointEnd: Int)

/**
 * The span runs from pointStart to pointEnd inclusive: 0 to 4 covers five characters.
 */
class BTag(pointStart: Int, pointEnd: Int) : Tag("b", pointStart, pointEnd)

class StrongTag(pointStart: Int, pointEnd: Int) : Tag("strong", pointStart, pointEnd)

class ItalicTag(pointStart: Int, pointEnd: Int) : Tag("i", pointStart, pointEnd)

class EmTag(pointStart: Int, pointEnd: Int) : Tag("em", pointStart, pointEnd)

class StrikeTag(pointStart: Int, pointEnd: Int) : Tag("strike", pointStart, pointEnd)

class UrlTag(pointStart: Int, pointEnd: Int, val url: String) : Tag("a", pointStart, pointEnd)

/**
 * The width and height are kept exactly as they were parsed.
 */
class ImageTag(pointStart: Int, pointEnd: Int, val src: String, val width: Int, val height: Int) :
  Tag("img", pointStart, pointEnd)

/**
 * The list subclasses add their nesting count.
 */
class HostListTag(pointStart: Int, pointEnd: Int, val countNesting: Int) : Tag("ul", pointStart, pointEnd)

class ItemListTag(pointStart: Int, pointEnd: Int, val countNesting: Int) : Tag("li", pointStart, pointEnd)
