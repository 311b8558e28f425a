/*
 * Declares one operation that maps an input string to an output string.
 */
package com.ur.dashboardserver;

public interface InputProcessor {
    String process(String input);
}
