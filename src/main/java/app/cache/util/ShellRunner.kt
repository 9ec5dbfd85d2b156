package app.cache.util

import app.cache.core.diagnostics.log.Logger
import app.common.strings.codec.impl.StringDecoder
import com.vivo.secboxsdk.strings.StringDecryptor
import java.io.IOException
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask

object ShellRunner {
    class CommandException(message: String) : Exception(message)

    @Throws(IOException::class, CommandException::class)
    fun runCommand(command: String): String {
        return this.execCommand(command.trim().split(Regex("\\s+")).toTypedArray())
    }

    // Any output on stderr is treated as a failure of the command.
    @Throws(IOException::class, CommandException::class)
    fun execCommand(command: Array<String>): String {
        val process = Runtime.getRuntime().exec(command)
        // stdout is read beside stderr, so that a full stdout pipe does not stop the command
        val stdOutReader = FutureTask<String> { process.inputStream.bufferedReader().readText() }
        Thread(stdOutReader).start()

        val errOut = process.errorStream.bufferedReader().readText()
        val errMsg = StringDecoder.decode(
            byteArrayOf(),
            168
        ) + errOut
        Logger.logError(
            StringDecoder.decode(
                byteArrayOf(),
                232
            ),
            errMsg
        )
        if (errOut.isNotEmpty()) {
            throw CommandException(errOut)
        }

        val stdOut = try {
            stdOutReader.get()
        } catch (e: ExecutionException) {
            throw e.cause ?: e
        }
        val outMsg = StringDecoder.decode(
            byteArrayOf(),
            118
        ) + stdOut
        Logger.log(
            StringDecryptor.decode(
                byteArrayOf(),
                17
            ),
            outMsg
        )

        return stdOut
    }
}
