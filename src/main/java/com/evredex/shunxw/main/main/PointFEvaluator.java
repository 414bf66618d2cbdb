/*
 * Animates a PointF by straight-line interpolation and returns a new point for each fraction. For
 * example, fraction 0.5 between (0,0) and (10,20) gives (5,10).
 */
package com.evredex.shunxw.main.main;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class PointFEvaluator implements TypeEvaluator<PointF> {
    @Override
    public PointF evaluate(float frantion, PointF startPoint,
                           PointF endPoint) {
        // linear interpolation between the start and end points
        float newX = startPoint.x + (endPoint.x - startPoint.x) * frantion;
        float newY = startPoint.y + (endPoint.y - startPoint.y) * frantion;
        return new PointF(newX, newY);
    }
}
