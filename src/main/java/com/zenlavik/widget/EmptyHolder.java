/*
 * Declares a type with no members, holding no state.
 */
package com.zenlavik.widget;

class EmptyHolder {
}
