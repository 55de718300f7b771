// Stand-in for the open ad SDK's (com.bykv.vk.openvk) plugin API PluginValueSet (not served by
// Maven Central): the value set the plugin's method calls arrive in and answer with.
package com.bykv.vk.openvk.api.proto;

public interface PluginValueSet extends ValueSet {
}
