/*
 * A RecyclerView adapter that lists category names with their counts and highlights the selected
 * one. submitList replaces the list and setSelected stores a name, and both rebind every row. bind
 * then compares each row's name with the stored selection. Clicking a row selects it before
 * reporting the name to onCategoryClick, so the highlight is already updated when the callback
 * runs.
 */
package com.evdaro.iptv.ui.player

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdaro.iptv.R

class PlayerCategoryAdapter(
    private val onCategoryClick: (String) -> Unit,
) : RecyclerView.Adapter<PlayerCategoryAdapter.ViewHolder>() {

    private var categories: List<CategoryItem> = emptyList()
    /**
     * Starts as "All". Selection works by name, so a name missing from the list leaves no row
     * highlighted.
     */
    private var selectedCategory: String = "All"

    data class CategoryItem(val name: String, val count: Int)

    fun submitList(items: List<CategoryItem>) {
        categories = items
        notifyDataSetChanged()
    }

    fun getSelectedCategory(): String = selectedCategory

    /**
     * Every row is rebound because the adapter does not track which positions held the old and new
     * highlight.
     */
    fun setSelected(category: String) {
        selectedCategory = category
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_player_category, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(categories[position])
    }

    override fun getItemCount(): Int = categories.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val categoryName: TextView = itemView.findViewById(R.id.category_name)
        private val categoryCount: TextView = itemView.findViewById(R.id.category_count)

        fun bind(item: CategoryItem) {
            categoryName.text = item.name
            categoryCount.text = item.count.toString()

            // If names repeat, every row with the selected name is highlighted.
            val isSelected = item.name == getSelectedCategory()
            if (isSelected) {
                itemView.setBackgroundColor(0xFFE91E63.toInt())
                categoryName.setTextColor(Color.WHITE)
                categoryCount.setTextColor(Color.WHITE)
            } else {
                // Holders are recycled, so this branch must reset the look; otherwise a view last
                // bound as selected would keep its highlight.
                itemView.setBackgroundColor(Color.TRANSPARENT)
                categoryName.setTextColor(0xFF94A3B8.toInt())
                categoryCount.setTextColor(0xFF475569.toInt())
            }

            // The listener is set again on each bind so that it uses the item now shown in this
            // row.
            itemView.setOnClickListener {
                setSelected(item.name)
                onCategoryClick(item.name)
            }
        }
    }
}
