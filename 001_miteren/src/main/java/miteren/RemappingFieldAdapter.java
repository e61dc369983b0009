/*
 * Passes field visit events on to a delegate and rewrites annotation descriptors through a
 * Remapper on the way. Both annotation callbacks map the descriptor with AsmUtil.mapInternal
 * before calling super. When the delegate returns a handler, it is wrapped in
 * RemappingAnnotationAdapter with the same remapper.
 */
package miteren;

public class RemappingFieldAdapter extends FieldEventVisitor {

   private Remapper remapper;


   @Override
   public final AnnotationHandler visitTypeAnnotation(int typeRef, MaskedBytes path, String descriptor, boolean visible) {
      AnnotationHandler handler;
      // A null handler from the delegate is returned as null, without wrapping.
      return (handler = super.visitTypeAnnotation(typeRef, path, AsmUtil.mapInternal(this.remapper, descriptor), visible)) == null?null:new RemappingAnnotationAdapter(this.api, handler, this.remapper);
   }

   @Override
   public final AnnotationHandler visitAnnotation(String descriptor, boolean visible) {
      AnnotationHandler handler;
      return (handler = super.visitAnnotation(AsmUtil.mapInternal(this.remapper, descriptor), visible)) == null?null:new RemappingAnnotationAdapter(this.api, handler, this.remapper);
   }

   public RemappingFieldAdapter(int api, FieldEventVisitor delegate, Remapper remapper) {
      super(api, delegate);
      this.remapper = remapper;
   }
}
