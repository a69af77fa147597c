// Stand-in for the Flutter engine's SplashScreenProvider.
package io.flutter.embedding.android;

public interface SplashScreenProvider {
    SplashScreen provideSplashScreen();
}
