package ru.drabeno.core.decompose.components.utils

import com.arkivanov.decompose.value.MutableValue
import com.arkivanov.decompose.value.Value
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Превращает [StateFlow] в [Value], который следует за flow, пока жив [scope].
 */
public fun <T : Any> StateFlow<T>.asValue(scope: CoroutineScope): Value<T> {
    val value = MutableValue(this.value)
    scope.launch { collect { value.value = it } }
    return value
}
