package ru.drabeno.core.example

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.resume
import org.kodein.di.DI
import org.kodein.di.direct
import ru.drabeno.core.di.Modules
import ru.drabeno.core.di.i
import ru.drabeno.core.navigation.GenericNavigation
import ru.drabeno.core.navigation.NavigationHost
import ru.drabeno.core.navigation.ScreenParams
import ru.drabeno.core.navigation.coreNavigation
import ru.drabeno.core.navigation.registration.GenericNavigationRegistrar
import ru.drabeno.core.navigation.registration.ScreenRegistration
import ru.drabeno.core.navigation.registration.bindGenericNavigation
import ru.drabeno.core.navigation.ui.debug.uml.NavigationGraphUmlDiagramComponentFactory
import ru.drabeno.core.navigation.ui.debug.uml.NavigationGraphUmlDiagramContent

/**
 * Example: shows the UML diagram of a small navigation graph in a desktop window.
 */
private object HomeParams : ScreenParams
private object CatalogParams : ScreenParams
private data class DetailsParams(val id: Int) : ScreenParams
private object AboutParams : ScreenParams

private class TabsHost : NavigationHost {
    override val screens = listOf(CatalogParams::class, DetailsParams::class)
}

private class HomeRegistrar : GenericNavigationRegistrar<ComponentContext> {
    override val screens = listOf(
        ScreenRegistration(HomeParams::class, "Start screen", navigationHosts = listOf(TabsHost())),
        ScreenRegistration(CatalogParams::class, hasDefaultParams = true),
        ScreenRegistration(DetailsParams::class, "One item"),
    )
}

private class AboutRegistrar : GenericNavigationRegistrar<ComponentContext> {
    override val screens = listOf(ScreenRegistration(AboutParams::class, "Shown by no host", hasDefaultParams = true))
}

public fun main() {
    val di = DI {
        import(Modules.coreNavigation<ComponentContext>())
        import(DI.Module("home") { bindGenericNavigation { HomeRegistrar() } })
        import(DI.Module("about") { bindGenericNavigation { AboutRegistrar() } })
    }
    di.direct.i<GenericNavigation<ComponentContext>>()
    val lifecycle = LifecycleRegistry()
    val component = di.direct.i<NavigationGraphUmlDiagramComponentFactory<ComponentContext>>()
        .create(DefaultComponentContext(lifecycle))
    lifecycle.resume()
    application(exitProcessOnExit = false) {
        Window(onCloseRequest = ::exitApplication, title = "Navigation graph") {
            MaterialTheme {
                Surface(Modifier.fillMaxSize()) { NavigationGraphUmlDiagramContent(component) }
            }
        }
    }
}
