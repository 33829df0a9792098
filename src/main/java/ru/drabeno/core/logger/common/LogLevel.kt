package ru.drabeno.core.logger.common

/**
 * Уровень логирования.
 */
public enum class LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR,
}
