/*
 * Extracts the ticket from a scan-login HTTP result. The ticket is null on FAIL status or when
 * there is no data, and the result is kept alongside it.
 */
package com.evlarix.xbox.dynamic.data

fun PlatFormScanLoginResult.toData(): PlatFormScanLoginData {
    val platFormScanLoginResult = when (this) {
        is PlatFormScanLoginParse -> res
    }
    val ticket = if (platFormScanLoginResult.status == HttpData.HTTP_RES_STATUS.FAIL) {
        return PlatFormScanLoginData(null, platFormScanLoginResult)
    } else {
        platFormScanLoginResult.data?.optString("ticket")
    }

    return PlatFormScanLoginData(ticket, platFormScanLoginResult)
}
