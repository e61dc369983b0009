/*
 * Lazily builds a two-level map from AsmUtil's field mappings, grouped by the part of each key
 * before its last slash.
 */
package miteren;

import java.util.Map;
import java.util.Set;

final class ResourceIndex extends LazyMap
{

@Override
public final Map createDelegate()
{
  Map res = new OpenHashMap();

  for(Map.Entry l: (Set<Map.Entry>) AsmUtil.fieldMappings(AsmUtil.loadMappings()).entrySet())
  { String key, value;
    key = (String) l.getKey();
    value = (String) l.getValue();

    Map targetSet;
    // For key a/b/c the value is stored under res[a/b][c:null]; a key with no slash makes
    // substring throw.
    int slashIndex = key.lastIndexOf('/');
    String dir = key.substring(0, slashIndex);
    if((targetSet = (Map) res.get(dir)) == null) res.put(dir, targetSet = new OpenHashMap());
    slashIndex++;
    targetSet.put(key.substring(slashIndex) + ":null", value);
  }
  return res;
}

public ResourceIndex() {}

}
