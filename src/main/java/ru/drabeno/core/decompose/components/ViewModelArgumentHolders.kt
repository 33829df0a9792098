/*
 * Hold the state keeper and lifecycle flow of the view model under construction, and are set only
 * while GenericComponent.viewModel runs its factory.
 */
package ru.drabeno.core.decompose.components

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.statekeeper.StateKeeper
import kotlinx.coroutines.flow.StateFlow

internal var WhileConstructedViewModelStateKeeper: StateKeeper? = null
internal var WhileConstructedViewModelUiLifecycle: StateFlow<Lifecycle.State>? = null
