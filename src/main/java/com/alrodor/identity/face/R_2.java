/*
 * Re-exports the app's IdentityEllipseHoleView attribute array and its attribute indices under one
 * nested class, so widget code reads its attributes through R_2 instead of the app's R.
 */
package com.alrodor.identity.face;

import com.FentaVik.www.R;

/**
 * Styleable attributes of the face widgets, as the app's build assigns them.
 */
public final class R_2 {
    /**
     * The private constructor stops anyone creating an instance, since every member is static.
     */
    private R_2() {
    }

    /**
     * Nested the same way as R's own styleable class, so names read as R_2.styleable.X.
     */
    public static final class styleable {
        /**
         * This is the attribute array passed when styled attributes are obtained. Each index below
         * points into the TypedArray that call returns.
         */
        public static final int[] IdentityEllipseHoleView = R.styleable.IdentityEllipseHoleView;
        /**
         * Each index is the position of its attribute within the array above, so it must come from
         * the same R as that array.
         */
        public static final int IdentityEllipseHoleView_face_holeLeft = R.styleable.IdentityEllipseHoleView_face_holeLeft;
        public static final int IdentityEllipseHoleView_face_holeTop = R.styleable.IdentityEllipseHoleView_face_holeTop;
        public static final int IdentityEllipseHoleView_face_holeWidth = R.styleable.IdentityEllipseHoleView_face_holeWidth;
        public static final int IdentityEllipseHoleView_face_holeHeight = R.styleable.IdentityEllipseHoleView_face_holeHeight;
        public static final int IdentityEllipseHoleView_face_holeHCenter = R.styleable.IdentityEllipseHoleView_face_holeHCenter;
        public static final int IdentityEllipseHoleView_face_holeVCenter = R.styleable.IdentityEllipseHoleView_face_holeVCenter;
        public static final int IdentityEllipseHoleView_face_round_width = R.styleable.IdentityEllipseHoleView_face_round_width;
        public static final int IdentityEllipseHoleView_face_round_color = R.styleable.IdentityEllipseHoleView_face_round_color;
        public static final int IdentityEllipseHoleView_face_style = R.styleable.IdentityEllipseHoleView_face_style;
        public static final int IdentityEllipseHoleView_face_gradient_color_start = R.styleable.IdentityEllipseHoleView_face_gradient_color_start;
        public static final int IdentityEllipseHoleView_face_gradient_color_end = R.styleable.IdentityEllipseHoleView_face_gradient_color_end;
        public static final int IdentityEllipseHoleView_face_progress_shader = R.styleable.IdentityEllipseHoleView_face_progress_shader;
        public static final int IdentityEllipseHoleView_face_round_progress_color = R.styleable.IdentityEllipseHoleView_face_round_progress_color;
        public static final int IdentityEllipseHoleView_face_start_angle = R.styleable.IdentityEllipseHoleView_face_start_angle;
        public static final int IdentityEllipseHoleView_face_end_angle = R.styleable.IdentityEllipseHoleView_face_end_angle;
        public static final int IdentityEllipseHoleView_face_max = R.styleable.IdentityEllipseHoleView_face_max;
    }
}
