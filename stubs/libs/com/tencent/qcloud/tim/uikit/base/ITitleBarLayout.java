// Stand-in for Tencent TUIKit, which no registry here serves: a title bar, with the positions a title can take.
package com.tencent.qcloud.tim.uikit.base;

public interface ITitleBarLayout {
    enum POSITION {
        LEFT,
        MIDDLE,
        RIGHT
    }
}
