package ru.drabeno.core.navigation

/**
 * Интерфейс для объекта параметров экрана. Может быть использован в кейсах, когда экрану нужно передать в конструктор
 * некоторые параметры.
 */
public interface ScreenParams
