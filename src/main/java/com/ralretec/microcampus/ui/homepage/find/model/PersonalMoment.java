/*
 * Declares an empty type: it has no fields, methods or behaviour of its own.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

public class PersonalMoment {
}
