/*
 * Builds a DI module that gathers navigation registrars into a set, creates one GenericNavigation
 * from them, and passes it to the diagram factory through a captured variable, so the navigation
 * singleton must be resolved before the factory's lambda runs.
 */
package ru.drabeno.core.navigation

import com.arkivanov.decompose.GenericComponentContext
import org.kodein.di.DI
import org.kodein.di.bindSet
import org.kodein.di.bindSingleton
import org.kodein.di.instance
import ru.drabeno.core.di.Modules
import ru.drabeno.core.navigation.registration.GenericNavigationRegistrar
import ru.drabeno.core.navigation.ui.debug.uml.NavigationGraphUmlDiagramComponentFactory

/**
 * Модуль DI для роутинга.
 */
public inline fun <reified Ctx : GenericComponentContext<Ctx>> Modules.coreNavigation(): DI.Module {
    return DI.Module("core-navigation") {
        // Declares the set that other modules fill with registrars.
        bindSet<GenericNavigationRegistrar<Ctx>>()

        // Запоминаем созданную навигацию, чтобы отдать её фабрике диаграмм.
        var navigation: GenericNavigation<Ctx>? = null
        // The lambda is invoked at most once per module instance.
        bindSingleton {
            GenericNavigation(instance<Set<GenericNavigationRegistrar<Ctx>>>())
                .also { navigation = it }
        }

        // Генерация диаграмм.
        bindSingleton { NavigationGraphUmlDiagramComponentFactory { navigation!! } }
    }
}
