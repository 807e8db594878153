/*
 * Holds one mutable header title, empty by default.
 */
package com.vellavan.mobmail.model

class Header(var headerTitle: String = "")
