package ru.drabeno.core.navigation.ui.debug.uml

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import kotlin.math.abs
import kotlin.math.roundToInt
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import ru.drabeno.core.navigation.GenericNavigation
import ru.drabeno.core.navigation.NavigationHost
import ru.drabeno.core.navigation.ScreenParams
import ru.drabeno.core.navigation.registration.GenericNavigationRegistrar
import ru.drabeno.core.navigation.registration.ScreenRegistration

class NavigationGraphUmlDiagramContentTest {
    @get:Rule
    val rule = createComposeRule()

    private object HomeParams : ScreenParams
    private object CatalogParams : ScreenParams
    private object DetailsParams : ScreenParams
    private object LonelyParams : ScreenParams
    private object IsolatedParams : ScreenParams

    private class TabsHost : NavigationHost {
        override val screens = listOf(CatalogParams::class, DetailsParams::class)
    }

    private class Registrar : GenericNavigationRegistrar<ComponentContext> {
        override val screens = listOf(
            ScreenRegistration(HomeParams::class, "Start", navigationHosts = listOf(TabsHost())),
            ScreenRegistration(CatalogParams::class, hasDefaultParams = true),
            ScreenRegistration(DetailsParams::class, navigationHosts = listOf(object : NavigationHost {
                override val screens = listOf(LonelyParams::class)
            })),
            ScreenRegistration(LonelyParams::class, hasDefaultParams = true),
            ScreenRegistration(IsolatedParams::class),
        )
    }

    @Test
    fun drawsNodesWithTheirLabelsAndLinesBetweenThem() {
        val component = NavigationGraphUmlDiagramComponentFactory { GenericNavigation(setOf(Registrar())) }
            .create(DefaultComponentContext(LifecycleRegistry()))
        var lineColor = Color.Unspecified
        rule.setContent {
            MaterialTheme {
                lineColor = MaterialTheme.colorScheme.outline
                Surface { NavigationGraphUmlDiagramContent(component) }
            }
        }

        listOf("HomeParams", "CatalogParams", "DetailsParams", "LonelyParams", "IsolatedParams", "Start", "TabsHost", "NoName")
            .forEach { rule.onNodeWithText(it).assertExists() }
        rule.onAllNodesWithText("hasDefaultParams=false").assertCountEquals(2)

        // DetailsParams has one child, so the line between them runs straight down from its centre.
        val parent = rule.onNodeWithText("DetailsParams").getBoundsInRoot()
        val child = rule.onNodeWithText("LonelyParams").getBoundsInRoot()
        val pixels = rule.onRoot().captureToImage().toPixelMap()
        val x = with(rule.density) { ((parent.left + parent.right) / 2).toPx() }.roundToInt()
        val ys = with(rule.density) { parent.bottom.toPx().roundToInt() until child.top.toPx().roundToInt() }
        val linePixels = ys.count { y ->
            (x - 1..x).any { pixels[it, y].let { c -> abs(c.red - lineColor.red) + abs(c.green - lineColor.green) + abs(c.blue - lineColor.blue) < 0.05f } }
        }
        assertTrue("line pixels: $linePixels", linePixels >= with(rule.density) { 16.dp.toPx() })
    }
}
