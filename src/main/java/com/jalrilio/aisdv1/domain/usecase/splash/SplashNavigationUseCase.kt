/*
 * Decides where the app goes after the splash screen: to home once setup is complete, and to
 * server setup otherwise.
 */
package com.jalrilio.aisdv1.domain.usecase.splash

import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import io.reactivex.rxjava3.core.Single

interface SplashNavigationUseCase {
    operator fun invoke(): Single<Action>

    enum class Action { LAUNCH_SERVER_SETUP, LAUNCH_HOME }
}

class SplashNavigationUseCaseImpl(
    private val preferenceManager: PreferenceManager,
) : SplashNavigationUseCase {

    /**
     * fromCallable reads setupComplete at subscribe time, so each new subscription sees the
     * current value.
     */
    override fun invoke(): Single<SplashNavigationUseCase.Action> = Single.fromCallable {
        if (preferenceManager.setupComplete) SplashNavigationUseCase.Action.LAUNCH_HOME
        else SplashNavigationUseCase.Action.LAUNCH_SERVER_SETUP
    }
}
