package ru.drabeno.core.logger.internal

import ru.drabeno.core.logger.common.LogLevel
import ru.drabeno.core.logger.common.Logger

/**
 * Точка для доступа к фабрике [Logger]'ов.
 */
@PublishedApi
internal var LoggerFactory: (tag: String, level: LogLevel) -> Logger = { _, _ -> error("Logger not initialized") }
