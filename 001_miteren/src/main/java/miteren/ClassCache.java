/*
 * Captures, when the class loads, two default states from m_6740 on c_1782.f_6823 and
 * c_1782.f_3493. It also reads two collections by reflection from c_1541.f_3091, through fields of
 * c_2724 that are found by their type.
 */
package miteren;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import unnamed.c_1541;
import unnamed.c_1782;
import unnamed.c_2135;
import unnamed.c_2724;

public class ClassCache
{

public static final IdentityHashMap typeMap;
public static final c_2135 secondDefaultState;
public static final c_2135 firstDefaultState;

public static final ArrayList listCache;

static
{ firstDefaultState = c_1782.f_6823.m_6740(); secondDefaultState = c_1782.f_3493.m_6740();
  typeMap = (IdentityHashMap) GLStateUtil.readField(GLStateUtil.findFieldOfType(c_2724.class, IdentityHashMap.class), c_1541.f_3091);
  listCache = (ArrayList) GLStateUtil.readField(GLStateUtil.findFieldOfType(c_2724.class, List.class), c_1541.f_3091);

  // These checks run only with assertions enabled.
  assert firstDefaultState != null;
  assert secondDefaultState != null;
}

}
