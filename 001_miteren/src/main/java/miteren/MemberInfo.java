/*
 * Description of a class member with final access, modifiers, name, descriptor, signature and a
 * long value; only index can change after construction, and it starts at 0.
 */
package miteren;

abstract class MemberInfo {
    public final int access;
    public final int modifiers;

    public final String name;
    public final String desc;
    public final String signature;

    public final long value;
    public int index;

    public MemberInfo(int access, int modifiers, String name,
      String desc, String signature, long value)
    {
        this.access = access;
        this.modifiers = modifiers;
        this.name = name;
        this.desc = desc;
        this.signature = signature;
        this.value = value;
    }
}
