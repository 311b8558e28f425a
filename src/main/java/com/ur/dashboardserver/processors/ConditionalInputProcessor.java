package com.ur.dashboardserver.processors;

import com.ur.dashboardserver.InputProcessor;

/**
 * Adds an active state to InputProcessor; implementers decide what active means.
 */
public interface ConditionalInputProcessor extends InputProcessor {

    /**
     * These input processors have a concept of active and inactive
     * @return true if this processor is currently active.
     */
    boolean isActive();
}
