/*
 * Wraps one named SharedPreferences file, Constants.DEFAULT_SP_NAME unless another name is given,
 * with typed reads, writes, deletes and key checks. Each call fetches the file again through the
 * held context in MODE_PRIVATE, so instances keep no state of their own and any number can share a
 * file. Every method catches Throwable and logs it: writes and deletes then return false, reads
 * return the given default, and has returns false. Writes use apply, so true means the edit was
 * queued in memory, not that it reached disk.
 */
package com.evlarix.xbox.sdk.utils

import android.content.Context
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.core.Constants

class SharedPreferencesUtils(val context: Context, private val spName: String = Constants.DEFAULT_SP_NAME) {
    /**
     * Puts every entry into one editor and applies them together. A value that is not String, Int,
     * Long or Boolean throws inside the loop before apply, so nothing from the map is stored and
     * false is returned; for example, mapOf("a" to 1, "b" to 2.0) writes neither key. An empty map
     * applies an empty edit and returns true.
     */
    fun batchWrite(updates: Map<String, Any>): Boolean {
        return try {
            val editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit()
            updates.forEach { (key, value) ->
                when (value) {
                    is String -> editor.putString(key, value)
                    is Int -> editor.putInt(key, value)
                    is Long -> editor.putLong(key, value)
                    is Boolean -> editor.putBoolean(key, value)
                    else -> throw IllegalArgumentException("Unsupported value type")
                }
            }
            editor.apply()
            true
        } catch (e: Throwable) {
            Logger.e("SharedPreferencesUtils batchWrite error: ${e.message}")
            false
        }
    }

    /**
     * Removing a key that is not present still returns true.
     */
    fun del(key: String): Boolean {
        return try {
            val editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit()
            editor.remove(key)
            editor.apply()
            true
        } catch (e: Throwable) {
            Logger.e("SharedPreferencesUtils del error: ${e.message}")
            false
        }
    }

    /**
     * Reports any stored key, whatever its type, so a true result does not promise that a given
     * typed read will succeed.
     */
    fun has(key: String): Boolean {
        return try {
            val sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
            sharedPreferences.contains(key)
        } catch (e: Throwable) {
            Logger.e("SharedPreferencesUtils has error: ${e.message}")
            false
        }
    }

    /**
     * If the key holds a non-String value, getString throws ClassCastException, which is caught
     * here and turns into defValue. readInt, readBol and readLong behave the same way for their
     * types.
     */
    fun read(key: String, defValue: String?): String? {
        return try {
            val sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
            sharedPreferences.getString(key, defValue)
        } catch (e: Throwable) {
            Logger.e("SharedPreferencesUtils read error: ${e.message}")
            defValue
        }
    }

    fun readInt(key: String, defValue: Int): Int {
        return try {
            val sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
            sharedPreferences.getInt(key, defValue)
        } catch (e: Throwable) {
            Logger.e("SharedPreferencesUtils readInt error: ${e.message}")
            defValue
        }
    }

    fun readBol(key: String, defValue: Boolean): Boolean {
        return try {
            val sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
            sharedPreferences.getBoolean(key, defValue)
        } catch (e: Throwable) {
            Logger.e("SharedPreferencesUtils readBol error: ${e.message}")
            defValue
        }
    }

    fun readLong(key: String, defValue: Long): Long {
        return try {
            val sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
            sharedPreferences.getLong(key, defValue)
        } catch (e: Throwable) {
            Logger.e("SharedPreferencesUtils readInt error: ${e.message}")
            defValue
        }
    }

    /**
     * Replaces any earlier value under the key, even one of another type.
     */
    fun write(key: String, value: String): Boolean {
        return try {
            val editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit()
            editor.putString(key, value)
            editor.apply()
            true
        } catch (e: Throwable) {
            Logger.e("SharedPreferencesUtils write error: ${e.message}")
            false
        }
    }

    fun writeInt(key: String, value: Int): Boolean {
        return try {
            val editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit()
            editor.putInt(key, value)
            editor.apply()
            true
        } catch (e: Throwable) {
            Logger.e("SharedPreferencesUtils writeInt error: ${e.message}")
            false
        }
    }

    fun writeBol(key: String, value: Boolean): Boolean {
        return try {
            val editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit()
            editor.putBoolean(key, value)
            editor.apply()
            true
        } catch (e: Throwable) {
            Logger.e("SharedPreferencesUtils writeBol error: ${e.message}")
            false
        }
    }

    /**
     * Same flow as write but stores a Long; later reading the key with readInt or read yields
     * their defaults.
     */
    fun writeLong(key: String, value: Long): Boolean {
        return try {
            val editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit()
            editor.putLong(key, value)
            editor.apply()
            true
        } catch (e: Throwable) {
            Logger.e("SharedPreferencesUtils writeInt error: ${e.message}")
            false
        }
    }
}
