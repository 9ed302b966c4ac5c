/*
 * Checks whether four detected card corners sit acceptably inside a rectangular guide frame and
 * reports the outcome as a ValidationResult carrying a state string. validateCard runs the checks
 * in a fixed order: input shape, corners inside a slightly enlarged guide, tilt of the top and
 * left edges, then card area relative to guide area. It returns at the first failure. Corners are
 * expected in order, with index 0 top-left, 1 top-right and 3 bottom-left. All methods are static
 * and share no mutable state.
 */
package com.alrodor.identity.ocr;

import android.graphics.PointF;
import android.graphics.RectF;

public class OcrValidator {
    /**
     * Each side of the guide is pushed out by this fraction of its own width or height, so a
     * 200-wide guide gains 10 units on both its left and right.
     */
    private static final float BOUNDARY_BUFFER_RATIO = 0.05f; // 5% buffer
    // The detected card should cover at least half of the guide frame area.
    private static final float MIN_AREA_RATIO = 0.5f;

    /**
     * Applies to both edge tilts; because the comparison is strictly greater, exactly 10 degrees
     * still passes.
     */
    private static final double MAX_TILT_DEGREES = 10;

    /**
     * Fields are final; areaRatio stays 0 unless the area step was reached, and both tilts stay 0
     * when validation stopped before measuring them.
     */
    public static class ValidationResult {
        public final boolean isValid;
        public final String message;
        public final float areaRatio;
        public final double horizontalTilt;
        public final double verticalTilt;
        /**
         * Holds one of the constants below, picked by the first check that failed.
         */
        public final String state;

        public static final String NO_CARD_STATE = "no_card_state";
        public static final String OUTSIDE_GUIDE_STATE = "outside_guide_state";
        public static final String CARD_TOO_SMALL_STATE = "card_too_small_state";
        public static final String HORIZONTAL_INVALID_STATE = "horizontal_invalid_state";
        public static final String VERTICAL_INVALID_STATE = "vertical_invalid_state";
        public static final String FOUND_CARD_STATE = "found_card_state";
        public static final String VALID_CARD_STATE = "valid_card_state";


        public ValidationResult(boolean isValid, String message, float areaRatio, double horizontalTilt, double verticalTilt, String state) {
            this.isValid = isValid;
            this.message = message;
            this.areaRatio = areaRatio;
            this.horizontalTilt = horizontalTilt;
            this.verticalTilt = verticalTilt;
            if (state == null) {
                this.state = NO_CARD_STATE; // Default to no card detected if state is null
            } else {
                this.state = state;
            }
        }

        @Override
        public String toString() {
            // Formatting uses the default locale, so the decimal separator can vary; a ratio of
            // 0.734 prints as 0.73 and tilts get one decimal.
            return String.format(
                "Result: %s, Message: %s, AreaRatio: %.2f, HorizontalTilt: %.1f°, VerticalTilt: %.1f°",
                isValid ? "PASS" : "FAIL",
                message,
                areaRatio,
                horizontalTilt,
                verticalTilt
            );
        }
    }

    public static ValidationResult validateCard(PointF[] detectedCardPoints, RectF guideRect) {
        // This rejects bad input before any corner is dereferenced, so later steps can index 0 to
        // 3 without null checks.
        if (!isInputValid(detectedCardPoints, guideRect)) {
            return new ValidationResult(false, "Invalid parameters", 0f, 0, 0, ValidationResult.NO_CARD_STATE);
        }

        // Position is checked before tilt, so an off-frame card reports zero tilts.
        if (!areAllCornersInsideGuide(detectedCardPoints, guideRect)) {
            return new ValidationResult(false, "Card corners outside guide frame", 0f, 0, 0,
                    ValidationResult.OUTSIDE_GUIDE_STATE);
        }

        PointF topLeft = detectedCardPoints[0];
        PointF topRight = detectedCardPoints[1];
        // Index 2 is not read here: the top edge runs from corner 0 to 1 and the left edge from 0
        // to 3.
        PointF bottomLeft = detectedCardPoints[3];

        float dxTop = topRight.x - topLeft.x;
        float dyTop = topRight.y - topLeft.y;
        float dxLeft = bottomLeft.x - topLeft.x;
        float dyLeft = bottomLeft.y - topLeft.y;

        double horizontalTilt = calculateHorizontalTilt(dxTop, dyTop);
        double verticalTilt = calculateVerticalTilt(dxLeft, dyLeft);

        boolean isHorizontalInvalid = horizontalTilt > MAX_TILT_DEGREES;
        boolean isVerticalInvalid = verticalTilt > MAX_TILT_DEGREES;

        if (isHorizontalInvalid || isVerticalInvalid) {
            String tiltMessage;
            String tiltState;
            
            if (isHorizontalInvalid && isVerticalInvalid) {
                tiltMessage = "Card tilted horizontally and vertically";
                // Horizontal state takes precedence when both are tilted
                tiltState = ValidationResult.HORIZONTAL_INVALID_STATE; 
            } else if (isHorizontalInvalid) {
                tiltMessage = "Card tilted horizontally";
                tiltState = ValidationResult.HORIZONTAL_INVALID_STATE;
            } else { // isVerticalInvalid
                tiltMessage = "Card tilted vertically";
                tiltState = ValidationResult.VERTICAL_INVALID_STATE;
            }
            // On a tilt failure the area is never computed, so the ratio is reported as 0.
            return new ValidationResult(false, tiltMessage, 0f, horizontalTilt, verticalTilt, tiltState);
        }

        float cardArea = calculateQuadrilateralArea(detectedCardPoints);
        // A guide with zero width or height would make the ratio infinite or NaN rather than
        // throw, hence the explicit check.
        float guideArea = guideRect.width() * guideRect.height();

        if (guideArea == 0) {
            return new ValidationResult(false, "Guide area is zero", 0f, horizontalTilt, verticalTilt,
                    ValidationResult.NO_CARD_STATE);
        }

        // For example, a 300x190 card in a 320x200 guide gives 57000/64000 ≈ 0.89 and passes,
        // while 200x120 gives 0.375 and fails.
        float areaRatio = cardArea / guideArea;

        if (areaRatio < MIN_AREA_RATIO) {
            return new ValidationResult(false, "Card too small", areaRatio, horizontalTilt, verticalTilt,
                    ValidationResult.CARD_TOO_SMALL_STATE);
        }

        return new ValidationResult(true, "Validation passed", areaRatio, horizontalTilt, verticalTilt,
                ValidationResult.FOUND_CARD_STATE);
    }

    private static boolean isInputValid(PointF[] points, RectF guideRect) {
        // The length must be exactly 4, because the shoelace loop and the corner indexing assume
        // four points.
        if (points == null || points.length != 4 || guideRect == null) {
            return false;
        }
        // Also check if any of the points within the array are null
        for (PointF point : points) {
            if (point == null) {
                return false;
            }
        }
        return true;
    }

    private static boolean areAllCornersInsideGuide(PointF[] corners, RectF guideFrame) {
        // Create a slightly larger buffer zone around the guide frame
        float bufferWidth = guideFrame.width() * BOUNDARY_BUFFER_RATIO;
        float bufferHeight = guideFrame.height() * BOUNDARY_BUFFER_RATIO;
        
        RectF bufferedGuide = new RectF(
            guideFrame.left - bufferWidth,
            guideFrame.top - bufferHeight,
            guideFrame.right + bufferWidth,
            guideFrame.bottom + bufferHeight
        );

        for (PointF corner : corners) {
            // RectF.contains excludes the right and bottom edges, so with a guide spanning x 100
            // to 300 (buffer 10) a corner needs 90 ≤ x < 310.
            if (!bufferedGuide.contains(corner.x, corner.y)) {
                return false;
            }
        }
        return true;
    }

    private static float calculateQuadrilateralArea(PointF[] corners) {
        float area = 0.0f;
        // Shoelace formula over the four corners:
        // (x0*y1 - x1*y0) + (x1*y2 - x2*y1) + (x2*y3 - x3*y2) + (x3*y0 - x0*y3)
        for (int i = 0; i < 4; i++) {
            PointF p1 = corners[i];
            // The modulo wraps corner 3 back to corner 0, closing the polygon.
            PointF p2 = corners[(i + 1) % 4];
            area += (p1.x * p2.y) - (p2.x * p1.y);
        }
        // Taking the absolute value makes the area independent of winding direction; corners
        // (0,0),(10,0),(10,10),(0,10) sum to 200, giving 100.
        return Math.abs(area) / 2.0f;
    }

    private static double calculateHorizontalTilt(float deltaX, float deltaY) {
        // atan2 returns an angle in (-180°, 180°].
        double angleRadians = Math.atan2(deltaY, deltaX);
        double angleDegrees = Math.toDegrees(angleRadians);
        // Return degrees in range 0-90
        if (Math.abs(angleDegrees) > 90) {
            // This folds edges measured right to left back toward horizontal: dx=-10, dy=1 gives
            // about 174.3°, which becomes 5.7°.
            angleDegrees = 180 - Math.abs(angleDegrees);
        }
        // A negative angle such as -5.7° also becomes 5.7°.
        return Math.abs(angleDegrees); // Return tilt from horizontal (0 to 90 degrees)
    }

    private static double calculateVerticalTilt(float deltaX, float deltaY) {
        // atan2(deltaY, deltaX) gives angle from positive x-axis.
        // For a perfectly vertical line deltaX = 0 and the angle is +/- 90 degrees.
        double angleRadians = Math.atan2(deltaY, deltaX);
        double angleDegrees = Math.toDegrees(angleRadians);
        // We want deviation from 90 or -90 degrees.
        double deviationFromVertical = Math.abs(angleDegrees - 90.0);
        // For an upward-running edge, dx=1 and dy=-10 gives about -84.3°, whose distance from +90
        // is 174.3°. Measuring from -90 instead yields 5.7°, while dy=10 gives 84.3° and a
        // deviation of 5.7° directly.
        if (deviationFromVertical > 90.0) {
           deviationFromVertical = Math.abs(angleDegrees + 90.0); // Check deviation from -90
           deviationFromVertical = Math.min(deviationFromVertical, Math.abs(angleDegrees - 90.0));
        }
        return deviationFromVertical; 
    }
}
