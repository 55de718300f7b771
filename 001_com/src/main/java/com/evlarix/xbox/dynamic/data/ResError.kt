package com.evlarix.xbox.dynamic.data

/**
 * A request that brought back no readable response, as a ResResult case.
 */
class ResError : ResResult()
