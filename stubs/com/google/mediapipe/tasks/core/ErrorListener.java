/* Stand-in for MediaPipe Tasks' ErrorListener. */
package com.google.mediapipe.tasks.core;

public interface ErrorListener {
  void onError(RuntimeException e);
}
