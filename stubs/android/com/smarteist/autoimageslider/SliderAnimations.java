package com.smarteist.autoimageslider;

/**
 * Stand-in for the autoimageslider library's page transformations (library not served here): only
 * the one the app names, a plain page swap.
 */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
