/*
 * Abstract class with no members; it declares no state or methods.
 */
package com.evlarix.xbox.dynamic.core;

public abstract class CoreComponent {
}
