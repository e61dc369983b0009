/*
 * Changes the access flags of one field, chosen by name at construction, in the classes passed to
 * apply. Each field's name is joined to the class name with AsmUtil.memberKey, converted by
 * AsmUtil.toJavaName and compared with targetName. The first match gets its bits rewritten and
 * increments matches, which reset zeroes and isEnabled and toString read.
 */
package miteren;

import java.util.List;

class AccessModifierTransformer
  implements ClassTransform
{
  /**
   * Applied in order, so the last visibility entry wins, while Final and UnFinal touch only bit
   * 0x10.
   */
  private Modifier[] modifiers;

  private String targetName;

  private int matches;
  
  

  @Override
  public final boolean isEnabled()
  {
    return AsmUtil.reachedCount(matches,1);
  }
  
  
  @Override
  public String toString()
  {
    return "chf "+
      AsmUtil.formatName(targetName)+
      " "+matches;
  }
  

  @Override
  public final void  reset()
  {
    matches=0;
  }
  
  
  @Override
  public final boolean apply(TransformContext tc,MethodContext mc)
  {
    for (FieldInfo apath: (List<FieldInfo>)tc.fields)
    {
      String xPath;
      
      xPath=AsmUtil.toJavaName(
        AsmUtil.memberKey(tc.name,apath.name)
        );

      if (!targetName.equals(xPath))
      {
        continue;
      }

      // low three bits hold public (1), private (2) and protected (4); 0x10 is final
      for(Modifier am : modifiers)
      {
        switch(am)
        {
        case Public:
          
          // A private final field, 0x12, becomes 0x10 after &~7 and 0x11, public final, after |1.
          apath.access=apath.access&~7|1;
          
          break;
          
        case Protected:
          
          apath.access=apath.access&~7|4;
          
          break;
          
        case Default:
          
          apath.access&=~7;
          
          break;
          
        case Private:
          
          apath.access=apath.access&~7|2;
          
          break;
          
        case Final:
          
          apath.access|=0x10;
          
          break;
          
        case UnFinal:
          
          apath.access&=~0x10;
          
          break;

        default:
        }
      }

      matches++;
      
      break;
    }

    return false;
  }
  
  
  public AccessModifierTransformer(
    String xPath,
    Modifier... modifiers
    )
  {
    this.targetName=xPath;
    
    this.modifiers=modifiers;
  }
  
}
