package com.jalrilio.aisdv1.core.validation.dimension

import com.jalrilio.aisdv1.core.localization.R as LocalizationR

interface DimensionValidator {
    /** The message of what is wrong with [value] as an image width or height, or null. */
    operator fun invoke(value: String): Int?
}

class DimensionValidatorImpl : DimensionValidator {
    override fun invoke(value: String) = (value.toIntOrNull() ?: 0).let { size ->
        if (size < 64) LocalizationR.string.error_min_size else if (size > 2048) LocalizationR.string.error_max_size else null
    }
}
