/*
 * Adapts a ParameterSet and a location string to Forge's IModel. getDependencies and getTextures
 * have GlUtils collect names into a set, then wrap each name as c_3090 or c_1894. bake only
 * returns the already baked model ModelHelper holds for the location. resolved is set true in the
 * constructor and not changed afterward.
 */
package miteren;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.common.model.IModelState;

import unnamed.c_1325;
import unnamed.c_1894;
import unnamed.c_287;
import unnamed.c_3090;
import unnamed.c_901;

/**
 * Forge model backed by a model source and a model location
 */
final class VariantModelWrapper implements IModel
{
    private boolean resolved;
    private ParameterSet model;
    private String location;

    public VariantModelWrapper(ParameterSet model, String location) {
        this.model = model;
        this.location = location;
        this.resolved = true;
    }

    public final c_287 bake(IModelState state, c_901 format, Function bakedTextureGetter)
    {
        // The loader's default texture getter is treated as no getter, so only that or null
        // reaches the lookup; any other getter gets UnsupportedOperationException.
        if (bakedTextureGetter == ModelLoader.defaultTextureGetter()) {

            bakedTextureGetter =
                null;
        }
        if ((this.resolved) && (bakedTextureGetter == null)) {
            return ModelHelper.bakedFor(this.location);
        }

        throw new UnsupportedOperationException();
    }

    public final Collection getDependencies()
    {
        // Collecting into a set keeps each dependency name once.
        Set deps = new ObjectHashSet((byte) 0);

        try {
            // lets the compiler accept the IOException handler below
            if (false) {
                throw (IOException) null;
            }
            // Passes the part after the first '#', or the whole location when there is none, since
            // indexOf gives -1 and substring(0) keeps everything.
            GlUtils.collectDependencies(this.model,
                this.location.substring(this.location.indexOf('#') + 1), deps);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }


        // Drops the model's own full location so it is not listed as its own dependency.
        deps.remove(this.location.toString());

        if (deps.isEmpty()) {
            return Collections.emptyList();
        }
        List loc = new ArrayList(deps.size());

        for (Object o : deps) {
            String dep = (String) o;

            // Names without '#' become c_3090; names with a '#' part become c_1894.
            if (dep.indexOf('#') == -1) {
                loc.add(new c_3090(dep));
            }
            else loc.add(new c_1894(dep));

        }

        return loc;
    }

    public final Collection getTextures()
    {
        Set deps = new ObjectHashSet((byte) 0);

        try {
            // Unlike getDependencies, this passes the full location and the ModelHelper taken from
            // Registry.local.
            GlUtils.collectTextures((ModelHelper)Registry.local.get(), this.model, this.location,

                deps);
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }


        if (deps.isEmpty()) {
            return Collections.emptyList();
        }
        List loc = new ArrayList(deps.size());

        for (Object o : deps) {
            String dep = (String) o;

            // Every texture name becomes a c_3090, with no '#' check.
            loc.add(new c_3090(
                dep));
        }

        return loc;
    }

    public final IModelState getDefaultState()
    {
        return c_1325.f_9730;
    }
}
