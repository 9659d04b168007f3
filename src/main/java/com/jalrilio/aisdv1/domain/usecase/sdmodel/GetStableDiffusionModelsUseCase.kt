/*
 * Declares how to list the server's models, each paired with a flag that marks the selected one.
 */
package com.jalrilio.aisdv1.domain.usecase.sdmodel

import com.jalrilio.aisdv1.domain.entity.StableDiffusionModel
import io.reactivex.rxjava3.core.Single

interface GetStableDiffusionModelsUseCase {
    /** The server's models, each with whether it is the selected one. */
    operator fun invoke(): Single<List<Pair<StableDiffusionModel, Boolean>>>
}
