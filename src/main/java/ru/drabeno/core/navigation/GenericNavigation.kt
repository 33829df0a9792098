package ru.drabeno.core.navigation

import com.arkivanov.decompose.GenericComponentContext
import ru.drabeno.core.navigation.registration.GenericNavigationRegistrar
import ru.drabeno.core.navigation.registration.ScreenRegistration

/**
 * Навигация, собранная из всех [GenericNavigationRegistrar] контекста [Ctx].
 */
public class GenericNavigation<Ctx : GenericComponentContext<out Ctx>>(
    registrars: Set<GenericNavigationRegistrar<Ctx>>,
) {
    /**
     * Экраны всех регистраторов.
     */
    public val screens: List<ScreenRegistration> = registrars.flatMap { it.screens }
}
