package com.jalrilio.aisdv1.app.di

val appModules = listOf(
    coreModule,
    storageModule,
    connectModule,
    generationModule,
    textToImageModule,
    galleryModule,
    settingsModule,
)
