package com.evdaro.iptv.ui.livetv.adapters

/**
 * RecyclerView row types for grouped categories:
 * - CountryHeader: collapsible country group
 * - SubCategory: indented leaf under a country
 * - SpecialItem: top-level item
 * - BackNavigation: back header
 * - AdultSeparator: separator before adult content rows
 */
sealed class CategoryRow {
    /** Country group header — collapsible, expandable to show SubCategory rows */
    data class CountryHeader(
        val countryCode: String,
        val displayName: String,
        val totalCount: Int,
        var isExpanded: Boolean = false,
        val isAdult: Boolean = false
    ) : CategoryRow()

    /** Indented sub-category under a country header */
    data class SubCategory(
        val fullName: String,       // full category name
        val displayName: String,    // short name
        val count: Int,
        val countryCode: String,
        val isAdult: Boolean = false
    ) : CategoryRow()

    /** Top-level special item */
    data class SpecialItem(
        val name: String,
        val count: Int
    ) : CategoryRow()

    /** Back navigation */
    data class BackNavigation(
        val label: String,
        val parentLevel: String
    ) : CategoryRow()

    /** Separator before adult rows */
    data class AdultSeparator(
        val label: String = "🔒 Adult"
    ) : CategoryRow()
}
