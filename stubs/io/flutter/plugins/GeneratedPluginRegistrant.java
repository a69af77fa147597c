// Stand-in for Flutter's generated GeneratedPluginRegistrant: no Dart plugins are built, nothing to register.
package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;

public final class GeneratedPluginRegistrant {
    public static void registerWith(PluginRegistry registry) {
    }
}
