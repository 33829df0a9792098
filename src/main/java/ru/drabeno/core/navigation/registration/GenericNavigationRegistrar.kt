package ru.drabeno.core.navigation.registration

import com.arkivanov.decompose.GenericComponentContext

/**
 * Регистрирует экраны навигации для контекста [Ctx]. Добавляется в DI через [bindGenericNavigation].
 */
public interface GenericNavigationRegistrar<Ctx : GenericComponentContext<out Ctx>> {
    /**
     * Экраны, которые регистрирует этот регистратор.
     */
    public val screens: List<ScreenRegistration>
}
