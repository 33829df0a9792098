package ru.drabeno.core.navigation.registration

import kotlin.reflect.KClass
import ru.drabeno.core.navigation.NavigationHost
import ru.drabeno.core.navigation.ScreenParams

/**
 * Зарегистрированный экран.
 */
public class ScreenRegistration(
    /**
     * Класс параметров экрана.
     */
    public val paramsClass: KClass<out ScreenParams>,
    public val description: String? = null,
    public val hasDefaultParams: Boolean = false,
    /**
     * Хосты, в которых экран показывает другие экраны.
     */
    public val navigationHosts: List<NavigationHost> = emptyList(),
)
