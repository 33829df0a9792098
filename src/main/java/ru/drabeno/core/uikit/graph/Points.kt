package ru.drabeno.core.uikit.graph

/**
 * Anchor points joining the root's bottom edge to each child's top edge.
 */
internal data class Points(
    /**
     * [Offset.y] нижней части родительского элемента.
     */
    val endRootY: Int,

    /**
     * [Offset.x] центра корневого элемента.
     */
    val centerRootX: Int,

    /**
     * [Offset.y] верхней части дочерних элементов.
     */
    val startChildY: Int,

    /**
     * Список [Offset.x] центров дочерних элементов.
     */
    val childCentersX: List<Int>,
)
