package compat;

import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Status bar appearance of one window.
 */
public class InsetsController {
    private final WindowInsetsControllerCompat controller;

    InsetsController(WindowInsetsControllerCompat controller) {
        this.controller = controller;
    }

    /**
     * True gives dark status bar icons, for a light background.
     */
    public void setLightStatusBars(boolean light) {
        controller.setAppearanceLightStatusBars(light);
    }
}
