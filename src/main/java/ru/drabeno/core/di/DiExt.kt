/*
 * Shortens direct Kodein retrieval: the reified type parameter selects the binding, and the
 * optional tag defaults to null.
 */
package ru.drabeno.core.di

import org.kodein.di.DirectDIAware
import org.kodein.di.instance

public inline fun <reified T : Any> DirectDIAware.i(tag: Any? = null): T = instance(tag)
