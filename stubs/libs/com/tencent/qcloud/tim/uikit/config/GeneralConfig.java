// Stand-in for Tencent TUIKit, which no registry here serves: the general settings.
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
}
