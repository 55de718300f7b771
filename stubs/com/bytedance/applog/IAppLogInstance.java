// Stand-in for ByteDance AppLog's IAppLogInstance (not served by Maven Central): an analytics
// instance, handed to BDConvert.
package com.bytedance.applog;

public interface IAppLogInstance {
}
