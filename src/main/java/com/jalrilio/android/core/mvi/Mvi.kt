/*
 * Base for the app's MVI view models. A subclass keeps its state in a StateFlow that changes only
 * through updateState, and sends one-off effects through a channel. It handles intents by
 * overriding processIntent and ties its Rx subscriptions to the view model's lifetime.
 */
package com.jalrilio.android.core.mvi

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

interface MviState
interface MviIntent
interface MviEffect

object EmptyState : MviState
object EmptyIntent : MviIntent
object EmptyEffect : MviEffect

/** State held in a flow, intents handled by [processIntent], effects delivered once each. */
abstract class MviViewModel<S : MviState, I : MviIntent, E : MviEffect>(initialState: S) : ViewModel() {

    private val mutableState = MutableStateFlow(initialState)
    val state: StateFlow<S> = mutableState.asStateFlow()

    private val effects = Channel<E>(Channel.BUFFERED)
    val effect: Flow<E> = effects.receiveAsFlow()

    private val disposables = CompositeDisposable()

    protected val currentState: S
        get() = mutableState.value

    /**
     * update retries the lambda when another thread changed the state first, so the mutation may
     * run more than once. A result equal to the current state emits nothing.
     */
    protected fun updateState(mutation: (S) -> S) = mutableState.update(mutation)

    protected fun emitEffect(effect: E) {
        // trySend never suspends. When the default buffer is full the effect is dropped, and
        // receiveAsFlow hands each effect to only one collector.
        effects.trySend(effect)
    }

    open fun processIntent(intent: I) = Unit

    protected fun Disposable.addToDisposable() = disposables.add(this)

    override fun onCleared() {
        // clear disposes every added subscription, so Rx callbacks stop updating state once the
        // view model is gone.
        disposables.clear()
        super.onCleared()
    }
}
