package com.evlarix.xbox.sdk.open

interface ICompletionHandler {
    fun complete()
}
