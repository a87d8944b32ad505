/*
 * Describes a date field: segment order, parse pattern, separator, digit mask and year length.
 * Each segment kind carries its pattern piece and mask slots.
 */
package app.datemask

class DateMaskConfig(
    val segments: List<SegmentKind>,
    val datePattern: String,
    val separator: Separator,
    val mask: String,
    val yearLength: Int,
) {

    enum class SegmentKind(val patterPart: String, val maskPart: String) {
        Day("dd", "__"), Month("MM", "__"), Year("yyyy", "____");
    }

    enum class Separator(val value: String) {
        Dot("."), Slash("/"), Dash("-");
    }
}
