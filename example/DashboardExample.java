/*
 * Reads lines from standard input and prints, for each one, the reply of the first action that
 * accepts it, or a "Could not understand" message if none does. One action answers a fixed word
 * with a fixed robot mode. The other matches a load pattern with one argument and an optional
 * flag. Actions are tried in list order, so the earlier one wins when both accept a line.
 */
import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.InputProcessor;
import com.ur.dashboardserver.ReadOnlyDashboardAction;
import com.ur.dashboardserver.ScriptActionDefinitionParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

/** Reads dashboard lines from standard input and prints one answer a line. */
public class DashboardExample {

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

    static class LoadAction implements DashBoardAction {
        /**
         * Per the parser tests, this accepts the word load in any case with exactly one argument,
         * followed optionally by -f.
         */
        private final ScriptActionDefinitionParser parser = new ScriptActionDefinitionParser("load <arg> [-f]");

        @Override
        public boolean canHandleMessage(String input) {
            return parser.isMatch(input);
        }

        @Override
        public String execute(String input) {
            // For example, "load prog.urp -f" yields "Loading program: prog.urp (forced)".
            String force = parser.hasOption("-f", input) ? " (forced)" : "";
            return "Loading program: " + parser.getArgument(0, input) + force;
        }
    }

    public static void main(String[] args) throws Exception {
        List<DashBoardAction> actions = List.of(new RobotModeAction(), new LoadAction());
        InputProcessor processor = input -> actions.stream()
                .filter(action -> action.canHandleMessage(input))
                .findFirst()
                .map(action -> action.execute(input))
                .orElse("Could not understand: '" + input + "'");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The loop stops when readLine returns null at end of input.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            System.out.println(processor.process(line));
        }
    }
}
