/*
 * One model entry as Automatic1111Repository returns it, with title, names, hashes, file and
 * config.
 */
package com.jalrilio.aisdv1.domain.entity

data class StableDiffusionModel(
    val title: String,
    val modelName: String,
    val hash: String,
    val sha256: String,
    val filename: String,
    val config: String,
)
