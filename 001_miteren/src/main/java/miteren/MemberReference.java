/*
 * Ensures a field with a given name and descriptor exists in the transform context's field list,
 * adding a FieldInfo with the stored access when no match is found. The name first goes through
 * the optional mapper and the descriptor through GLStateUtil.mapDescriptor, so matching and adding
 * both use the mapped forms. apply returns false on every path; isEnabled reports whether apply
 * has run since the last reset.
 */
package miteren;

import java.util.List;

class MemberReference implements ClassTransform
{
    private boolean resolved;
    private String name;
    private String descriptor;
    private NameMapper remapper;
    private int access;
    private Object value;

    @Override
    @SuppressWarnings("unchecked")
    public final boolean apply(TransformContext context, MethodContext container)
    {
        String name = this.name;

        if (remapper != null)
        {
            name = remapper.map(name);
        }

        String descriptor = GLStateUtil.mapDescriptor(this.descriptor);

        List collectors = context.fields;
        // An existing field with both the mapped name and descriptor counts as resolved, so no
        // duplicate is added.
        for (FieldInfo collector : (List<FieldInfo>) collectors)
        {
            if (collector.name.equals(name) && collector.descriptor.equals(descriptor))
            {
                resolved = true;
                return false;
            }
        }

        collectors.add(new FieldInfo(access, name, descriptor, null, null));
        resolved = true;
        return false;
    }

    @Override
    public final boolean isEnabled()
    {
        return resolved;
    }

    @Override
    public final void reset()
    {
        resolved = false;
    }

    public MemberReference(String name, String descriptor)
    {
        // The short form has no mapper, so the name is matched exactly as given, with access 1.
        this(name, descriptor, (byte) 0);
    }

    public MemberReference(String name, NameMapper remapper, String descriptor, int access)
    {
        this.name = name;
        this.remapper = remapper;
        this.descriptor = descriptor;
        this.access = access;
        this.value = null;
    }

    private MemberReference(String name, String descriptor, byte marker)
    {
        this(name, null, descriptor, 1);
    }

    @Override
    public String toString()
    {
        return "af " + name + " " + descriptor;
    }
}
