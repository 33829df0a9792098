/*
 * Builds a coroutine scope that runs on Dispatchers.Main.immediate unless another context is
 * passed, and that is cancelled when the given lifecycle is destroyed.
 */
package ru.drabeno.core.decompose.components.utils

import com.arkivanov.essenty.lifecycle.Lifecycle
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

/**
 * Создает CoroutineScope привязанный к данному лайфсайклу.
 */
public fun Lifecycle.createCoroutineScope(context: CoroutineContext = Dispatchers.Main.immediate): CoroutineScope =
    LifecycleCoroutineScope(context, this)

@Suppress("FunctionName")
private fun LifecycleCoroutineScope(context: CoroutineContext, lifecycle: Lifecycle): CoroutineScope {
    val scope = CoroutineScope(context)
    // A lifecycle that is already DESTROYED cannot reach onDestroy again, so the scope is
    // cancelled at once and nothing launched in it runs.
    if (lifecycle.state == Lifecycle.State.DESTROYED) {
        scope.cancel()
    } else {
        lifecycle.subscribe(object : Lifecycle.Callbacks {
            override fun onDestroy() {
                scope.cancel()
            }
        })
    }
    return scope
}
