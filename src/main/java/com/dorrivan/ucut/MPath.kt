package com.dorrivan.ucut

import android.graphics.Path

class MPath : Path() {
  var time: Long = 0

  private var lastX = 0f
  private var lastY = 0f

  init {
    time = System.currentTimeMillis()
  }

  override fun moveTo(x: Float, y: Float) {
    time = System.currentTimeMillis()
    lastX = x
    lastY = y
    // reset() drops earlier segments, so each moveTo starts a fresh path stamped with the current
    // time.
    reset()
    super.moveTo(x, y)
  }

  /**
   * Smooths the path toward (x, y): the last point becomes the control point
   * and the midpoint between it and (x, y) becomes the end point.
   */
  fun quadTo(x: Float, y: Float) {
    time = System.currentTimeMillis()
    // A repeated point adds no segment. From (0,0) toward (10,4), the control point is (0,0) and
    // the end point is (5,2).
    if (lastX != x || lastY != y) {
      quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
      lastX = x
      lastY = y
    }
  }
}
