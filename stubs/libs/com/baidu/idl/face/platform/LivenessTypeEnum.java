// Stand-in for the Baidu face SDK, which no registry here serves: the liveness actions. The app names none of them.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
}
