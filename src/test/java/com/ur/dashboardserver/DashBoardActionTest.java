/*
 * Checks that an action built on the base class with the word robotmode accepts that word in any
 * letter case. It also checks that the action keeps its read-only annotation at runtime.
 */
package com.ur.dashboardserver;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DashBoardActionTest {

    @ReadOnlyDashboardAction
    static class RobotModeAction extends DashBoardAction.Base {
        RobotModeAction() {
            super("robotmode");
        }

        @Override
        public String execute(String input) {
            return "Robotmode: IDLE";
        }
    }

    @Test
    void handlesItsWordInAnyCaseAndIsMarkedReadOnly() {
        DashBoardAction action = new RobotModeAction();
        assertTrue(action.canHandleMessage("RobotMode"));
        // Any extra word after the action's word makes the message unhandled.
        assertFalse(action.canHandleMessage("robotmode now"));
        assertTrue(RobotModeAction.class.isAnnotationPresent(ReadOnlyDashboardAction.class));
    }
}
