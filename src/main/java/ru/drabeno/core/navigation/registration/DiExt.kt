/*
 * Adds a registrar to the Kodein set bound for its context type, so every registrar added this way
 * resolves together.
 */
package ru.drabeno.core.navigation.registration

import com.arkivanov.decompose.GenericComponentContext
import org.kodein.di.DI
import org.kodein.di.DirectDIAware
import org.kodein.di.inBindSet
import org.kodein.di.provider

/**
 * Стандартный способ добавления навигации.
 */
public inline fun <reified Ctx : GenericComponentContext<out Ctx>, reified T : GenericNavigationRegistrar<Ctx>> DI.Builder.bindGenericNavigation(
    noinline block: DirectDIAware.() -> T,
) {
    // The set is keyed by GenericNavigationRegistrar<Ctx>, not T, so registrars of different
    // classes for one context share a set.
    inBindSet<GenericNavigationRegistrar<Ctx>> {
        // A provider binding calls block on each retrieval, creating a fresh registrar every time.
        add {
            provider { block() }
        }
    }
}
