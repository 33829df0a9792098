package ru.drabeno.core.navigation.ui.debug.uml

import ru.drabeno.core.navigation.NavigationHost

/**
 * Узел UML диаграммы графа навигации.
 */
internal data class NavigationGraphUmlNodeInfo(
    val name: String,
    val description: String?,
    val hasDefaultParams: Boolean,
    val navigationHosts: List<NavigationHost>,
    val children: List<NavigationGraphUmlNodeInfo>,
    private val isShownByHost: Boolean,
) {
    /**
     * Экран вне основного графа никто не показывает, и сам он никого не показывает.
     */
    fun isPartOfMainGraph(): Boolean = isShownByHost || children.isNotEmpty()
}
