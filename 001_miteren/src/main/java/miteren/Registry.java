package miteren;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.c_1755;
import unnamed.c_1894;
import unnamed.c_287;
import unnamed.c_2883;
import unnamed.c_746;

/**
 * Static state built once when the class initialises; any failure here leaves the class unusable
 * for the rest of the run.
 */
public class Registry {

   public static final c_1894 mainClass;
   public static final String bootstrapName;
   public static final ClassResolver holder;
   public static final Set classNames;
   public static final Map registry;
   public static final AtomicReference pending;
   public static final Map handles;
   public static final ParameterSet primary;
   public static final ParameterSet secondary;
   static final boolean assertionsOff = !Registry.class.desiredAssertionStatus();
   public static final c_746 factory;
   /**
    * Identity map: lookups match only the exact key object, not equal copies.
    */
   public static final Map lookup = new IdentityObjectMap();
   public static final Map types;
   public static final Map indexes;
   public static c_287 current;
   public static final ThreadLocal local;
   public static final Map overrides = new OpenHashMap();
   public static final RegistryLock lock = new RegistryLock();
   public static final String mainClassName;
   public static boolean ready;
   public static final ParameterSet tertiary;


   static {
      registry = new IdentityObjectMap();
      factory = new c_1755();
      bootstrapName = AsmUtil.mappedName("c_118","m_758(Lc_2135;)Lc_1894;");
      pending = new AtomicReference(GlUtils.initialState());
      // The main class is found by reading a static value of the given type, and its string form
      // is stored alongside it.
      mainClassName = (mainClass = (c_1894)AsmUtil.findStaticValue(c_2883.class, c_1894.class, (String)null)).toString();
      holder = new DefaultClassResolver();
      indexes = new IdentityObjectMap();
      classNames = new ClassNameSet((byte)0);
      types = new OpenHashMap();
      handles = new OpenHashMap();
      local = new PerThreadHolder();

      try {
         // keeps the IOException handler valid even if the loader does not declare it
         if(false) {
            throw (IOException)null;
         }
         // Loading a parameter set can fail with IOException, which is rethrown unchecked and so
         // fails class initialisation.
         secondary = GlUtils.loadParameterSet((String)c_2883.f_10219);
         tertiary = GlUtils.loadParameterSet((String)c_2883.f_6444);
         // Primary and tertiary are loaded from the same source but as separate calls.
         primary = GlUtils.loadParameterSet((String)c_2883.f_6444);
      } catch (IOException e) {
         throw new RuntimeException(e);
      }
   }
}
