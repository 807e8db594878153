/*
 * Stores two flags in the private APP_SETTINGS preferences: whether this is a first-time user and
 * whether premium was bought.
 */
package com.vellavan.mobmail.util

import android.content.Context
import android.content.SharedPreferences

object SharedPrefsManager {

    private fun getInstance(context: Context): SharedPreferences {
        return context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE)
    }

    fun setIsFirstTimeUser(context: Context, newValue: Boolean) {
        // apply() writes to disk in the background, but the new value is readable at once.
        getInstance(context).edit().putBoolean("FIRST_TIME_USER", newValue).apply()
    }

    /**
     * Defaults to true, so a fresh install counts as a first-time user until the flag is set
     * false.
     */
    fun isFirstTimeUser(context: Context) =
        getInstance(context).getBoolean("FIRST_TIME_USER", true)

    fun isPremiumPurchased(context: Context) =
        getInstance(context).getBoolean("IS_PREMIUM", false)

    fun setIsPurchased(context: Context, newValue: Boolean) {
        getInstance(context).edit().putBoolean("IS_PREMIUM", newValue).apply()
    }
}
