/*
 * Prepares the launch and names the entry point to run. init finds the game directory in the
 * launch arguments, loads the merged configuration into the static config, and then registers
 * filters and transformers on the launch class loader and with AsmUtil. loadConfig starts from
 * defaults bundled as a resource, lays the profile file from the game directory's config folder
 * over them, and writes the merged result back when the file is missing or differs. getConfig
 * returns null until init has run.
 */
package miteren.bootstrap;

import miteren.AsmUtil;
import miteren.ClassExclusionFilter;
import miteren.ClassPatcher;
import miteren.ClassTransformerRegistry;
import miteren.EntryPruner;
import miteren.FcTransformer;
import miteren.LaunchLoaderPatcher;
import miteren.LineParseException;
import miteren.LockedClassVisitor;
import miteren.LwjglExclusionFilter;
import miteren.LogChannel;
import miteren.NamedValue;
import miteren.Signature;
import miteren.TransformerPipeline;
import miteren.TweakConfig;
import miteren.launch.Environment;
import miteren.launch.LaunchTarget;
import miteren.launch.LoaderUtils;
import miteren.launch.MiterenClassLoader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FcBootstrap
{
    private static TweakConfig config;
    public static final LogChannel logger = new NamedValue("Core");

    public static String init(LaunchTarget args)
    {
        // Fails fast unless this class was loaded through MiterenClassLoader.
        if (!(FcBootstrap.class.getClassLoader() instanceof MiterenClassLoader))
            throw new IllegalStateException("invalid classloader setup");
        
        {
            String dataDir = null;
            // Both "--gameDir=/x" and "--gameDir /x" yield "/x", and the first match wins; a
            // trailing "--gameDir" with no value is skipped, which leaves dataDir null.
            for (int i = 0; i < args.args.size(); i++)
            {
                String arg = (String) args.args.get(i);
                if (arg.startsWith("--gameDir="))
                {
                    dataDir = arg.substring("--gameDir=".length());
                    break;
                }
                if (arg.equals("--gameDir"))
                {
                    if (i + 1 < args.args.size())
                    {
                        dataDir = (String) args.args.get(i + 1);
                        break;
                    }
                }
            }
        
            // dataDir may still be null here; loadConfig then falls back to the current directory.
            config = loadConfig(dataDir);
        }

        // Each quirk named in the merged config is switched off before any transformer is
        // registered.
        for (String quirk : config.disabledQuirks)
            AsmUtil.disableQuirk(quirk);

        MiterenClassLoader launchClassLoader = Environment.getLaunchClassLoader();

        LoaderUtils.installFilter(launchClassLoader, new ClassExclusionFilter());
        
        launchClassLoader.addTransformer(new TransformerPipeline());

        // LaunchWrapper's transformers run ahead of the core's, and their renaming of classes is
        // the loader's; ClassPatcher's patches of LaunchWrapper and Forge come first of all.
        ClassTransformerRegistry registry = new ClassTransformerRegistry();
        launchClassLoader.addTransformer(registry);
        // The same registry instance serves both as a transformer and as the loader's config
        // field.
        launchClassLoader.config = registry;
        launchClassLoader.addTransformer(new ClassPatcher());
        
        // EntryPruner is registered with a true flag before completeSetup, and the remaining
        // AsmUtil transformers are added after it with false.
        AsmUtil.addTransformer(new EntryPruner(), true);

        AsmUtil.completeSetup();

        AsmUtil.addTransformer(new LwjglExclusionFilter(), false);
        
        AsmUtil.addTransformer(new FcTransformer(), false);

        AsmUtil.addTransformer(new LaunchLoaderPatcher(), false);

        AsmUtil.addTransformer(new LockedClassVisitor(), false);
        
        // The launch entry point is returned by name as a string, not invoked here.
        return "miteren.Launcher.launch";
    }
    
    private static final TweakConfig loadConfig(String dataDir)
    {
        TweakConfig cfg = new TweakConfig();
        
        try
        {
            //Load default config values from jar resources
            Signature defaultConfig = 
                AsmUtil.readConfigResource(FcBootstrap.class.getClassLoader(), "miteren/config.ini");
            
            // Defaults are applied first, so keys missing from the profile file keep their bundled
            // values.
            AsmUtil.applyConfig(defaultConfig, cfg);
            
            //Load config profile from file and apply values over defaults
            boolean writeBack = false;

            if (dataDir == null)
                dataDir =  ".";
            
            // With no game directory this resolves to ./config/miteren.ini.
            Path configFile = Paths.get(dataDir, "config", "miteren.ini");
            
            if (Files.exists(configFile))
            {
                Signature fileConfig = AsmUtil.readConfigFile(configFile);

                AsmUtil.applyConfig(fileConfig, cfg);
                
                // storeConfig puts the merged values into defaultConfig, which then becomes the
                // text to compare and write; if it equals the file's contents, nothing is
                // rewritten.
                AsmUtil.storeConfig(cfg, defaultConfig);
                
                if (!defaultConfig.equals(fileConfig))
                    writeBack = true;
            }
            else
            {
                // A missing profile always causes a write, and its config folder is created first
                // so that writeConfig has a directory to write into.
                writeBack = true;
                
                if (!Files.exists(configFile.getParent()))
                    Files.createDirectories(configFile.getParent());
            }
            
            //Write the merged values back to the profile when it is missing or differs
            if (writeBack)
                AsmUtil.writeConfig(defaultConfig, configFile);
            
            return cfg;
        }
        catch (IOException | LineParseException ex)
        {
            // I/O and parse failures are rethrown unchecked, so init stops instead of going on
            // with partly applied settings.
            throw new RuntimeException(ex);
        }
        
    }

    public static TweakConfig getConfig()
    {
        return config;
    }

        
}
