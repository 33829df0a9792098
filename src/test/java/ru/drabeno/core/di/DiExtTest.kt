package ru.drabeno.core.di

import org.junit.Assert.assertEquals
import org.junit.Test
import org.kodein.di.DI
import org.kodein.di.bindInstance
import org.kodein.di.direct

class DiExtTest {
    @Test
    fun resolvesUntaggedAndTaggedBindings() {
        val di = DI {
            bindInstance { "plain" }
            bindInstance(tag = "tagged") { "with tag" }
        }
        assertEquals("plain", di.direct.i<String>())
        assertEquals("with tag", di.direct.i<String>("tagged"))
    }
}
