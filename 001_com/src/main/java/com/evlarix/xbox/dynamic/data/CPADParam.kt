/*
 * Carries the optional third-party ad app, name, unit and group identifiers.
 */
package com.evlarix.xbox.dynamic.data

data class CPADParam(
    var adAppid: String?, var adName: String?, var unitId: String?, var groupId: String?)
