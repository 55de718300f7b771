/*
 * Sealed root of login results, which toData converts into LoginData.
 */
package com.evlarix.xbox.dynamic.data

sealed class LoginResult
