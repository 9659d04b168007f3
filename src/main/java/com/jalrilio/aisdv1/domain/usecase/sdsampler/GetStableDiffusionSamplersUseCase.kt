/*
 * Declares how to get the available samplers as a list of strings.
 */
package com.jalrilio.aisdv1.domain.usecase.sdsampler

import io.reactivex.rxjava3.core.Single

interface GetStableDiffusionSamplersUseCase {
    operator fun invoke(): Single<List<String>>
}
