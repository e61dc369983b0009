/*
 * Answers SideState queries for the client by reading fields and methods of the game object
 * returned by c_3035.m_446(). Its static initializer picks a RenderBackend implementation by
 * reflection. The chunk load and unload hooks run GlUtils pre- and post-processing only when a
 * feature flag and a flag on the matrix agree.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;

import net.minecraft.server.MinecraftServer;

import unnamed.c_1711;
import unnamed.c_2590;
import unnamed.c_270;
import unnamed.c_3035;
import unnamed.c_355;

public final class ClientBridge implements SideState
{
    static
    {
    	try
        {
            // Loads the vanilla bridge while AssertionSettings.assertionsOff is false, and the
            // Forge bridge otherwise. Any reflective failure is rethrown unchecked, so class
            // initialization fails.
            if (!AssertionSettings.assertionsOff) impl = (RenderBackend) Class.forName("miteren.VanillaRenderBridge").newInstance();
            else impl = (RenderBackend) Class.forName("miteren.ForgeRenderBridge").newInstance();	
    	}
    	catch (ReflectiveOperationException e)
        { throw new RuntimeException(e); }
    }
    
    public static RenderBackend impl;
    
    @Override public final c_1711 getPlayer()
    { return c_3035.m_446().f_7971; }
    
    @Override public final void onChunkLoad(c_270 matrix)
    {
        // Both the optiFineBootstrap flag and the flag read from the matrix must hold; otherwise
        // loading does nothing here.
        if (FeatureFlags.optiFineBootstrap && matrix.m_9441().f_5124)
            GlUtils.preProcess(matrix);
    }
    
    @Override public final void onChunkUnload(c_270 matrix)
    {
        if (FeatureFlags.optiFineBootstrap && matrix.m_9441().f_5124)
            GlUtils.postProcess(matrix);
    }
    
    @Override public final boolean isClientSide()
    { return c_3035.m_446().m_9605(); }
    
    @Override public final boolean isActive()
    {
        MinecraftServer server;
        
        // True only when a server instance exists and its m_9605 check passes; a null server
        // yields false.
        if ((server = c_3035.m_446().m_7595()) != null
            && server.m_9605())
            return true;
        
        return false;
    }
    
    /**
     * Applies the configured frame limit unless OptiFine is loaded, then refreshes the GL state.
     */
    @Override public final void init()
    {
        if (!AsmUtil.isEnabled(CompatMod.OptiFine))
        {
            // The configured value is converted before use, and the same limit then caps f_9548 so
            // that field never exceeds it.
            int limit = AsmUtil.toFrameLimit(FcBootstrap.getConfig().config.frameLimit);
            c_2590.f_11221.m_7786(limit);
            
            c_355 gs = c_3035.m_446().f_283;
            if (gs.f_9548 > limit) gs.f_9548 = limit;
        }
        
        // The GL refresh runs whether or not the frame limit was applied.
        GlUtils.refresh();
    }
}
