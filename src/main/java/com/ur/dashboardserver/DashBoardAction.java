/*
 * Declares actions that say whether they handle an input string and then run on it; Base handles
 * only its stored string, ignoring case.
 */
package com.ur.dashboardserver;

public interface DashBoardAction {

    boolean canHandleMessage(String input);

    String execute(String input);

    abstract class Base implements DashBoardAction {
        String inputToMatch;

        public Base(String equalsInput) {
            this.inputToMatch = equalsInput;
        }

        @Override
        public boolean canHandleMessage(String input) {
            return inputToMatch.equalsIgnoreCase(input);
        }
    }

}
