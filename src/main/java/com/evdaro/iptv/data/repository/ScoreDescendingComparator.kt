package com.evdaro.iptv.data.repository

/**
 * Orders scored recommendations by score, highest first.
 */
class ScoreDescendingComparator : Comparator<RecommendationEngine.ScoredChannel> {
    override fun compare(
        first: RecommendationEngine.ScoredChannel,
        second: RecommendationEngine.ScoredChannel
    ): Int = compareValues(second.score, first.score)
}
