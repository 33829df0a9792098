/*
 * Resolves ksp/sources/kotlin under the parent of a compilation result's output directory.
 */
package ru.drabeno.core.ksp.test

import com.tschuchort.compiletesting.JvmCompilationResult
import java.io.File

val JvmCompilationResult.kspSourceFileDirectory: File
    get() = outputDirectory.parentFile.resolve("ksp/sources/kotlin")
