package ru.drabeno.core.logger.common

/**
 * Логгер, который выдает [ru.drabeno.core.logger.internal.LoggerFactory].
 */
public interface Logger
