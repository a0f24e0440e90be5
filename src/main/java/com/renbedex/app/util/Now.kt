/*
 * Holds current temperature, condition text and wind direction, each copied as a string.
 */
package com.renbedex.app.util

data class Now(
    val temp: String,
    val text: String,
    val windDir: String
)
