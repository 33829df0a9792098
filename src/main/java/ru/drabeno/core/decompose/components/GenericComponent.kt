/*
 * Base for components that launch coroutines in a scope cancelled on lifecycle destruction, and
 * that obtain view models surviving component recreation through the instance keeper. Each view
 * model gets a state keeper dispatcher, restored from and saved to the component's state keeper
 * under one key. It also gets a state flow that mirrors the component lifecycle.
 */
package ru.drabeno.core.decompose.components

import com.arkivanov.decompose.GenericComponentContext
import com.arkivanov.decompose.value.Value
import com.arkivanov.essenty.instancekeeper.getOrCreate
import com.arkivanov.essenty.statekeeper.SerializableContainer
import com.arkivanov.essenty.statekeeper.StateKeeperDispatcher
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.drabeno.core.decompose.components.utils.asValue
import ru.drabeno.core.decompose.components.utils.createCoroutineScope

/**
 * Базовый класс компонент.
 */
public abstract class GenericComponent<Ctx : GenericComponentContext<out Ctx>>(protected val context: Ctx) {
    /**
     * Created at construction, so every coroutine started through launch is cancelled once this
     * lifecycle reaches DESTROYED.
     */
    protected val scope: CoroutineScope = context.lifecycle.createCoroutineScope()

    protected fun launch(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit,
    ) {
        scope.launch(context, start, block)
    }

    protected fun <T : Any> StateFlow<T>.asValue(): Value<T> {
        return asValue(scope)
    }

    /**
     * Only the first call for a key builds the model; the key is the factory lambda's class name.
     * Later calls, for example after the component is recreated, reuse the held model and rewire
     * saving and lifecycle updates to the current context.
     */
    protected fun <T : ViewModel> viewModel(factory: () -> T): T {
        val key = factory::class.toString()
        val holder = context.instanceKeeper.getOrCreate(key) {
            val viewModelStateKeeper = StateKeeperDispatcher(
                context.stateKeeper.consume(key, SerializableContainer.serializer()),
            )

            val viewModelUiLifecycle = MutableStateFlow(context.lifecycle.state)

            // The globals are set only while factory() runs, and finally clears them even if it
            // throws, so no later construction sees stale values.
            val model = try {
                WhileConstructedViewModelStateKeeper = viewModelStateKeeper
                WhileConstructedViewModelUiLifecycle = viewModelUiLifecycle
                factory()
            } finally {
                WhileConstructedViewModelStateKeeper = null
                WhileConstructedViewModelUiLifecycle = null
            }

            ViewModelHolder(
                model,
                viewModelStateKeeper,
                StateFlowLifecycleCallbacks(viewModelUiLifecycle),
            )
        }
        context.stateKeeper.register(key, SerializableContainer.serializer()) { holder.viewModelStateKeeper.save() }
        context.lifecycle.subscribe(holder.viewModelUiLifecycle)
        return holder.viewModel
    }
}
