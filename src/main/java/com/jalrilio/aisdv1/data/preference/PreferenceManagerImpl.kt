package com.jalrilio.aisdv1.data.preference

import android.content.SharedPreferences
import com.jalrilio.aisdv1.domain.entity.ServerSource
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PreferenceManagerImpl(private val preferences: SharedPreferences) : PreferenceManager {

    private val changes = BehaviorSubject.createDefault<PreferenceManager>(this)

    override var setupComplete by boolean(false)
    override var source: ServerSource
        get() = ServerSource.valueOf(preferences.getString(KEY_SOURCE, null) ?: ServerSource.AUTOMATIC1111.name)
        set(value) = edit { putString(KEY_SOURCE, value.name) }
    override var automatic1111ServerUrl by string()
    override var automatic1111Login by string()
    override var automatic1111Password by string()
    override var swarmServerUrl by string()
    override var swarmModel by string()
    override var hordeApiKey by string()
    override var huggingFaceApiKey by string()
    override var huggingFaceModel by string("prompthero/openjourney-v4")
    override var openAiApiKey by string()
    override var stabilityAiApiKey by string()
    override var stabilityAiEngineId by string("stable-diffusion-v1-6")
    override var localModelId by string()
    override var mediaPipeModelId by string()
    override var sdModel by string()
    override var autoSaveAiResults by boolean(true)
    override var backgroundGeneration by boolean(false)
    override var designDarkTheme by boolean(false)
    override var designUseSystemDarkTheme by boolean(true)
    override var developerMode by boolean(false)

    override fun observe(): Flowable<PreferenceManager> = changes.toFlowable(BackpressureStrategy.LATEST)

    private fun edit(block: SharedPreferences.Editor.() -> Unit) {
        preferences.edit().apply(block).apply()
        changes.onNext(this)
    }

    private fun string(default: String = "") = object : ReadWriteProperty<Any, String> {
        override fun getValue(thisRef: Any, property: KProperty<*>) =
            preferences.getString(property.name, default) ?: default

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) =
            edit { putString(property.name, value) }
    }

    private fun boolean(default: Boolean) = object : ReadWriteProperty<Any, Boolean> {
        override fun getValue(thisRef: Any, property: KProperty<*>) =
            preferences.getBoolean(property.name, default)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) =
            edit { putBoolean(property.name, value) }
    }

    private companion object {
        const val KEY_SOURCE = "source"
    }
}
