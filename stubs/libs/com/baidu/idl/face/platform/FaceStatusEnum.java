// Stand-in for the Baidu face SDK, which no registry here serves: the states a detection ends in (those the app tests).
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    OK,
    Error_DetectTimeout,
    Error_LivenessTimeout,
    Error_Timeout
}
