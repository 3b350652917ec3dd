/*
 * Sort choices for movie lists: alphabetical, most recent, or rating.
 */
package com.evdaro.iptv.ui.movies

enum class SortMode { AZ, RECENT, RATING }
