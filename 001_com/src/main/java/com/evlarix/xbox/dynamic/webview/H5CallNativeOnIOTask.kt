package com.evlarix.xbox.dynamic.webview

/**
 * 自定义异步任务类，进行 H5 调用原生的 IO 线程操作
 */
internal class H5CallNativeOnIOTask(private val action: () -> Unit) {
  /**
   * Runs action on the calling thread; this class does no switching.
   */
  fun run() {
    // 执行传入的回调函数
    action()
  }
}
