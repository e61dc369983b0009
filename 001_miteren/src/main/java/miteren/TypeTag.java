/*
 * Tags either a class, by className alone, or a type with an owner and a member list; each
 * constructor sets only one form's fields and leaves the rest null.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

final class TypeTag
{
    public final List members;
    public final String owner;
    public final String className;
    public final String typeName;
    
    @Override
    public final String toString() {
        if (this.className != null) {
            // The class form prints as C:name, e.g. C:Foo.
            return new StringBuilder().append("C:").append(this.className).toString();
        }
        // The type form prints all three parts, e.g. the no-argument constructor gives
        // T:null:null:[].
        return new StringBuilder().append("T:").append(this.typeName).append(":").append(this.owner).append(":").append(this.members).toString();
    }
    
    public TypeTag(final String s) {
        super();
        this.typeName = null;
        this.owner = null;
        this.className = s;
        this.members = null;
    }
    
    private TypeTag(final String s, final String s2, final List list) {
        super();
        this.typeName = s;
        this.owner = s2;
        this.className = null;
        this.members = list;
    }
    
    public TypeTag(final String s, final String s2) {
        // The member list starts empty and can be added to.
        this(s, s2, new ArrayList());
    }
    
    public TypeTag() {
        this(null, null);
    }
}
