package ru.drabeno.core.ksp.test

import com.google.devtools.ksp.processing.Dependencies
import com.google.devtools.ksp.processing.Resolver
import com.google.devtools.ksp.processing.SymbolProcessor
import com.google.devtools.ksp.processing.SymbolProcessorEnvironment
import com.google.devtools.ksp.processing.SymbolProcessorProvider
import com.google.devtools.ksp.symbol.KSAnnotated
import com.tschuchort.compiletesting.KotlinCompilation
import com.tschuchort.compiletesting.SourceFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PrepareCompilationTest {
    /**
     * Writes one Kotlin file that lists the classes of the compiled sources.
     */
    private class ClassListProcessor(private val environment: SymbolProcessorEnvironment) : SymbolProcessor {
        private var written = false

        override fun process(resolver: Resolver): List<KSAnnotated> {
            if (!written) {
                written = true
                val names = resolver.getAllFiles().flatMap { it.declarations }.joinToString { it.simpleName.asString() }
                environment.codeGenerator.createNewFile(Dependencies(false), "generated", "ClassList").writer().use {
                    it.write("package generated\n\nval classList = \"$names\"\n")
                }
            }
            return emptyList()
        }
    }

    @Test
    fun compilesSourcesWithProcessorAndFindsGeneratedSource() {
        val provider = object : SymbolProcessorProvider {
            override fun create(environment: SymbolProcessorEnvironment) = ClassListProcessor(environment)
        }
        val result = prepareCompilation(provider, SourceFile.kotlin("Hello.kt", "class Hello"))

        assertEquals(result.messages, KotlinCompilation.ExitCode.OK, result.exitCode)
        assertTrue(result.kspSourceFileDirectory.resolve("generated/ClassList.kt").readText().contains("\"Hello\""))
        result.classLoader.loadClass("generated.ClassListKt")
    }
}
