/*
 * Declares the settings every layer reads and writes as plain properties. The generation and
 * interrupt use cases read source on each call, and the repositories read URLs, keys and model ids
 * on each request. Changes therefore apply from the next request on.
 */
package com.jalrilio.aisdv1.domain.preference

import com.jalrilio.aisdv1.domain.entity.ServerSource
import io.reactivex.rxjava3.core.Flowable

/** The app's settings; [observe] emits the manager again after each change. */
interface PreferenceManager {
    var setupComplete: Boolean
    var source: ServerSource
    var automatic1111ServerUrl: String
    var automatic1111Login: String
    var automatic1111Password: String
    var swarmServerUrl: String
    var swarmModel: String
    var hordeApiKey: String
    var huggingFaceApiKey: String
    var huggingFaceModel: String
    var openAiApiKey: String
    var stabilityAiApiKey: String
    var stabilityAiEngineId: String
    var localModelId: String
    var mediaPipeModelId: String
    var sdModel: String
    var autoSaveAiResults: Boolean
    var backgroundGeneration: Boolean
    var designDarkTheme: Boolean
    var designUseSystemDarkTheme: Boolean
    var developerMode: Boolean

    fun observe(): Flowable<PreferenceManager>
}
