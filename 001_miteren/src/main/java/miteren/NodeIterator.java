/*
 * Iterator over a TreeNode that hands each step to AsmUtil.nextNode; the byte-tagged constructor
 * is the public way to create one.
 */
package miteren;

public class NodeIterator extends TreeIterator {

   public final TreeNode node;


   private NodeIterator(TreeNode node) {
      super(node);
      this.node = node;
   }

   @Override
   public Object next() {
      return AsmUtil.nextNode(this);
   }

   public NodeIterator(TreeNode node, byte unused) {
      this(node);
   }
}
