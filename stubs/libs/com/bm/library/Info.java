// Stand-in for PhotoView (com.bm.library), which no registry here serves: where a PhotoView's image stands, its
// scale and offset, as getInfo took it, for animaFrom and animaTo.
package com.bm.library;

public class Info {
    final float scale;
    final float translationX;
    final float translationY;

    Info(float scale, float translationX, float translationY) {
        this.scale = scale;
        this.translationX = translationX;
        this.translationY = translationY;
    }
}
