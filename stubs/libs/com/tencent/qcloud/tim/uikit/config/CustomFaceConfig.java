// Stand-in for Tencent TUIKit, which no registry here serves: the custom emoji settings.
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
}
