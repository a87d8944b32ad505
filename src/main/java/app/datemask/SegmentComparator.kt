package app.datemask

// segments in descending order of their kind
class SegmentComparator : Comparator<Pair<*, DateMaskConfig.SegmentKind>> {
    override fun compare(
        a: Pair<*, DateMaskConfig.SegmentKind>,
        b: Pair<*, DateMaskConfig.SegmentKind>
    ): Int = compareValues(b.second, a.second)
}
