/*
 * Tests the pattern parser, mostly on "load <arg> [-f]". Matching ignores the case of the command
 * word and needs exactly the declared number of words. Quoted text counts as one argument, and a
 * bracketed option may be left out. Bad argument indexes are refused, as is a misplaced rest
 * token.
 */
package com.ur.dashboardserver;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ScriptActionDefinitionParserTest {
    private final ScriptActionDefinitionParser load = new ScriptActionDefinitionParser("load <arg> [-f]");

    @Test
    void matchesInAnyCaseWithExactlyItsWords() {
        assertTrue(load.isMatch("LOAD prog.urp"));
        assertFalse(load.isMatch("load"));
        // Two arguments exceed the single <arg> slot, so the line does not match.
        assertFalse(load.isMatch("load a.urp b.urp"));
        assertFalse(load.isMatch("unload prog.urp"));
    }

    @Test
    void quotedArgumentIsOneArgumentWithoutItsQuotes() {
        String line = "load 'my prog.urp'";
        assertTrue(load.isMatch(line));
        // The quotes group the two words and are stripped from the returned argument.
        assertEquals("my prog.urp", load.getArgument(0, line));
    }

    @Test
    void optionMayBeGivenOrLeftOut() {
        assertTrue(load.isMatch("load prog.urp -f"));
        assertEquals("prog.urp", load.getArgument(0, "load prog.urp -f"));
        assertTrue(load.hasOption("-f", "load prog.urp -f"));
        assertFalse(load.hasOption("-f", "load prog.urp"));
        // Options match whole tokens only, so -f inside a file name does not count.
        assertFalse(load.hasOption("-f", "load my-f.urp"));
        assertFalse(load.hasOption("prog", "load prog.urp -f"));
        // An option the definition does not declare is never reported, even when the line contains
        // it.
        assertFalse(new ScriptActionDefinitionParser("load <arg>").hasOption("-f", "load prog.urp -f"));
    }

    @Test
    void restTakesOneOrMoreWordsJoined() {
        ScriptActionDefinitionParser popup = new ScriptActionDefinitionParser("popup <rest>");
        assertFalse(popup.isMatch("popup"));
        assertTrue(popup.isMatch("popup hello   world"));
        // The joined rest collapses runs of spaces into single spaces.
        assertEquals("hello world", popup.getArgument(0, "popup hello   world"));
    }

    @Test
    void badArgumentIndexIsRefused() {
        // Index 1 is past the only argument; a negative index fails earlier with a plain
        // IllegalArgumentException.
        assertThrows(ScriptActionDefinitionParser.InvalidArgumentIndex.class, () -> load.getArgument(1, "load prog.urp"));
        IllegalArgumentException negative = assertThrows(IllegalArgumentException.class, () -> load.getArgument(-1, "load prog.urp"));
        assertEquals("Must be a positive argument", negative.getMessage());
    }

    @Test
    void restBeforeAnotherTokenIsAParseError() {
        // A <rest> token must come last, so any token after it fails at construction.
        assertThrows(ScriptActionDefinitionParser.ParseError.class, () -> new ScriptActionDefinitionParser("popup <rest> [-f]"));
    }
}
