/*
 * Encodes WebSocket frames into the sink's buffer. Ping, pong and close frames go through
 * writeControlFrame, which writes the header, a client mask key and the masked payload, then
 * flushes. Data messages are first staged in messageBuffer, optionally deflated, then given a
 * 7-bit, 16-bit or 64-bit length header, masked when acting as client, and emitted. The closed
 * flag set by sendClose makes both write paths throw afterwards. The mask key and cursor are
 * shared by both paths and refilled for each frame.
 */
package websocket

import okhttp3.internal.ws.WebSocketProtocol.closeCodeExceptionMessage
import okhttp3.internal.ws.WebSocketProtocol.toggleMask
import okio.Buffer
import okio.BufferedSink
import app.bytestring.ByteString
import java.io.Closeable
import java.io.IOException
import java.util.Random

/**
 * Writes WebSocket frames to a sink.
 *
 * This class is not thread safe.
 */
class WebSocketWriter(
    private val isClient: Boolean,
    private val sink: BufferedSink,
    private val random: Random,
    private val compress: Boolean,
    private val noContextTakeover: Boolean,
    private val minimumDeflateSize: Long,
) : Closeable {
    /**
     * Set by sendClose even if that write throws, so no further frame can be written after a close
     * attempt.
     */
    private var closed = false
    /**
     * Holds one message while it is deflated and masked in place; each writeMessageFrame call
     * drains it completely.
     */
    private val messageBuffer = Buffer()
    /**
     * Frames are assembled directly in the sink's own buffer; bytes leave it only on flush or
     * emit.
     */
    private val sinkBuffer = sink.buffer
    /**
     * Created on the first message large enough to compress, then reused for later messages.
     */
    private var deflater: MessageDeflater? = null

    /**
     * Only clients mask, so a server leaves the key and cursor null and never reaches the !! uses
     * below.
     */
    private val maskKey: ByteArray? = if (isClient) ByteArray(4) else null
    private val maskCursor: Buffer.UnsafeCursor? = if (isClient) Buffer.UnsafeCursor() else null

    /**
     * Send a ping with the supplied `payload`.
     */
    @Throws(IOException::class)
    fun sendPing(payload: ByteString) {
        writeControlFrame(OPCODE_CONTROL_PING, payload)
    }

    /**
     * Send a pong with the supplied `payload`.
     */
    @Throws(IOException::class)
    fun sendPong(payload: ByteString) {
        writeControlFrame(OPCODE_CONTROL_PONG, payload)
    }

    /**
     * Write a control frame with the given opcode and a payload of at most 125 bytes, then flush.
     */
    @Throws(IOException::class)
    private fun writeControlFrame(
        formatOpcode: Int,
        payload: ByteString,
    ) {
        // Close frames pass this check too, so a second sendClose fails here.
        if (closed) throw IOException("closed")

        val length = payload.size
        // Control frames carry a 7-bit length, hence the 125-byte cap; the check throws before any
        // byte is written.
        require(length <= 125L) { "Payload size must be less than or equal to 125" }

        // FIN bit plus opcode, e.g. ping 9 gives 0x89.
        sinkBuffer.writeByte(0x80 or formatOpcode)
        if (isClient) {
            // Mask bit plus length, e.g. a 5-byte payload gives 0x85.
            sinkBuffer.writeByte(0x80 or length)
            random.nextBytes(maskKey!!)
            sinkBuffer.write(maskKey)

            if (length > 0L) {
                // Recorded so only the payload, not the header or key, is masked.
                val payloadStart = sinkBuffer.size
                sinkBuffer.write(payload)
                // The cursor spans the whole sink buffer; seek skips to the payload, toggleMask
                // XORs it with the key, and close releases the cursor before further writes.
                sinkBuffer.readAndWriteUnsafe(maskCursor!!)
                maskCursor.seek(payloadStart)
                toggleMask(maskCursor, maskKey)
                maskCursor.close()
            }
        } else {
            // Servers send the length with the mask bit clear.
            sinkBuffer.writeByte(length.toInt())
            sinkBuffer.write(payload)
        }

        sink.flush()
    }

    /**
     * Send a close frame with optional code and reason.
     * @param code Status code, or `0` for none.
     * @param reason Reason for shutting down or `null`.
     */
    @Throws(IOException::class)
    fun sendClose(
        code: Int,
        reason: ByteString?,
    ) {
        // With neither code nor reason the close frame has an empty payload.
        var payload = ByteString.EMPTY

        if (code != 0 || reason != null) {
            if (code != 0) {
                val message = closeCodeExceptionMessage(code)
                // A null message means the code is accepted; otherwise it becomes the exception
                // text, thrown before closed is set.
                require(message == null) { message!! }
            }
            val buffer = Buffer()
            // Two big-endian bytes; code 0 with a reason still writes 0x0000 before the reason.
            buffer.writeShort(code)
            if (reason != null) buffer.write(reason)
            payload = buffer.readByteString()
        }

        try {
            writeControlFrame(OPCODE_CONTROL_CLOSE, payload)
        } finally {
            closed = true
        }
    }

    /**
     * Send a message frame, compressed and masked as configured.
     */
    @Throws(IOException::class)
    fun writeMessageFrame(
        formatOpcode: Int,
        data: ByteString,
    ) {
        if (closed) throw IOException("closed")

        // The compression check below uses the original size, not the deflated one.
        messageBuffer.write(data)

        var b0 = 0
        var flags = 0
        b0 = b0 or formatOpcode
        b0 = b0 or B0_FLAG_FIN
        // E.g. a compressed frame with opcode 1 gives 0x80 | 0x40 | 1 = 0xC1.
        if (compress && data.size >= minimumDeflateSize) {
            var deflater = deflater
            if (deflater == null) {
                deflater = MessageDeflater(noContextTakeover)
                this.deflater = deflater
            }
            deflater.deflate(messageBuffer)
            flags = flags or B0_FLAG_RSV1
        }
        b0 = b0 or flags
        // Measured after deflation so the length header matches the bytes actually sent.
        val dataSize = messageBuffer.size

        sinkBuffer.writeByte(b0)

        var b1 = 0
        if (isClient) {
            b1 = b1 or B1_FLAG_MASK
        }
        when {
            // Up to 125 fits in b1; up to 65535 uses marker 126 plus two bytes; larger uses 127
            // plus eight bytes. E.g. a 300-byte client frame writes 0xFE then 0x012C.
            dataSize <= PAYLOAD_BYTE_MAX -> {
                b1 = b1 or dataSize.toInt()
                sinkBuffer.writeByte(b1)
            }

            dataSize <= PAYLOAD_SHORT_MAX -> {
                b1 = b1 or PAYLOAD_SHORT
                sinkBuffer.writeByte(b1)
                sinkBuffer.writeShort(dataSize.toInt())
            }

            else -> {
                b1 = b1 or PAYLOAD_LONG
                sinkBuffer.writeByte(b1)
                sinkBuffer.writeLong(dataSize)
            }
        }

        if (isClient) {
            random.nextBytes(maskKey!!)
            sinkBuffer.write(maskKey)

            if (dataSize > 0L) {
                messageBuffer.readAndWriteUnsafe(maskCursor!!)
                // Offset 0 because messageBuffer holds only the payload.
                maskCursor.seek(0L)
                toggleMask(maskCursor, maskKey)
                maskCursor.close()
            }
        }

        // Moves exactly dataSize bytes, leaving messageBuffer empty for the next message.
        sinkBuffer.write(messageBuffer, dataSize)
        // Unlike the control path, emit hands the bytes on without flushing the underlying sink.
        sink.emit()
    }

    override fun close() {
        // Releases only the deflater; the sink is not closed here.
        deflater?.close()
    }

    private companion object {
        const val OPCODE_CONTROL_CLOSE = 8
        const val OPCODE_CONTROL_PING = 9
        const val OPCODE_CONTROL_PONG = 10
        const val B0_FLAG_FIN = 0x80
        const val B0_FLAG_RSV1 = 0x40
        const val B1_FLAG_MASK = 0x80
        const val PAYLOAD_BYTE_MAX = 125L
        const val PAYLOAD_SHORT_MAX = 65535L
        const val PAYLOAD_SHORT = 0x7e
        const val PAYLOAD_LONG = 0x7f
    }
}
