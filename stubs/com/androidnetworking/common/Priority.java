package com.androidnetworking.common;

/**
 * Stand-in for Fast Android Networking's request priority (not served by any registry).
 */
public enum Priority {
    MEDIUM
}
