package ru.drabeno.core.logger.internal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import ru.drabeno.core.logger.common.LogLevel
import ru.drabeno.core.logger.common.Logger

class LoggerFactoryTest {
    @Test
    fun failsBeforeInitializationAndHandsOutLoggersAfter() {
        val error = assertThrows(IllegalStateException::class.java) { LoggerFactory("tag", LogLevel.INFO) }
        assertEquals("Logger not initialized", error.message)

        val initial = LoggerFactory
        val loggers = mutableMapOf<Pair<String, LogLevel>, Logger>()
        try {
            LoggerFactory = { tag, level -> loggers.getOrPut(tag to level) { object : Logger {} } }
            assertSame(LoggerFactory("tag", LogLevel.DEBUG), loggers["tag" to LogLevel.DEBUG])
        } finally {
            LoggerFactory = initial
        }
    }
}
