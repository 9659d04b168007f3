/*
 * Reads the log file for LoggerScreen on demand. Each LoggerIntent locates the file through
 * FileLoggingTree under the given directory and replaces the state with the file's full text.
 */
package com.jalrilio.aisdv1.presentation.screen.logger

import androidx.lifecycle.viewModelScope
import com.jalrilio.aisdv1.core.common.file.FileProviderDescriptor
import com.jalrilio.aisdv1.core.common.schedulers.DispatchersProvider
import com.jalrilio.aisdv1.core.log.FileLoggingTree
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import com.jalrilio.android.core.mvi.*
import kotlinx.coroutines.launch
import java.io.File

data class LoggerState(val text: String = "") : MviState

/** Reads the log file under [filesDir]. */
data class LoggerIntent(val filesDir: File) : MviIntent

class LoggerViewModel(
    private val dispatchersProvider: DispatchersProvider,
    private val fileProviderDescriptor: FileProviderDescriptor,
    router: MainRouter,
) : MviViewModel<LoggerState, LoggerIntent, EmptyEffect>(LoggerState()) {

    override fun processIntent(intent: LoggerIntent) {
        // The read runs on the io dispatcher within viewModelScope, keeping file access off the
        // main thread.
        viewModelScope.launch(dispatchersProvider.io) {
            val file = FileLoggingTree.file(intent.filesDir, fileProviderDescriptor)
            // A missing file gives an empty string, which the screen replaces with its empty-log
            // message.
            updateState { LoggerState(if (file.exists()) file.readText() else "") }
        }
    }
}
