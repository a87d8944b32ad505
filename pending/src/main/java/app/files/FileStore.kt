/*
 * Declares file operations on java.io.File that hand out okio Source and Sink streams and also
 * move, delete, check, size and create directories; callers share one default through instance.
 */
package app.files

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import okio.Sink
import okio.Source

interface FileStore {

    companion object {

        @JvmField
        val instance: FileStore = FileStoreImpl()

    }

    @Throws(FileNotFoundException::class)
    fun openSource(file: File): Source

    @Throws(FileNotFoundException::class)
    fun openAppendingSink(file: File): Sink

    @Throws(FileNotFoundException::class)
    fun openSink(file: File): Sink

    @Throws(IOException::class)
    fun move(from: File, to: File)

    @Throws(IOException::class)
    fun delete(file: File)

    fun exists(file: File): Boolean

    fun size(file: File): Long

    @Throws(IOException::class)
    fun createDirectories(dir: File)

}
