package com.rd.pageindicatorview.view.animation;

/**
 * Stand-in for the PageIndicatorView library (not served by Maven Central): how the selection
 * moves between dots. Only NONE (the selected dot simply changes) is offered.
 */
public enum AnimationType {
    NONE
}
