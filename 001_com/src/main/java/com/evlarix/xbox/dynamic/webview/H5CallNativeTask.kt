package com.evlarix.xbox.dynamic.webview

/**
 * 自定义任务类，进行 H5 调用原生的操作
 */
internal class H5CallNativeTask(private val action: () -> Unit) {
  /**
   * Runs action on the calling thread; run does no thread switching.
   */
  fun run() {
    // 执行传入的回调函数
    action()
  }
}
