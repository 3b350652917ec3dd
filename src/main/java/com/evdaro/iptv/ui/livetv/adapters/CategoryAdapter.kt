/*
 * Turns a flat list of category items into a two-level list: names that begin with an uppercase
 * country code and a separator are grouped under one header row per code, other names stay as flat
 * rows, "All" and "Favorite" come first, and adult groups and items are moved below a separator
 * row. The adapter keeps the raw items, the drilled-into country, the selected name and the search
 * query. Each public mutator updates that state and then either calls rebuildDisplayList, which
 * rebuilds displayRows from scratch and refreshes the whole list, or only refreshes when just the
 * selection changed. Clicking a header drills into it and shows a back row, an "All <code>" row
 * and the sorted sub-categories. Clicks report a full category name, "All" or "country:<code>"
 * through onCategoryClick. Adult headers and sub-categories hand their action to
 * AdultContentManager.showPinDialog instead of running it directly.
 */
package com.evdaro.iptv.ui.livetv.adapters

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evdaro.iptv.R
import com.evdaro.iptv.utils.AdultContentManager

/**
 * The click callback receives a full category name, "All", or "country:<code>" when the "All
 * <code>" row of a drilled-in group is tapped.
 */
class CategoryAdapter(
    private val onCategoryClick: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Full list of category items (raw)
    private var allCategoryItems: List<CategoryItem> = emptyList()
    // What's currently displayed
    private var displayRows: List<CategoryRow> = emptyList()
    // Which country is drilled into (null = top-level view)
    private var drillDownCountry: String? = null
    /**
     * Compared with SpecialItem.name and with SubCategory.fullName to decide which row gets the
     * selected style, so it must hold the full name such as "US | NEWS", not the shortened display
     * name.
     */
    private var selectedName: String = "All"
    /**
     * Stored already lowercased and trimmed, so the filter in rebuildDisplayList only has to
     * lowercase the row text.
     */
    private var currentSearchQuery: String = ""

    companion object {
        private const val TAG = "CategoryAdapter"
        /**
         * Each row kind gets its own view type. onCreateViewHolder still inflates the same layout
         * for all of them, but RecyclerView reuses a holder only for rows of the same type.
         */
        private const val TYPE_SPECIAL = 0
        private const val TYPE_COUNTRY = 1
        private const val TYPE_SUBCATEGORY = 2
        private const val TYPE_ADULT_SEPARATOR = 3
        private const val TYPE_BACK_NAV = 4

        /**
         * Separators between country code and sub-category name.
         */
        private val SEPARATORS = listOf(" \u00b7 ", " \u2022 ", " - ", " | ", " : ", "- ", "| ")
    }

    /**
     * Set the raw category list.
     * Builds hierarchical country -> sub-category structure.
     */
    fun submitList(categories: List<CategoryItem>) {
        allCategoryItems = categories
        rebuildDisplayList()
    }

    fun filterByQuery(query: String) {
        currentSearchQuery = query.lowercase().trim()
        rebuildDisplayList()
    }

    /**
     * Only restyles the rows that are already built. The drill-down state and the search filter
     * stay as they are.
     */
    fun setSelectedCategory(categoryName: String) {
        selectedName = categoryName
        notifyDataSetChanged()
    }

    /**
     * Unlike the back row's own click handler, this keeps selectedName and does not call
     * onCategoryClick.
     */
    fun navigateBack() {
        drillDownCountry = null
        rebuildDisplayList()
    }

    /**
     * Automatically drill down into the country group that contains the given category.
     */
    fun autoDrillToCategory(fullCategoryName: String?) {
        // A name that does not parse, such as "Sports", is only marked selected. A code that no
        // loaded item uses leaves just the back row on screen, because rebuildDisplayList finds no
        // group for it.
        if (fullCategoryName == null) return
        val (country, _) = extractCountryAndSub(fullCategoryName)
        if (country != null) {
            drillDownCountry = country
            selectedName = fullCategoryName
            rebuildDisplayList()
        } else {
            selectedName = fullCategoryName
            notifyDataSetChanged()
        }
    }

    /**
     * Runs in a fixed order: split out the special items, group the rest by parsed country code,
     * build either the drilled-in rows or the top-level rows, then apply the search filter. Rows
     * for the other view are not kept between calls.
     */
    private fun rebuildDisplayList() {
        val rows = mutableListOf<CategoryRow>()
        val specialItems = allCategoryItems.filter { it.name == "All" || it.name == "Favorite" }
        val otherItems = allCategoryItems.filter { it.name != "All" && it.name != "Favorite" }

        // Group by country
        val countryGroups = mutableMapOf<String, MutableList<Pair<String, CategoryItem>>>()
        val ungrouped = mutableListOf<CategoryItem>()
        for (item in otherItems) {
            val (country, subName) = extractCountryAndSub(item.name)
            if (country != null) {
                // The sub-name is the text after the separator, e.g. "US | NEWS" is stored under
                // "US" as ("NEWS", item). The item itself keeps the full name for the click
                // callback.
                countryGroups.getOrPut(country) { mutableListOf() }.add(Pair(subName ?: item.name, item))
            } else {
                ungrouped.add(item)
            }
        }
        val hasGroups = countryGroups.isNotEmpty()

        Log.d(TAG, "Categories: ${otherItems.size} total, ${countryGroups.size} groups, ${ungrouped.size} ungrouped")

        // If a country is still set but no item parses into a group, this falls through to the
        // top-level view while drillDownCountry stays non-null, which also changes the indent in
        // bindSubCategory.
        if (drillDownCountry != null && hasGroups) {
            // Drilled-down into a specific country
            rows.add(CategoryRow.BackNavigation("\u2190 All Categories", ""))
            val subItems = countryGroups[drillDownCountry!!]
            if (subItems != null) {
                // The group total is the sum of its sub-category counts, e.g. NEWS 40 + SPORTS 25
                // gives 65 on the "All US" row.
                val groupTotal = subItems.sumOf { it.second.count }
                // "All [Country]" item
                rows.add(CategoryRow.SpecialItem("All $drillDownCountry", groupTotal))
                // Sub-categories sorted: normal first, adult last, then by name
                val sorted = subItems.sortedWith(compareBy<Pair<String, CategoryItem>>(
                    { if (AdultContentManager.isAdultCategory(it.first) || AdultContentManager.isAdultCategory(it.second.name)) 1 else 0 },
                    { it.first }
                ))
                // The sort puts non-adult entries before adult ones, keyed 0 before 1, and orders
                // each part by sub-name. So for US: ADULT, NEWS, SPORTS the list becomes NEWS,
                // SPORTS, then ADULT.
                for ((subName, item) in sorted) {
                    // An entry counts as adult if either the full name or the sub-name matches, so
                    // a code prefix cannot hide an adult keyword.
                    val isAdult = AdultContentManager.isAdultCategory(item.name) ||
                                  AdultContentManager.isAdultCategory(subName)
                    val displayName = if (isAdult) "\uD83D\uDD12 $subName" else subName
                    rows.add(CategoryRow.SubCategory(
                        fullName = item.name,
                        displayName = displayName,
                        count = item.count,
                        countryCode = drillDownCountry!!,
                        isAdult = isAdult
                    ))
                }
            }
        } else {
            // Top-level view: special items + group headers + ungrouped + adult separator
            // Add special items (All, Favorite)
            for (item in specialItems) {
                // Special items keep their input order. They do not appear in the drilled-in view,
                // where "All <code>" takes their place.
                rows.add(CategoryRow.SpecialItem(item.name, item.count))
            }

            // Classify country groups: normal vs adult
            val normalCountryCodes = mutableListOf<String>()
            val adultCountryCodes = mutableListOf<String>()
            val normalUngrouped = mutableListOf<CategoryItem>()
            val adultUngrouped = mutableListOf<CategoryItem>()

            // Country codes are sorted alphabetically. Ungrouped items keep their input order.
            for (countryCode in countryGroups.keys.sorted()) {
                val items = countryGroups[countryCode]!!
                // A group is marked adult only when every sub-category in it is adult, or when the
                // code itself is. A mixed group stays in the normal part, and its adult entries
                // are sorted last once the group is drilled into.
                val isGroupAdult = items.all {
                    AdultContentManager.isAdultCategory(it.second.name) ||
                    AdultContentManager.isAdultCategory(it.first)
                } || AdultContentManager.isAdultCategory(countryCode)

                if (isGroupAdult) adultCountryCodes.add(countryCode)
                else normalCountryCodes.add(countryCode)
            }
            for (item in ungrouped) {
                if (AdultContentManager.isAdultCategory(item.name)) adultUngrouped.add(item)
                else normalUngrouped.add(item)
            }

            // Add normal country headers (only if groups exist)
            if (hasGroups) {
                // Headers are built only at the top level. Sub-categories inside a group only
                // become rows after drilling in.
                for (countryCode in normalCountryCodes) {
                    val items = countryGroups[countryCode]!!
                    val groupCount = items.sumOf { it.second.count }
                    rows.add(CategoryRow.CountryHeader(countryCode, countryCode, groupCount, false, false))
                }
            }

            // Add normal ungrouped items
            for (item in normalUngrouped) {
                rows.add(CategoryRow.SubCategory(
                    fullName = item.name,
                    displayName = item.name,
                    count = item.count,
                    countryCode = "",
                    isAdult = false
                ))
            }

            // Add adult separator + adult content at the bottom
            val hasAdultContent = adultCountryCodes.isNotEmpty() || adultUngrouped.isNotEmpty()
            if (hasAdultContent) {
                rows.add(CategoryRow.AdultSeparator())
                for (countryCode in adultCountryCodes) {
                    val items = countryGroups[countryCode]!!
                    val groupCount = items.sumOf { it.second.count }
                    rows.add(CategoryRow.CountryHeader(countryCode, countryCode, groupCount, false, true))
                }
                for (item in adultUngrouped) {
                    val displayName = "\uD83D\uDD12 ${item.name}"
                    rows.add(CategoryRow.SubCategory(
                        fullName = item.name,
                        displayName = displayName,
                        count = item.count,
                        countryCode = "",
                        isAdult = true
                    ))
                }
            }
        }

        // Apply search filter (BackNavigation always passes through)
        displayRows = if (currentSearchQuery.isNotEmpty()) {
            // Matching is a plain substring test on lowercased text, and it runs on the rows
            // already built. At the top level a query can match headers and ungrouped items but
            // not sub-categories hidden inside a group. The adult separator is always removed
            // while a query is active.
            rows.filter { row ->
                when (row) {
                    is CategoryRow.BackNavigation -> true
                    is CategoryRow.SpecialItem -> row.name.lowercase().contains(currentSearchQuery)
                    is CategoryRow.CountryHeader -> row.countryCode.lowercase().contains(currentSearchQuery) ||
                            row.displayName.lowercase().contains(currentSearchQuery)
                    is CategoryRow.SubCategory -> row.fullName.lowercase().contains(currentSearchQuery) ||
                            row.displayName.lowercase().contains(currentSearchQuery) ||
                            row.countryCode.lowercase().contains(currentSearchQuery)
                    is CategoryRow.AdultSeparator -> false
                }
            }
        } else rows

        // The whole list is refreshed because rows can be added, removed and reordered between
        // calls.
        notifyDataSetChanged()
    }

    /**
     * Called from header clicks. The search query stays, so the sub-category rows are filtered as
     * well.
     */
    private fun drillIntoCountry(countryCode: String) {
        drillDownCountry = countryCode
        rebuildDisplayList()
    }

    /**
     * Extract country prefix and sub-category name using various separator patterns.
     * Handles: "IN \u00b7 MUSIC", "IN | MUSIC", "IN : MUSIC", "IN - MUSIC", etc.
     */
    private fun extractCountryAndSub(name: String): Pair<String?, String?> {
        // Match: 2-5 uppercase letters followed by a separator and sub-name
        // Uses regex for robustness against all separator variants
        val regex = Regex("^([A-Z]{2,5})\\s*[\u00b7\u2022\\-|:\u2013\u2014]\\s+(.+)", RegexOption.DOT_MATCHES_ALL)
        // Accepts 2 to 5 uppercase letters, optional spaces, one of the separator characters in
        // the class, at least one space, then the rest. "US | NEWS" gives ("US", "NEWS").
        // "US-NEWS" gives (null, null) because a space is required after the separator, and "us |
        // news" fails because the letters must be uppercase.
        val match = regex.find(name.trim())
        if (match != null) {
            val countryCode = match.groupValues[1].uppercase()
            val subName = match.groupValues[2].trim()
            if (subName.isNotEmpty()) return Pair(countryCode, subName)
        }
        return Pair(null, null)
    }

    override fun getItemViewType(position: Int): Int = when (displayRows[position]) {
        is CategoryRow.SpecialItem -> TYPE_SPECIAL
        is CategoryRow.CountryHeader -> TYPE_COUNTRY
        is CategoryRow.SubCategory -> TYPE_SUBCATEGORY
        is CategoryRow.AdultSeparator -> TYPE_ADULT_SEPARATOR
        is CategoryRow.BackNavigation -> TYPE_BACK_NAV
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_category_row, parent, false)
        // The view type is ignored. Every row uses the same layout, and bind decides how it looks.
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CategoryViewHolder).bind(displayRows[position])
    }

    override fun getItemCount(): Int = displayRows.size

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val root: LinearLayout = itemView.findViewById(R.id.category_item_root)
        private val nameText: TextView = itemView.findViewById(R.id.category_name)
        private val countText: TextView = itemView.findViewById(R.id.category_count)

        fun bind(row: CategoryRow) {
            when (row) {
                is CategoryRow.BackNavigation -> bindBackNav(row)
                is CategoryRow.AdultSeparator -> bindAdultSeparator(row)
                is CategoryRow.SpecialItem -> bindSpecial(row)
                is CategoryRow.CountryHeader -> bindCountry(row)
                is CategoryRow.SubCategory -> bindSubCategory(row)
            }
        }

        /**
         * Sets the text, padding, size and colors and replaces the click listener, so nothing
         * carries over from the row this holder showed before.
         */
        private fun bindBackNav(item: CategoryRow.BackNavigation) {
            nameText.text = item.label
            countText.text = ""
            root.setPadding(dpToPx(12), dpToPx(4), dpToPx(8), dpToPx(4))
            nameText.textSize = 13f
            root.setBackgroundColor(0xFF0F172A.toInt())
            nameText.setTextColor(0xFF60A5FA.toInt())
            // Resets to the top-level view, selects "All" and reports "All" before rebuilding.
            // navigateBack does only the reset.
            root.setOnClickListener {
                drillDownCountry = null
                selectedName = "All"
                onCategoryClick("All")
                rebuildDisplayList()
            }
        }

        private fun bindSpecial(item: CategoryRow.SpecialItem) {
            nameText.text = item.name
            countText.text = "${item.count}"
            root.setPadding(dpToPx(12), 0, dpToPx(8), 0)
            applyStyle(selectedName == item.name)
            root.setOnClickListener {
                // If drilled in and clicking "All [Country]", select the country instead
                if (item.name.startsWith("All ") && drillDownCountry != null) {
                    selectedName = item.name
                    notifyDataSetChanged()
                    // Fire with country code prefix to filter by country
                    onCategoryClick("country:${drillDownCountry}")
                } else {
                    selectedName = item.name
                    notifyDataSetChanged()
                    onCategoryClick(item.name)
                }
            }
        }

        private fun bindAdultSeparator(item: CategoryRow.AdultSeparator) {
            nameText.text = item.label
            countText.text = ""
            root.setPadding(dpToPx(8), 0, dpToPx(8), 0)
            nameText.textSize = 12f
            // Non-clickable separator with red tinted background
            root.setBackgroundColor(0xFF1A0A0A.toInt())
            nameText.setTextColor(0xFFEF4444.toInt())
            // A later setOnClickListener call makes the view clickable again, so turning clicks
            // off here does not stick when the holder is bound to a clickable row.
            root.setOnClickListener(null)
            root.isClickable = false
        }

        private fun bindCountry(item: CategoryRow.CountryHeader) {
            val adultPrefix = if (item.isAdult) "\uD83D\uDD12 " else ""
            nameText.text = "\u25BA $adultPrefix${item.displayName}"
            countText.text = "${item.totalCount}"
            root.setPadding(dpToPx(8), 0, dpToPx(8), 0)
            if (item.isAdult) {
                nameText.setTextColor(0xFFEF4444.toInt())
            } else {
                nameText.setTextColor(0xFFE2E8F0.toInt())
            }
            nameText.textSize = 13f
            countText.setTextColor(0xFF94A3B8.toInt())
            root.setBackgroundColor(Color.TRANSPARENT)

            root.setOnClickListener {
                if (item.isAdult) {
                    // The drill runs inside the callback passed to showPinDialog. Nothing here
                    // drills an adult group directly.
                    AdultContentManager.showPinDialog(itemView.context, {
                        drillIntoCountry(item.countryCode)
                    })
                } else {
                    drillIntoCountry(item.countryCode)
                }
            }
        }

        private fun bindSubCategory(item: CategoryRow.SubCategory) {
            nameText.text = item.displayName
            countText.text = "${item.count}"
            // Indent when drilled in
            val indent = if (drillDownCountry != null) 16 else 12
            root.setPadding(dpToPx(indent), 0, dpToPx(8), 0)
            val isSelected = selectedName == item.fullName

            // An unselected adult row gets its own colors. Once it is selected it uses the shared
            // selected style like any other row.
            if (item.isAdult && !isSelected) {
                root.setBackgroundColor(Color.TRANSPARENT)
                nameText.setTextColor(0xFFEF4444.toInt())
                countText.setTextColor(0xFF64748B.toInt())
            } else {
                applyStyle(isSelected)
            }

            root.setOnClickListener {
                if (item.isAdult) {
                    // Selection changes only inside the PIN dialog callback, so a cancelled dialog
                    // leaves selectedName and the callback untouched.
                    AdultContentManager.showPinDialog(itemView.context, {
                        selectedName = item.fullName
                        notifyDataSetChanged()
                        onCategoryClick(item.fullName)
                    })
                } else {
                    selectedName = item.fullName
                    notifyDataSetChanged()
                    onCategoryClick(item.fullName)
                }
            }
        }

        /**
         * Shared by special rows and sub-categories so both kinds show the selected and unselected
         * states the same way.
         */
        private fun applyStyle(isSelected: Boolean) {
            if (isSelected) {
                root.setBackgroundColor(0xFFE91E63.toInt())
                nameText.setTextColor(Color.WHITE)
                countText.setTextColor(Color.WHITE)
            } else {
                root.setBackgroundColor(Color.TRANSPARENT)
                nameText.setTextColor(0xFFCBD5E1.toInt())
                countText.setTextColor(0xFF64748B.toInt())
            }
        }

        /**
         * Converts dp to whole pixels, truncating: 12 dp at a density of 2.625 gives 31.5 and
         * becomes 31 px.
         */
        private fun dpToPx(dp: Int) = (dp * itemView.resources.displayMetrics.density).toInt()
    }
}
