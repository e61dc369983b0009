package miteren.legacy;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.lang.reflect.Method;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.launchwrapper.ITweaker;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraftforge.fml.common.FMLCommonHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loading this class without "fcVersion" on the blackboard starts a new JVM with this jar as the
 * main jar, waits for it, and exits with its exit code.
 */
public class Tweaker implements ITweaker{
   static{
      if(Launch.blackboard.get("fcVersion") == null){
         /**
          * Make some noise.
          */
         Logger rLog = LogManager.getLogger("Miteren");
         rLog.warn("");
         rLog.warn("Miteren was not invoked directly, but as a mod.");
         rLog.warn("It will attempt to relaunch the Java Virtual Machine to load itself properly.");
         rLog.warn("Please consider installing Miteren with its own version/profile in a supported launcher for lower overhead.");
         rLog.warn("");
   
         /*
          * Re-Launch
          */try{
            // Build the command line.
            List<String> cargs = buildRelaunchCommand();
            // Shut down the logger, just in case.
            try{
               // The logger is shut down before the child starts, since the child inherits the
               // same console.
               LogManager.shutdown();
            }catch(Throwable failure){
               failure.printStackTrace();
            }
            // Launch the new process.
            Process child = new ProcessBuilder(cargs).inheritIO().start();
            // Force a GC or two.
            System.gc();
            System.gc();
            // Wait for the new process to complete.
            for(;;){
               int ret;
               // Catch potential interruptions.
               try{
                  // An interrupt does not abort the wait; the loop waits again until the child
                  // exits.
                  ret = child.waitFor();
               }catch(InterruptedException interrupt){
                  continue;
               }
               // We have our return value; halt with it.
               if(System.getSecurityManager() == null){
                  Runtime.getRuntime().halt(ret);
               }else{
                  // Halt through java.lang.Shutdown directly.
                  try{
                     // With a security manager installed, halt goes through Shutdown.halt by
                     // reflection; any failure there is only printed.
                     Method halt = Class.forName("java.lang.Shutdown").getDeclaredMethod("halt", int.class);
                     halt.setAccessible(true);
                     halt.invoke(null, ret);
                  }catch(Throwable failure){
                     failure.printStackTrace();
                  }
               }
               // Fallback in case halting did not stop the JVM.
               FMLCommonHandler.instance().exitJava(ret, true);
      
               // Makes sure the static initializer never completes normally if every exit attempt
               // returns.
               throw new Error("exiting");
            }
         }catch(Exception e){
            throw new RuntimeException("Relaunch failed.", e);
         }
      }
   }

    @Override
    public void acceptOptions(List<String> args, File gameDir, File assetsDir, String profile){
    }

    @Override
    public void injectIntoClassLoader(LaunchClassLoader classLoader){
    }

    @Override
    public String getLaunchTarget(){
        throw new IllegalStateException();
    }

    @Override
    public String[] getLaunchArguments(){
        return new String[] {};
    }

   private static List<String> buildRelaunchCommand() throws Exception{
      // Find java.
      String sJavaHome = System.getProperty("java.home");
      if(sJavaHome == null)
         throw new RuntimeException("can't find Java home directory");
      
      Path pJava = null;
      
      Path jbd = Paths.get(sJavaHome, "bin").toAbsolutePath();
      try(DirectoryStream<Path> str = Files.newDirectoryStream(jbd)){
         String s;
         int idx;
         for(Path p : str){
            // Extract the name for comparison.
            s = p.getFileName().toString().toLowerCase(Locale.ENGLISH);
            idx = s.indexOf('.');
            if(idx != -1)
               s = s.substring(0, idx);
            // If this looks like java, grab it.
            if(s.equals("javaw") || pJava == null &&s.equals("java"))
               pJava = p;
         }
      }
      
      if(pJava == null)
         throw new RuntimeException("can't find Java executable");
      
      // Find ourselves.
      Path pThis = Paths.get(Tweaker.class.getProtectionDomain().getCodeSource().getLocation().toURI());
      if(!Files.isRegularFile(pThis))
         throw new RuntimeException("can't find Miteren jar");
      
      // Initialise the command list.
      List<String> list = new ArrayList();
      list.add(pJava.toString());
      
      // Copy standard JVM arguments.
      RuntimeMXBean mxb = ManagementFactory.getRuntimeMXBean();
      // The JVM options of this process carry over to the child.
      list.addAll(mxb.getInputArguments());
      
      // Add ourselves as a jar file.
      list.add("-jar");
      list.add(pThis.toString());
      
      // Split the original command into the main class or jar and its arguments.
      String sCommand = System.getProperty("sun.java.command");
      // The JVM joins the arguments with spaces. Where the system keeps them apart
      // (/proc/self/cmdline), those that make up that line are quoted, so one with a space stays one.
      Path pArgs = Paths.get("/proc/self/cmdline");
      if(sCommand != null && Files.isReadable(pArgs)){
         List<String> lArgs = Arrays.asList(new String(Files.readAllBytes(pArgs)).split("\0"));
         for(int i = lArgs.size() - 1; i >= 0; --i)
            if(String.join(" ", lArgs.subList(i, lArgs.size())).equals(sCommand)){
               sCommand = "\"" + String.join("\" \"", lArgs.subList(i, lArgs.size())) + "\"";
               break;
            }
      }
      if(sCommand != null){
         boolean qExec = true;
         boolean qQuote = false;
         StringBuilder sb = new StringBuilder();
         int iCur = 0, iLen = sCommand.length();
         // Splits the command on spaces outside double quotes, and drops the quotes. Position iLen
         // reads as 0 so the last token is flushed.
         for(;; ++iCur){
            char c = iCur < iLen? sCommand.charAt(iCur) : 0;
            if(c == '"')
               qQuote = !qQuote;
            else if(c == 0 || !qQuote && c == ' '){
               if(sb.length() > 0){
                  // Take the result.
                  String arg = sb.toString();
                  sb.setLength(0);
                  // Should we tuck this in before da real MCMain?
                  if(qExec){
                     qExec = false;
                     if(arg.toLowerCase(Locale.ENGLISH).endsWith(".jar"))
                        list.add("--fcl-server-jar");
                     else
                        list.add("--fcl-mc-main");
                  }
                  // Write it.
                  list.add(arg);
               }
               // We also need to break at the end of the string.
               if(iCur >= iLen)
                  break;
            }else
               sb.append(c);
         }
      }
      
      // Pass the class path along.
      list.add("--fcl-class-path");
      list.add(mxb.getClassPath());
      
      return list;
   }

}
