package ru.drabeno.core.decompose.components

/**
 * Вью модель создана не через [GenericComponent.viewModel].
 */
public class WrongViewModelUsageException : IllegalStateException("ViewModel must be created by GenericComponent.viewModel()")
