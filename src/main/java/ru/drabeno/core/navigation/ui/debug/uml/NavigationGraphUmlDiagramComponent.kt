package ru.drabeno.core.navigation.ui.debug.uml

import com.arkivanov.decompose.GenericComponentContext
import kotlin.reflect.KClass
import ru.drabeno.core.decompose.components.GenericComponent
import ru.drabeno.core.navigation.GenericNavigation
import ru.drabeno.core.navigation.registration.ScreenRegistration

/**
 * Компонент UML диаграммы графа навигации.
 */
public class NavigationGraphUmlDiagramComponent<Ctx : GenericComponentContext<out Ctx>>(
    context: Ctx,
    navigation: GenericNavigation<Ctx>,
) : GenericComponent<Ctx>(context) {
    private val screens = navigation.screens.associateBy { it.paramsClass }
    private val shownScreens = screens.values.flatMapTo(HashSet()) { screen -> screen.shownScreens() }

    /**
     * Корни деревьев: экраны, которые не показывает ни один хост.
     */
    internal val roots: List<NavigationGraphUmlNodeInfo> =
        screens.values.filter { it.paramsClass !in shownScreens }.map { node(it, emptySet()) }

    private fun ScreenRegistration.shownScreens() = navigationHosts.flatMap { it.screens }.distinct()

    /**
     * Экран, уже стоящий на пути [path] от корня, не повторяется, так что цикл обрывается.
     */
    private fun node(screen: ScreenRegistration, path: Set<KClass<*>>): NavigationGraphUmlNodeInfo {
        val childPath = path + screen.paramsClass
        return NavigationGraphUmlNodeInfo(
            name = screen.paramsClass.simpleName ?: "NoName",
            description = screen.description,
            hasDefaultParams = screen.hasDefaultParams,
            navigationHosts = screen.navigationHosts,
            children = screen.shownScreens()
                .filter { it !in childPath }
                .mapNotNull { screens[it] }
                .map { node(it, childPath) },
            isShownByHost = screen.paramsClass in shownScreens,
        )
    }
}
