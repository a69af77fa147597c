// Stand-in for Tencent TUIKit GeneralConfig (general options; the app sets none).
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
}
