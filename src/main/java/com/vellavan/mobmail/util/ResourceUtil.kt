/*
 * Reads a whole asset file as text; on any failure it prints the error message and returns an
 * empty string.
 */
package com.vellavan.mobmail.util

import android.content.Context

fun getJsonData(context: Context, fileName: String): String {
    return try {
        val inputStream = context.assets.open(fileName)
        inputStream.bufferedReader()
            .use {
                it.readText()
            }
    } catch (e: Exception) {
        println(e.message)
        ""
    }
}
