package miteren;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * Holds a configuration value that is resolved once against a holder, a type and a reflected
 * field.
 */
public class ConfigField
{
  public Signature holder;

  public Type fieldType;

  public Object value;

  public Field field;

  public volatile boolean applied;


  public final synchronized void apply()
  {
    if (applied)
    {
      return;
    }

    if ((holder==null)||(fieldType==null))
    {
      throw new IllegalStateException(
        "config not loaded/applied");
    }

    // applied is set only after resolveValue returns, so a failure leaves the inputs in place and
    // a later call can retry. After success the inputs are cleared and further calls return at
    // once.
    value=AsmUtil.resolveValue(
      holder,
      value,
      fieldType,
      field
      );

    holder=null;

    fieldType=null;

    field=null;

    applied=true;
  }



  public ConfigField()
  {
    holder=new Signature();
  }
}
