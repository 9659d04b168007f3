/* Stand-in for MediaPipe Tasks' BaseOptions (model asset settings); only the type is used. */
package com.google.mediapipe.tasks.core;

public abstract class BaseOptions {}
