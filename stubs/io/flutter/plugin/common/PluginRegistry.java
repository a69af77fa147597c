// Stand-in for the Flutter engine's PluginRegistry: there are no engine plugins to register here.
package io.flutter.plugin.common;

public interface PluginRegistry {
}
