/*
 * Declares an empty public class with no fields or methods.
 */
package com.renbedex.app.util;

public class TTAdManager {

}
