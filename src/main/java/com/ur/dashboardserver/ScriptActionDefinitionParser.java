/*
 * Turns a definition such as `say <arg> [loud] <rest>` into a linked chain of tokens, built once
 * in the constructor, that starts with a StartToken and ends with an EndToken. Input lines are
 * split by the same tokenizer as the definition. Matching, argument lookup and option lookup each
 * walk the chain recursively. Each token consumes segments by moving a shared index forward before
 * handing off to the next token.
 */
package com.ur.dashboardserver;

import com.ur.lang.Defense;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScriptActionDefinitionParser {
    /**
     * A token is either a run of non-space characters that does not start with a quote, or a span
     * from a quote up to the nearest following quote of either kind; trailing spaces are dropped,
     * so `say "hi there" now` gives `say`, `"hi there"`, `now`.
     */
    private static final Pattern TOKENIZE_STRING = Pattern.compile("([^\"']\\S*|[\"'].+?[\"'])\\s*");
    private final String[] actionDefinition;
    private final Token tokenChain;

    public ScriptActionDefinitionParser(String actionDefinition) {
        this.actionDefinition = tokenize(actionDefinition);
        tokenChain = createTokenChain(this.actionDefinition);
    }

    public boolean isMatch(String lineToCheck) {
        // True only if every token accepts its segments and the EndToken then finds the index
        // exactly at the end.
        return tokenChain.isMatch(0, tokenize(lineToCheck));
    }

    public String getArgument(int argument, String fromLine) {
        Defense.isCondition(argument >= 0, "Must be a positive argument");
        String[] lineToCheckProcessed = tokenize(fromLine);
        // `argument` counts `<arg>` tokens from zero; for `set <arg> <arg>` and line `set a "b
        // c"`, argument 1 passes the command (index 1) and the first arg (index 2), and the second
        // arg returns `b c`.
        return tokenChain.getArgument(argument, 0, lineToCheckProcessed);
    }

    public boolean hasOption(String option, String input) {
        // The chain is walked to the OptionToken named `option`; if the definition has none, the
        // EndToken answers false.
        return tokenChain.hasOption(option, input);
    }

    private Token createTokenChain(String[] tokenAsString) {
        // The head token holds no segment and only forwards calls.
        Token result = new StartToken();
        Token currentToken = result;

        for (String each: tokenAsString) {
            Token nextToken = createToken(each);
            currentToken.setNextToken(nextToken);
            currentToken = nextToken;
        }
        // A RestToken accepts only this EndToken as its successor; anything else throws
        // ParseError, so `<rest>` must come last.
        currentToken.setNextToken(new EndToken());

        return result;
    }

    private Token createToken(String tokenAsString) {
        // `<arg>` and `<rest>` are recognised ignoring case; a bracketed word becomes an optional
        // word, and any other text must match literally.
        if ("<arg>".equalsIgnoreCase(tokenAsString)) {
            return new ArgToken();
        }

        if ("<rest>".equalsIgnoreCase(tokenAsString)) {
            return new RestToken();
        }

        if (tokenAsString.startsWith("[") && tokenAsString.endsWith("]")) {
            // `[force]` becomes option `force`.
            String option = tokenAsString.substring(1, tokenAsString.lastIndexOf(']'));
            return new OptionToken(option);
        }

        return new CommandToken(tokenAsString);
    }

    private static String[] tokenize(String lineToCheck) {
        List<String> result = new ArrayList<>();
        // Trimming is needed because the first regex branch would otherwise take a leading space
        // as a token; an empty line yields no tokens.
        Matcher m = TOKENIZE_STRING.matcher(lineToCheck.trim());
        while (m.find()) {
            result.add(m.group(1));
        }
        return result.toArray(new String[0]);
    }

    /**
     * By default a token forwards each call unchanged; subclasses move the index forward before
     * calling super.
     */
    private static class Token {
        private Token nextToken;

        public boolean isMatch(int index, String[] segments) {
            // ArgToken advances without a bounds check, so the index can pass the end; for `get
            // <arg>` and line `get`, the index reaches 2 against length 1 and the match fails
            // here.
            if (index > segments.length) return false;
            return nextToken.isMatch(index, segments);
        }

        void setNextToken(Token nextToken) {
            this.nextToken = nextToken;
        }

        String getArgument(int argument, int index, String[] segments) {
            return nextToken.getArgument(argument, index, segments);
        }

        public boolean hasOption(String option, String input) {
            return nextToken.hasOption(option, input);
        }
    }

    private static class StartToken extends Token {

    }

    private static class EndToken extends Token {
        @Override
        public boolean isMatch(int index, String[] segments) {
            // Leftover segments make the match fail, so extra trailing words are rejected.
            return index == segments.length;
        }

        @Override
        void setNextToken(Token nextToken) {
            throw new ParseError("Parser already compiled, cannot modify");
        }

        @Override
        String getArgument(int argument, int index, String[] segments) {
            // Reached when more arguments are requested than the definition's `<arg>` tokens, plus
            // a final `<rest>`, supply.
            throw new InvalidArgumentIndex();
        }

        @Override
        public boolean hasOption(String option, String input) {
            return false;
        }
    }

    private static class CommandToken extends Token {
        private String segment;

        public CommandToken(String segment) {
            this.segment = segment;
        }

        @Override
        public boolean isMatch(int index, String[] segments) {
            if (index >= segments.length) {
                return false;
            }

            // Command words compare ignoring case, while option words compare exactly.
            if (segment.equalsIgnoreCase(segments[index])) {
                index++;
                return super.isMatch(index, segments);
            }
            return false;
        }

        @Override
        String getArgument(int argument, int index, String[] segments) {

            // The word is not checked again here; one segment is skipped.
            index++;

            return super.getArgument(argument, index, segments);
        }

    }

    private static class OptionToken extends Token {
        private String segment;

        public OptionToken(String segment) {
            this.segment = segment;
        }

        @Override
        public boolean isMatch(int index, String[] segments) {
            if (index >= segments.length) {
                // An option absent at the end of the line still lets the match continue.
                return super.isMatch(index, segments);
            }

            if (segments[index].equals(segment)) {
                index++;
                return super.isMatch(index, segments);
            }

            // When the segment is not the option, nothing is consumed and the next token sees the
            // same index.
            return super.isMatch(index, segments);
        }

        @Override
        String getArgument(int argument, int index, String[] segments) {

            if (index < segments.length && segments[index].equals(segment)) {
                index++;
                return super.getArgument(argument, index, segments);
            }

            return super.getArgument(argument, index, segments);
        }

        @Override
        public boolean hasOption(String option, String input) {
            if (!segment.equals(option)) return super.hasOption(option, input);
            // The whole input is searched, so the option counts wherever it appears in the line.
            return Arrays.asList(tokenize(input)).contains(segment);
        }
    }

    private static class ArgToken extends Token {

        @Override
        public boolean isMatch(int index, String[] segments) {
            index++;
            return super.isMatch(index, segments);
        }

        @Override
        String getArgument(int argument, int index, String[] segments) {
            // Each `<arg>` passed lowers the count; the one reached at zero returns its segment.
            if (argument == 0) {
                String toStrip = segments[index];
                String result = toStrip;

                // Each end loses one quote on its own, so `"b c"` becomes `b c`.
                if (toStrip.startsWith("\"") || toStrip.startsWith("'")) {
                    result = result.substring(1);
                }

                if (toStrip.endsWith("\"") || toStrip.endsWith("'")) {
                    result = result.substring(0, result.length() - 1);
                }
                return result;
            }

            argument--;
            index++;
            return super.getArgument(argument, index, segments);
        }
    }

    private static class RestToken extends Token {
        @Override
        public boolean isMatch(int index, String[] segments) {
            if (index >= segments.length) {
                // `<rest>` needs at least one remaining segment.
                return false;
            }

            // All remaining segments are consumed by jumping to the end.
            return super.isMatch(segments.length, segments);
        }

        @Override
        public void setNextToken(Token nextToken) {
            if (nextToken instanceof EndToken) {
                super.setNextToken(nextToken);
                return;
            }

            throw new ParseError("Cannot have <rest> token in middle of action");
        }

        @Override
        String getArgument(int argument, int index, String[] segments) {
            // Earlier `<arg>` tokens have already lowered the count, so for `say <arg> <rest>` the
            // rest text is argument 1.
            Defense.isCondition(argument == 0, "Invalid argument index");

            StringBuilder result = new StringBuilder();

            for (int i = index; i < segments.length; i++) {
                // Segments are rejoined with single spaces and quotes are kept, so runs of spaces
                // in the original line collapse.
                result.append(segments[i]).append(" ");
            }
            return result.toString().trim();
        }
    }

    public static class ParseError extends RuntimeException {
        public ParseError(String s) {
            super(s);
        }
    }

    public static class InvalidArgumentIndex extends RuntimeException {
        public InvalidArgumentIndex() {
            super("There are not that many arguments.");
        }
    }
}
