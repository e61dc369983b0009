/*
 * Resolves, when the class loads, the c_2883.f_4790 set, the field of c_2412 whose type is c_287,
 * and the initVariantNames(Map) method of c_2883.
 */
package miteren;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

import unnamed.c_2412;
import unnamed.c_287;
import unnamed.c_2883;

public class ReflectionHandles
{

public static final Set registry;
public static final Field variantsField;
public static final Method initVariantNamesMethod;

static
{ registry = (Set) c_2883.f_4790;
  variantsField = GLStateUtil.findFieldOfType(c_2412.class, c_287.class);
  initVariantNamesMethod = AsmUtil.findMethod(c_2883.class, "initVariantNames", new Class[] { Map.class });
}

}
