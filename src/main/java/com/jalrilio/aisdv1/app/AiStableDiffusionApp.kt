package com.jalrilio.aisdv1.app

import android.app.Application
import com.jalrilio.aisdv1.app.di.appModules
import com.jalrilio.aisdv1.core.log.FileLoggingTree
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class AiStableDiffusionApp : Application() {
    override fun onCreate() {
        super.onCreate()
        FileLoggingTree.plant(filesDir)
        // A test host creates the application once per test; the previous graph goes with it.
        stopKoin()
        startKoin {
            modules(module { single { this@AiStableDiffusionApp } })
            modules(appModules)
        }
    }
}
