package com.jalrilio.aisdv1.domain.entity

/** Where a Horde request stands while it waits. */
data class HordeProcessStatus(val waitTimeSeconds: Int, val queuePosition: Int?)

/** The on-device engine's progress: step [current] of [total]. */
data class LocalDiffusionStatus(val current: Int, val total: Int)
