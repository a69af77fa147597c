/*
 * Exposes the container's withNewEngine() intent builder through createBuilder(), which
 * FunFlutterRouter uses to open boost pages.
 */
package com.zaldarix.funtime.flutter;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;

public class FunFlutterBoostActivity extends BoostFlutterActivity {
    public static BoostFlutterActivity.NewEngineIntentBuilder createBuilder() {
        return withNewEngine();
    }
}
