/*
 * Runs class bytes through the BufferTransformers listed in the volatile static transformers, each
 * receiving the previous one's output. While that field is null, the input is returned unchanged.
 * The static block registers a ClassTransformerChain and a LaunchHook with AsmUtil when the class
 * loads.
 */
package miteren;

import miteren.launch.ClassTransformer;
import miteren.launch.Tag;

import java.nio.ByteBuffer;

public class TransformerPipeline implements ClassTransformer
{
    public static volatile LabelState transformers;

    public ByteBuffer transform(final String name, final String source, ByteBuffer target, final Tag reader)
    {
        final LabelState transformers;

        // The volatile field is read once into a local, so a whole pass uses one table even if
        // another thread replaces it meanwhile.
        if ((transformers = TransformerPipeline.transformers) == null)
        {
            return target;
        }

        final Object[] array;

        array = transformers.values;

        int i = 0;

        int j;

        // entries are laid out as: transformer, argument count, arguments...
        while (i < array.length)
        {
            final BufferTransformer entry;

            entry = (BufferTransformer) array[i];
            j = (int) array[i + 1];

            // Each transformer gets the shared array and the bounds of its own arguments; e.g. an
            // entry at i = 0 with count 2 is given 2 and 4, its arguments sit at 2 and 3, and the
            // next entry starts at 4.
            target = entry.transform(name, source, target, reader, array, i + 2, i + 2 + j);

            i = i + 2 + j;
        }

        return target;
    }

    static
    {
        AsmUtil.register(new ClassTransformerChain());
        AsmUtil.register(new LaunchHook());

    }
}
