package com.evlarix.xbox.sdk.core

import com.evlarix.xbox.sdk.ResourceIds
import com.evlarix.xbox.sdk.utils.Utils

/**
 * Looks resources up by name: the fixed ids in ResourceIds first, then the app's own resources.
 */
object ResManager {

    enum class TYPE(val clazz: Class<*>) {
        LAYOUT(ResourceIds.layout::class.java),
        STRING(ResourceIds.string::class.java),
        COLOR(ResourceIds.color::class.java),
        ID(ResourceIds.id::class.java)
    }

    fun getIdentifier(name: String, type: TYPE): Int {
        return try {
            type.clazz.getField(name).getInt(null)
        } catch (e: NoSuchFieldException) {
            val context = Utils.getContext()
            context.resources.getIdentifier(name, type.name.lowercase(), context.packageName)
        }
    }

    fun getString(name: String): String {
        return Utils.getContext().getString(getIdentifier(name, TYPE.STRING))
    }

    fun getColor(name: String): Int {
        return Utils.getContext().getColor(getIdentifier(name, TYPE.COLOR))
    }
}
