package ru.drabeno.core.navigation

import kotlin.reflect.KClass

/**
 * Место на экране, в котором показываются другие экраны.
 */
public interface NavigationHost {
    /**
     * Классы параметров экранов, которые показывает этот хост.
     */
    public val screens: List<KClass<out ScreenParams>>
}
