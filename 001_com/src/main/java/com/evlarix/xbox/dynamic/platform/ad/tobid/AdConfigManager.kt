/*
 * Keeps a map from each main placement ID to an ordered list of fallback placement IDs, which the
 * other methods read and replace at run time. Each write publishes a whole new map through the
 * @Volatile field instead of changing the current one, so a reader sees either the old map or the
 * new one, never a partly built one.
 */
package com.evlarix.xbox.dynamic.platform.ad.tobid

import com.evlarix.xbox.dynamic.utils.Logger

object AdConfigManager {
    @Volatile
    private var fallbackConfig: Map<String, List<String>> = mapOf(
    // 主广告位 : [降级广告位列表]
        "YOUR_MAIN_PLACEMENT_ID" to listOf("YOUR_FALLBACK_PLACEMENT_ID")
    )
    /**
     * 添加降级配置
     */
    fun addFallback(mainPlacementId: String, fallbackIds: List<String>) {
        // Copies the current map, sets the entry (replacing any earlier list for the same ID),
        // then swaps in the copy.
        fallbackConfig = fallbackConfig.toMutableMap().apply {
            this[mainPlacementId] = fallbackIds
        }
        Logger.i(":::[AdConfigManager] 添加降级配置: $mainPlacementId -> $fallbackIds")
    }
    /**
     * 清除所有配置
     */
    fun clearConfig() {
        fallbackConfig = emptyMap()
        Logger.w(":::[AdConfigManager] 广告位降级配置已清除")
    }

    /**
     * 获取所有主广告位
     */
    fun getAllMainPlacements(): Set<String> {
        // The set belongs to the map that is current at call time; a later add, remove or clear
        // swaps in another map and does not change it.
        return fallbackConfig.keys
    }

    /**
     * 获取降级广告位列表
     */
    fun getFallbackPlacements(mainPlacementId: String): List<String> {
        return fallbackConfig[mainPlacementId] ?: emptyList()
    }

    /**
     * 检查是否有降级配置
     */
    fun hasFallback(placementId: String): Boolean {
        // An entry whose list is empty counts as no fallback: "A" to emptyList() gives false here,
        // while getFallbackPlacements("A") returns an empty list.
        return fallbackConfig.containsKey(placementId) &&
                fallbackConfig[placementId]?.isNotEmpty() == true
    }

    /**
     * 移除降级配置
     */
    fun removeFallback(mainPlacementId: String) {
        fallbackConfig = fallbackConfig.toMutableMap().apply {
            remove(mainPlacementId)
        }
        Logger.i(":::[AdConfigManager] 移除降级配置: $mainPlacementId")
    }

    /**
     * 从服务器更新配置
     */
    fun updateFromServer(config: Map<String, List<String>>) {
        // Keeps the given map reference itself without copying, replacing every earlier entry.
        fallbackConfig = config
        Logger.i(":::[AdConfigManager] 广告位降级配置已更新: $config")
    }
}
