/*
 * Tags analysis platforms without adding members to IBase.
 */
package com.evlarix.xbox.dynamic.platform.api

interface IAnalysisPlatform : IBase {
}
