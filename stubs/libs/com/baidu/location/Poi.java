// Stand-in for the Baidu location SDK, which no registry here serves: a point of interest near the location.
package com.baidu.location;

public class Poi {
    private final String name;

    public Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
