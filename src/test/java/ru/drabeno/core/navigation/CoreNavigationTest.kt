package ru.drabeno.core.navigation

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.kodein.di.DI
import org.kodein.di.direct
import ru.drabeno.core.di.Modules
import ru.drabeno.core.di.i
import ru.drabeno.core.navigation.registration.GenericNavigationRegistrar
import ru.drabeno.core.navigation.registration.ScreenRegistration
import ru.drabeno.core.navigation.registration.bindGenericNavigation
import ru.drabeno.core.navigation.ui.debug.uml.NavigationGraphUmlDiagramComponentFactory
import ru.drabeno.core.navigation.ui.debug.uml.NavigationGraphUmlNodeInfo

class CoreNavigationTest {
    private object RootParams : ScreenParams
    private object FirstParams : ScreenParams
    private object SecondParams : ScreenParams
    private object LonelyParams : ScreenParams

    private class Host(vararg screens: kotlin.reflect.KClass<out ScreenParams>) : NavigationHost {
        override val screens = screens.toList()
    }

    private class Registrar(vararg screens: ScreenRegistration) : GenericNavigationRegistrar<ComponentContext> {
        override val screens = screens.toList()
    }

    private fun NavigationGraphUmlNodeInfo.tree(): String =
        name + (if (isPartOfMainGraph()) "" else "*") +
            children.joinToString(prefix = "(", postfix = ")") { it.tree() }.removeSuffix("()")

    @Test
    fun navigationAndDiagramAreBuiltFromEveryRegistrar() {
        val di = DI {
            import(Modules.coreNavigation<ComponentContext>())
            import(
                DI.Module("root") {
                    bindGenericNavigation {
                        Registrar(
                            ScreenRegistration(RootParams::class, navigationHosts = listOf(Host(FirstParams::class))),
                            ScreenRegistration(LonelyParams::class),
                        )
                    }
                },
            )
            import(
                DI.Module("features") {
                    bindGenericNavigation {
                        Registrar(
                            ScreenRegistration(FirstParams::class, navigationHosts = listOf(Host(SecondParams::class))),
                            ScreenRegistration(SecondParams::class, navigationHosts = listOf(Host(FirstParams::class))),
                        )
                    }
                },
            )
        }

        val navigation = di.direct.i<GenericNavigation<ComponentContext>>()
        assertEquals(
            setOf(RootParams::class, LonelyParams::class, FirstParams::class, SecondParams::class),
            navigation.screens.map { it.paramsClass }.toSet(),
        )

        val component = di.direct.i<NavigationGraphUmlDiagramComponentFactory<ComponentContext>>()
            .create(DefaultComponentContext(LifecycleRegistry()))
        assertEquals(
            setOf("RootParams(FirstParams(SecondParams))", "LonelyParams*"),
            component.roots.map { it.tree() }.toSet(),
        )
    }
}
