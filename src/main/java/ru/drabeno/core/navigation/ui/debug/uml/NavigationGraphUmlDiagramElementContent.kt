/*
 * Renders one node of a navigation graph diagram as a card that shows the node's name, an optional
 * description and a row with one labelled sub-card per navigation host. Whether the node belongs
 * to the main graph decides three things: a solid card outline or a dashed border, and whether the
 * hasDefaultParams line can appear. The private dashedBorder modifier draws that dashed outline
 * from values converted to pixels once per composition.
 */
package ru.drabeno.core.navigation.ui.debug.uml

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.drabeno.core.navigation.NavigationHost

@Composable
internal fun NavigationGraphUmlDiagramElementContent(
    info: NavigationGraphUmlNodeInfo,
    modifier: Modifier = Modifier,
) {
    // Nodes outside the main graph get the dashed outline on the modifier passed in, so it wraps
    // the whole card. The Card below then turns off its own border for them.
    val finalModifier = if (!info.isPartOfMainGraph()) {
        modifier.dashedBorder(
            strokeWidth = 2.dp,
            color = MaterialTheme.colorScheme.outlineVariant,
            cornerRadiusDp = 12.dp,
        )
    } else {
        modifier
    }

    Card(
        shape = CardDefaults.outlinedShape,
        colors = CardDefaults.outlinedCardColors(),
        elevation = CardDefaults.outlinedCardElevation(),
        border = if (info.isPartOfMainGraph()) {
            CardDefaults.outlinedCardBorder()
        } else {
            // Nodes outside the main graph are outlined by the dashed border instead.
            null
        },
        modifier = finalModifier,
    ) {
        // Minimum intrinsic width lets the card get only as wide as its content needs. Long text
        // wraps instead of stretching the card.
        Column(
            modifier = Modifier
                .width(IntrinsicSize.Min)
                .padding(horizontal = 16.dp, vertical = 8.dp),
        ) {
            Text(
                text = info.name,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.titleMedium,
            )
            // Both conditions must hold, so this line only ever shows "hasDefaultParams=false".
            if (info.isPartOfMainGraph() && !info.hasDefaultParams) {
                Text(
                    text = "hasDefaultParams=${info.hasDefaultParams}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            info.description?.let {
                Text(
                    text = it,
                    color = MaterialTheme.colorScheme.secondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // The host row is skipped when the list is empty, so no empty 8.dp gap is added.
            if (info.navigationHosts.isNotEmpty()) {
                Row(
                    modifier = Modifier.padding(top = 8.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    info.navigationHosts.forEach { navigationHost ->
                        NavigationHostContent(navigationHost)
                    }
                }
            }
        }
    }
}

@Composable
private fun RowScope.NavigationHostContent(navigationHost: NavigationHost) {
    // Each host card gets weight 1f, which splits the row width equally among the hosts.
    Card(modifier = Modifier.weight(1f)) {
        // simpleName is null for anonymous classes, and those fall back to the "NoName" label.
        Text(
            text = navigationHost::class.simpleName ?: "NoName",
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

private fun Modifier.dashedBorder(
    strokeWidth: Dp,
    color: Color,
    cornerRadiusDp: Dp,
): Modifier = composed {
    val density = LocalDensity.current
    val strokeWidthPx = density.run { strokeWidth.toPx() }
    val cornerRadius = density.run { cornerRadiusDp.toPx() }

    this.then(
        Modifier.drawWithCache(
            remember<CacheDrawScope.() -> DrawResult>(strokeWidthPx, cornerRadius, color) {
                {
                    onDrawBehind {
                        val stroke = Stroke(
                            // Dash size.
                            // First Float: is the size of the solid portion of the line.
                            // Second Float: is the size of the gap portion of the line.
                            pathEffect = PathEffect.dashPathEffect(floatArrayOf(16f, 8f), 0f),
                            width = strokeWidthPx,
                        )

                        // With no size given, the rectangle fills the whole drawing area, and the
                        // stroke is centred on its edges.
                        drawRoundRect(
                            color = color,
                            cornerRadius = CornerRadius(cornerRadius),
                            style = stroke,
                        )
                    }
                }
            },
        ),
    )
}
