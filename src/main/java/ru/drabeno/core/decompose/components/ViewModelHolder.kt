/*
 * Instance-keeper entry that bundles a view model with its state dispatcher and lifecycle
 * callbacks, and forwards its own destruction to the view model's onDestroy.
 */
package ru.drabeno.core.decompose.components

import com.arkivanov.essenty.instancekeeper.InstanceKeeper
import com.arkivanov.essenty.statekeeper.StateKeeperDispatcher

internal class ViewModelHolder<T : ViewModel>(
    val viewModel: T,
    val viewModelStateKeeper: StateKeeperDispatcher,
    val viewModelUiLifecycle: StateFlowLifecycleCallbacks,
) : InstanceKeeper.Instance {
    override fun onDestroy() {
        viewModel.onDestroy()
    }
}
