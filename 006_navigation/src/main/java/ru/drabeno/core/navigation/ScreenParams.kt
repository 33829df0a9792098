package ru.drabeno.core.navigation

/**
 * Типизированные параметры экрана.
 */
public interface ScreenParams
