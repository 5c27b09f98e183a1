package com.smarteist.autoimageslider.IndicatorView.animation.type;

/**
 * Stand-in for the autoimageslider library's indicator animation types (library not served here):
 * only the type the app names.
 */
public enum IndicatorAnimationType {
    WORM
}
