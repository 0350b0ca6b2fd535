package com.quavavel.czcommons.custom.ui;

/**
 * A key frame's transition, as a TransitionGenerator that a caller implements makes it.
 */
public class Transition {
}
