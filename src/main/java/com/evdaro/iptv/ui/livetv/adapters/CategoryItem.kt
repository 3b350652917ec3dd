package com.evdaro.iptv.ui.livetv.adapters

/**
 * Category list item
 */
data class CategoryItem(
    val name: String,
    val count: Int,
    val isSelected: Boolean = false
)
