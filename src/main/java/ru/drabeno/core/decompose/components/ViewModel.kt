/*
 * Provides a base for component view models: each instance takes a state keeper and a UI lifecycle
 * flow staged in shared holders before construction, then clears those holders so each staged pair
 * serves one instance. All coroutine helpers run in one scope on the main dispatcher, which
 * onDestroy cancels. Lifecycle helpers turn the lifecycle flow into an "at least this state"
 * boolean stream that starts and stops work. Saveable flows restore their value from the state
 * keeper on creation and hand back their current value when state is saved.
 */
package ru.drabeno.core.decompose.components

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.statekeeper.StateKeeper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Базовый класс View Model, соответствующей decompose компоненту.
 *
 * Создание вью модели без заранее подготовленных [StateKeeper] и UI Lifecycle кинет
 * [WrongViewModelUsageException].
 */
public abstract class ViewModel {
    /**
     * Основной [CoroutineScope] вью модели. Очищается в [onDestroy].
     */
    protected val viewModelScope: CoroutineScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

    @PublishedApi
    internal val stateKeeper: StateKeeper

    init {
        // Property initializers and init blocks run in declaration order, so the staged keeper is
        // read and cleared before uiLifecycle below is read; a missing keeper throws here.
        stateKeeper = WhileConstructedViewModelStateKeeper ?: throw WrongViewModelUsageException()
        WhileConstructedViewModelStateKeeper = null
    }

    private val uiLifecycle: StateFlow<Lifecycle.State> =
        WhileConstructedViewModelUiLifecycle ?: throw WrongViewModelUsageException()

    init {
        // Clearing after the read means a later construction without freshly staged values throws
        // instead of reusing this lifecycle.
        WhileConstructedViewModelUiLifecycle = null
    }

    /**
     * Обработать flow и положить результат в [StateFlow].
     */
    protected fun <T> Flow<T>.stateIn(
        initialValue: T,
        started: SharingStarted = SharingStarted.Eagerly,
    ): StateFlow<T> {
        // With the default Eagerly, collection starts at once and lasts until onDestroy cancels
        // the scope, whether or not the result is observed.
        return stateIn(viewModelScope, started, initialValue)
    }

    /**
     * Shortcut для viewModelScope.launch
     */
    protected fun launch(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit,
    ) {
        viewModelScope.launch(context, start, block)
    }

    /**
     * Подписаться/отписаться при достижении минимального UI Lifecycle [lifecycleState].
     */
    protected fun <T> Flow<T>.resubscribeOnUiLifecycle(lifecycleState: Lifecycle.State): Flow<T> {
        // Example with threshold STARTED: states CREATED, STARTED, RESUMED, STARTED, CREATED map
        // to false, true, true, true, false, and distinctUntilChanged leaves false, true, false,
        // so the source is collected once, from STARTED until it drops below.
        return uiLifecycle
            .map { it >= lifecycleState }
            .distinctUntilChanged()
            .flatMapLatest { needSubscribe ->
                if (needSubscribe) {
                    this@resubscribeOnUiLifecycle
                } else {
                    emptyFlow()
                }
            }
    }

    /**
     * Перезапускать (отменяя текущий, если есть) [block] при достижении минимального UI Lifecycle [lifecycleState].
     */
    protected fun relaunchOnUiLifecycle(lifecycleState: Lifecycle.State, block: suspend () -> Unit) {
        launch {
            // collectLatest cancels a running block as soon as the state falls below the
            // threshold, and starts it anew when the threshold is reached again.
            uiLifecycle
                .map { it >= lifecycleState }
                .distinctUntilChanged()
                .collectLatest { needLaunch ->
                    if (needLaunch) {
                        block()
                    }
                }
        }
    }

    /**
     * State flow, который автоматически сохраняет и восстанавливает свое состояние.
     */
    protected inline fun <reified T : Any> saveableStateFlow(key: String, initialValue: () -> T): MutableStateFlow<T> {
        // Wrapping T in Holder builds the serializer used both to read and to save this key.
        val serializer = Holder.serializer(Json.serializersModule.serializer<T>())
        // consume gives null when nothing was saved under the key, and only then is initialValue
        // evaluated.
        val value = stateKeeper.consume(key, serializer)?.data ?: initialValue()
        val stateFlow = MutableStateFlow(value)
        // The lambda runs at save time, so it saves whatever the flow holds then, not the initial
        // value.
        stateKeeper.register(key = key, serializer) { Holder(stateFlow.value) }
        return stateFlow
    }

    /**
     * State flow, который автоматически сохраняет и восстанавливает свое состояние.
     */
    protected inline fun <reified T : Any> saveableStateFlow(key: String, initialValue: T): MutableStateFlow<T> {
        val serializer = Holder.serializer(Json.serializersModule.serializer<T>())
        // Same as above, except the caller's initial value is already computed even when a saved
        // one is restored.
        val value = stateKeeper.consume(key, serializer)?.data ?: initialValue
        val stateFlow = MutableStateFlow(value)
        stateKeeper.register(key = key, serializer) { Holder(stateFlow.value) }
        return stateFlow
    }

    /**
     * Отменяет [viewModelScope] при уничтожении вью модели.
     */
    internal fun onDestroy() {
        // After this, coroutines started through launch, stateIn or relaunchOnUiLifecycle are
        // cancelled at once.
        viewModelScope.cancel()
    }

    @Serializable
    @PublishedApi
    internal data class Holder<T>(val data: T)
}
