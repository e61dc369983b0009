/*
 * Entry point that splits the arguments into options and positional words, then starts either the
 * Swing wizard or the command-line path.
 */
package miteren.installer;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Main {
   public static void main(String[] args) throws IOException {
      List positional = new ArrayList();
      Map options = new HashMap();

      for(int i = 0; i < args.length; ++i) {
         String arg;
         // A lone "--" ends option parsing; every later argument is positional, even one that
         // starts with a dash.
         if ((arg = args[i]).equals("--")) {
            ++i;

            while(i < args.length) {
               positional.add(args[i++]);
            }
            break;
         }

         if (arg.startsWith("-")) {
            String value = null;
            // An option takes the next argument as its value unless that argument starts with a
            // dash. For example, -Dir /x install gives option dir=/x and positional install.
            if (i + 1 < args.length && !args[i + 1].startsWith("-")) {
               value = args[++i];
            }

            options.put(arg.substring(arg.startsWith("--") ? 2 : 1).toLowerCase(Locale.ENGLISH), value);
         } else {
            positional.add(arg);
         }
      }

      String command = !positional.isEmpty() ? ((String)positional.get(0)).toLowerCase(Locale.ENGLISH) : null;
      // The wizard opens only when a display is available and neither the first positional word
      // nor any option asks for install, installclient, installserver or help. The short form h is
      // checked only as an option.
      if ((command == null || !command.equals("install") && !command.equals("installclient") && !command.equals("installserver") && !command.equals("help")) && !options.containsKey("install") && !options.containsKey("installclient") && !options.containsKey("installserver") && !options.containsKey("h") && !options.containsKey("help") && !GraphicsEnvironment.isHeadless()) {
         Installer.start();
      } else {
         Installer.runCli(positional, options);
      }
   }
}
