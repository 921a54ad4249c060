// Stand-in for the Baidu map SDK, which no registry here serves: an indoor map's description (there are none).
package com.baidu.mapapi.map;

public class MapBaseIndoorMapInfo {
}
