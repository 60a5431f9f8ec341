/*
 * Empty superclass of AppPreferences, with no fields or methods of its own.
 */
package com.ralretec.microcampus.database;

public class BasePreferences {
}
