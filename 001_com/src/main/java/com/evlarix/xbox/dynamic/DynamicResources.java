/*
 * Final class with no members, so it holds no state and no behavior.
 */
package com.evlarix.xbox.dynamic;

public final class DynamicResources {
}
