/*
 * Stand-in for the PageIndicatorView library (not served by Maven Central): how the selection
 * moves between dots. Only NONE (the selected dot simply changes) is offered.
 */
package com.rd.pageindicatorview.view.animation;

public enum AnimationType {
    NONE
}
