/*
 * Declares a public singleton object with no members or behavior.
 */
package ru.drabeno.core.di

public object Modules
