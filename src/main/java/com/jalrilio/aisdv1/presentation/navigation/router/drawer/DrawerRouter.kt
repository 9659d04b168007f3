/*
 * Lets any caller open or close the home drawer through a shared subject.
 */
package com.jalrilio.aisdv1.presentation.navigation.router.drawer

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

interface DrawerRouter {
    fun observe(): Observable<Boolean>
    fun openDrawer()
    fun closeDrawer()
}

/** Emits true to open the home screens' drawer, false to close it. */
class DrawerRouterImpl : DrawerRouter {

    /**
     * A PublishSubject holds no last value, so a subscriber that arrives later does not see
     * earlier open or close calls.
     */
    private val effects = PublishSubject.create<Boolean>()

    override fun observe(): Observable<Boolean> = effects

    override fun openDrawer() = effects.onNext(true)

    override fun closeDrawer() = effects.onNext(false)
}
