/*
 * Runs a compilation of the given sources with one symbol processor under KSP2 and returns the
 * compilation result, which tests can inspect.
 */
package ru.drabeno.core.ksp.test

import com.google.devtools.ksp.processing.SymbolProcessorProvider
import com.tschuchort.compiletesting.JvmCompilationResult
import com.tschuchort.compiletesting.KotlinCompilation
import com.tschuchort.compiletesting.SourceFile
import com.tschuchort.compiletesting.symbolProcessorProviders
import com.tschuchort.compiletesting.useKsp2

fun prepareCompilation(
    symbolProcessorProvider: SymbolProcessorProvider,
    vararg sourceFiles: SourceFile,
): JvmCompilationResult = KotlinCompilation().apply {
    useKsp2()
    sources += sourceFiles
    symbolProcessorProviders += symbolProcessorProvider
    // Passes the host classpath to the compiler, so sources can use the libraries available here.
    inheritClassPath = true
}.compile()
