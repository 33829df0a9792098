package ru.drabeno.core.uikit.graph

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

private val HorizontalSpacing = 16.dp
private val VerticalSpacing = 32.dp
private val LineWidth = 2.dp

/**
 * Дерево: [node] над рядом поддеревьев своих детей, соединенный с каждым из них линией цвета [lineColor].
 */
@Composable
public fun <T> TreeGraph(
    node: T,
    children: (T) -> List<T>,
    lineColor: Color,
    modifier: Modifier = Modifier,
    nodeContent: @Composable (T) -> Unit,
) {
    // Filled while placing, read while drawing.
    var points by remember { mutableStateOf<Points?>(null) }
    Layout(
        content = {
            nodeContent(node)
            children(node).forEach { TreeGraph(it, children, lineColor, nodeContent = nodeContent) }
        },
        modifier = modifier.drawBehind {
            points?.run {
                childCentersX.forEach { childX ->
                    drawLine(
                        color = lineColor,
                        start = Offset(centerRootX.toFloat(), endRootY.toFloat()),
                        end = Offset(childX.toFloat(), startChildY.toFloat()),
                        strokeWidth = LineWidth.toPx(),
                    )
                }
            }
        },
    ) { measurables, _ ->
        val root = measurables.first().measure(Constraints())
        val subtrees = measurables.drop(1).map { it.measure(Constraints()) }
        val spacing = HorizontalSpacing.roundToPx()
        val rowWidth = subtrees.sumOf { it.width } + spacing * (subtrees.size - 1).coerceAtLeast(0)
        val width = maxOf(root.width, rowWidth)
        val childY = if (subtrees.isEmpty()) root.height else root.height + VerticalSpacing.roundToPx()
        val height = childY + (subtrees.maxOfOrNull { it.height } ?: 0)
        layout(width, height) {
            val rootX = (width - root.width) / 2
            root.place(rootX, 0)
            var childX = (width - rowWidth) / 2
            // A subtree centres its own root, so the child's centre is the subtree's centre.
            val childCentersX = subtrees.map { subtree ->
                subtree.place(childX, childY)
                (childX + subtree.width / 2).also { childX += subtree.width + spacing }
            }
            points = Points(
                endRootY = root.height,
                centerRootX = rootX + root.width / 2,
                startChildY = childY,
                childCentersX = childCentersX,
            )
        }
    }
}
