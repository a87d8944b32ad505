/*
 * Presents bytes stored as slices of several arrays as one contiguous byte string. Each operation
 * uses directory to map a logical position to a segment, to that segment's start (directory[i -
 * 1], or 0 for the first) and to its read position inside its own array (directory[segments.size +
 * i]). Byte reads, comparisons, hashing, digests and buffer writes go slice by slice without
 * joining the arrays. base64, hex, lowercasing and toString first flatten the bytes with
 * internalArray and hand them to a plain ByteString. directory must be twice as long as segments,
 * and its first half must never decrease, ending at the total size.
 */
package app.bytestring

import java.security.MessageDigest

class SegmentedByteString(
        /** Bucket byte arrays. */
        @Transient internal val segments: Array<ByteArray>,

        /**
         * Directory of indices at the end of each bucket in [segments]. This is a map of the
         * segments array; it has two times as many elements. The first half is the offset just past
         * the final byte of each segment. The second half is the index of the first byte of each
         * segment.
         *
         * The following segments:
         *
         * ```
         * s0 = [aaa]
         * s1 = [-]
         * s2 = [bbbbb]
         * s3 = [cc]
         * ```
         *
         * ...would be represented like this:
         *
         * ```
         * segments  = [s0, s1, s2, s3]
         * directory = [ 3,  4,  9, 11, 0, 3, 4, 9]
         * ```
         */
        @Transient internal val directory: IntArray
) : ByteString(ByteString.EMPTY.data) {

    override fun getByte(pos: Int): Byte {
        // Rejects pos outside 0 until size through checkOffsetAndCount, with
        // directory[segments.size - 1] as the total length, before any array is read.
        checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1)
        // The value from r_2.I is used as the index into segments for pos; the next lines turn pos
        // into a position inside that segment's array.
        val segment = com.google.gson.internal.r_2.I(this, pos)
        val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
        val segmentPos = pos - segmentOffset
        // With the directory example, segment 2 and pos 5: segmentOffset is directory[1] = 4,
        // segmentPos is 1 and segmentIndex is directory[6] = 4, so the byte read is
        // segments[2][5].
        val segmentIndex = directory[segments.size + segment]
        return segments[segment][segmentPos + segmentIndex]
    }

    /**
     * The last entry of the first half of directory is where the final segment ends, which is the
     * total length: 11 in the directory example. With no segments the index is -1 and the access
     * throws.
     */
    override val size: Int
        get() = directory[segments.size - 1]

    override fun toByteArray(): ByteArray {
        // Each call builds a new array through internalArray.
        return internalArray()
    }

    override fun internalArray() = ByteArray(size).also { result ->
        var segmentOffset = 0
        var resultOffset = 0
        // Each segment's length is the gap between consecutive end offsets, and its copy starts at
        // its read position. In the example, segment 2 copies segments[2][4 until 9] into result[4
        // until 9].
        for (s in segments.indices) {
            val segmentPos = directory[segments.size + s]
            val nextSegmentOffset = directory[s]
            val segmentSize = nextSegmentOffset - segmentOffset
            segments[s].copyInto(result, resultOffset, segmentPos, segmentPos + segmentSize)
            segmentOffset = nextSegmentOffset
            resultOffset += segmentSize
        }
    }

    override fun write(buffer: Buffer, byteCount: Int) {
        // offset is fixed at 0, so byteCount bytes are taken from the start of this string.
        val offset = 0

        val segmentCount = segments.size
        val offsetSegment = com.google.gson.internal.r_2.I(this, offset)
        val offsetEnd = offset + byteCount

        var i = offsetSegment
        var pos = offset
        while (pos < offsetEnd) {
            val segmentOffset = if (i == 0) 0 else directory[i - 1]
            val segmentSize = directory[i] - segmentOffset
            val segmentPos = directory[segmentCount + i]

            val segmentReadStart = segmentPos + (pos - segmentOffset)
            // Each piece ends at the smaller of the requested end and the segment's end. For
            // byteCount 6 in the directory example, the pieces come from segments 0, 1 and 2 with
            // read ranges 0 until 3, 3 until 4 and 4 until 6, after which pos reaches 6.
            val segmentReadEnd = segmentPos +
                    (minOf(offsetEnd, segmentOffset + segmentSize) - segmentOffset)
            val segment = Segment(segments[i],
                    segmentReadStart,
                    segmentReadEnd,
                    true,
                    false)
            buffer.let {
                // An empty buffer gets the piece as a one-node circular list pointing to itself.
                // Otherwise the piece is pushed onto head.prev, the node just before head in that
                // circle.
                if (it.head == null) {
                    segment.prev = segment
                    segment.next = segment
                    it.head = segment
                } else {
                    it.head!!.prev!!.push(segment)
                }
            }
            pos += segmentReadEnd - segmentReadStart
            i++
        }

        // The buffer size grows by byteCount once, after every piece is linked.
        buffer.size = buffer.size + byteCount
    }

    override fun rangeEquals(other: ByteString, byteCount: Int): Boolean {
        // Returns false when byteCount exceeds this string's size; equals checks that both sizes
        // match before calling this.
        if (size - byteCount < 0) return false

        val offset = 0
        val endOffset = offset + byteCount
        val segmentCount = segments.size
        val offsetSegment = com.google.gson.internal.r_2.I(this, offset)

        var otherOffset = 0
        var i = offsetSegment
        var pos = offset
        while (pos < endOffset) {
            val segmentOffset = if (i == 0) 0 else directory[i - 1]
            val segmentSize = directory[i] - segmentOffset
            val segmentPos = directory[segmentCount + i]

            // limit stops each comparison at the end of the current segment or of the range,
            // whichever comes first. otherOffset advances by the same count, so both sides stay
            // aligned.
            val limit = minOf(endOffset, segmentOffset + segmentSize)
            val segmentByteCount = limit - pos
            if (!other.rangeEquals(segments[i], otherOffset, segmentPos + (pos - segmentOffset),
                            segmentByteCount)) {
                return false
            }

            otherOffset += segmentByteCount
            pos += segmentByteCount
            i++
        }

        return true
    }

    /**
     * These flatten into one array and delegate to a plain ByteString built from it.
     */
    override fun base64() = ByteString(internalArray()).base64()

    override fun hex() = ByteString(internalArray()).hex()

    override fun toAsciiLowercase(): ByteString = ByteString(internalArray()).toAsciiLowercase()

    /**
     * Feeds each segment's slice to MessageDigest in order, so the result equals the digest of the
     * flattened bytes without building them. MessageDigest.getInstance throws
     * NoSuchAlgorithmException for an unknown algorithm name.
     */
    override fun digest(algorithm: String): ByteString {
        val messageDigest = MessageDigest.getInstance(algorithm)
        var segmentOffset = 0
        for (s in segments.indices) {
            val segmentPos = directory[segments.size + s]
            val nextSegmentOffset = directory[s]
            messageDigest.update(segments[s], segmentPos, nextSegmentOffset - segmentOffset)
            segmentOffset = nextSegmentOffset
        }
        val digestBytes = messageDigest.digest()
        return ByteString(digestBytes)
    }

    override fun rangeEquals(other: ByteArray, offset: Int, otherOffset: Int, byteCount: Int): Boolean {
        // Out-of-range offsets or counts on either side return false instead of throwing.
        if (offset < 0 || offset > size - byteCount ||
                otherOffset < 0 || otherOffset > other.size - byteCount) return false

        val endOffset = offset + byteCount
        val segmentCount = segments.size
        val offsetSegment = com.google.gson.internal.r_2.I(this, offset)

        var otherOffset = otherOffset
        var i = offsetSegment
        var pos = offset
        while (pos < endOffset) {
            val segmentOffset = if (i == 0) 0 else directory[i - 1]
            val segmentSize = directory[i] - segmentOffset
            val segmentPos = directory[segmentCount + i]

            val limit = minOf(endOffset, segmentOffset + segmentSize)
            val segmentByteCount = limit - pos
            // arrayRangeEquals takes the read position in segments[i] first and the position in
            // other second.
            if (!arrayRangeEquals(segmentPos + (pos - segmentOffset),
                            otherOffset, segmentByteCount, segments[i], other)) {
                return false
            }

            otherOffset += segmentByteCount
            pos += segmentByteCount
            i++
        }

        return true
    }

    override fun equals(other: Any?) = when {
        other === this -> true
        // Equal to any ByteString of the same size whose bytes all match, compared through
        // rangeEquals from offset 0.
        other is ByteString && other.size == size && rangeEquals(other, size) -> true
        else -> false
    }

    /**
     * A nonzero value from hash() is returned as is. Otherwise the hash is computed over all
     * segments and stored with setHash.
     */
    override fun hashCode() = hash().let {
        return@let if (it != 0) it
        else {
            var result = 1
            var s = 0
            var segmentOffset = 0
            while (s < segments.size) {
                val segment = segments[s]
                val segmentPos = directory[segments.size + s]
                val nextSegmentOffset = directory[s]
                for (i in segmentPos until segmentPos + (nextSegmentOffset - segmentOffset)) {
                    // Starts at 1 and, for each byte in order across the segments, multiplies by
                    // 31 and adds the signed byte value, the same formula as Arrays.hashCode on
                    // the flattened bytes. Bytes 1 and 2 give (31 + 1) * 31 + 2 = 994.
                    result = 31 * result + segment[i]
                }
                s++
                segmentOffset = nextSegmentOffset
            }
            setHash(result)
            result
        }
    }

    override fun toString() = ByteString(internalArray()).toString()
}
