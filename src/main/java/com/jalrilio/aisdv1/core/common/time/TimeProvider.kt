package com.jalrilio.aisdv1.core.common.time

interface TimeProvider {
    fun currentTimeMillis(): Long
}

class TimeProviderImpl : TimeProvider {
    override fun currentTimeMillis() = System.currentTimeMillis()
}
