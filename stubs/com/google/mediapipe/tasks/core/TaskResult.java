/* Stand-in for MediaPipe Tasks' TaskResult. */
package com.google.mediapipe.tasks.core;

public interface TaskResult {
  long timestampMs();
}
