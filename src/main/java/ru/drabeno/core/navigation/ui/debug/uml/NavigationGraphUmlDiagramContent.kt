package ru.drabeno.core.navigation.ui.debug.uml

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.drabeno.core.uikit.graph.TreeGraph

/**
 * Рисует UML диаграмму графа навигации: дерево от каждого корня.
 */
@Composable
public fun NavigationGraphUmlDiagramContent(
    component: NavigationGraphUmlDiagramComponent<*>,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .horizontalScroll(rememberScrollState())
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(32.dp),
        verticalAlignment = Alignment.Top,
    ) {
        component.roots.forEach { root ->
            TreeGraph(root, children = { it.children }, lineColor = MaterialTheme.colorScheme.outline) {
                NavigationGraphUmlDiagramElementContent(it)
            }
        }
    }
}
