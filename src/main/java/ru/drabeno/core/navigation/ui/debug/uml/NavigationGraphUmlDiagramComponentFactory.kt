package ru.drabeno.core.navigation.ui.debug.uml

import com.arkivanov.decompose.GenericComponentContext
import ru.drabeno.core.navigation.GenericNavigation

/**
 * Фабрика компонента UML диаграммы графа навигации. [navigation] вызывается только при создании компонента.
 */
public class NavigationGraphUmlDiagramComponentFactory<Ctx : GenericComponentContext<out Ctx>>(
    private val navigation: () -> GenericNavigation<Ctx>,
) {
    public fun create(context: Ctx): NavigationGraphUmlDiagramComponent<Ctx> =
        NavigationGraphUmlDiagramComponent(context, navigation())
}
