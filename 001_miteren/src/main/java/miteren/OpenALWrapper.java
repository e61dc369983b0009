/*
 * Gives the rest of the code one static entry point for each OpenAL call it uses. Each method
 * passes its arguments unchanged to the matching LWJGL AL10 function and returns that function's
 * result. Nothing is cached or checked here, so callers find failures by calling getError
 * afterwards.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.openal.AL10;

/**
 * Static forwarders to {@link AL10}.
 */
@Internal
public class OpenALWrapper
{
    /**
     * In OpenAL, reading the error also resets it to no error, so a second call right after
     * reports no error.
     */
    public static int getError()
    { return AL10.alGetError(); }
    
    public static String getString(int parameter)
    { return AL10.alGetString(parameter); }
    
    //--- LISTENER
    
    public static void setDopplerFactor(float factor)
    { AL10.alDopplerFactor(factor); }
    
    public static void setDopplerVelocity(float velocity)
    { AL10.alDopplerVelocity(velocity); }
    
    public static void setListenerFloat(int param, float value)
    { AL10.alListenerf(param, value); }
    
    public static void setListener(int param, FloatBuffer value)
    { AL10.alListener(param, value); }
    
    //--- SOURCES
    
    public static int genSource()
    { return AL10.alGenSources(); }
    
    /**
     * Generates as many source names as the buffer has remaining and writes them into it.
     */
    public static void genSources(IntBuffer sources)
    { AL10.alGenSources(sources); }
    
    public static void pauseSource(int source)
    { AL10.alSourcePause(source); }
    
    public static void stopSource(int source)
    { AL10.alSourceStop(source); }
    
    public static void stopSources(IntBuffer sources)
    { AL10.alSourceStop(sources); }
    
    public static void playSource(int source)
    { AL10.alSourcePlay(source); }
    
    /**
     * Deletes a single source name; use deleteSources for a batch held in an IntBuffer.
     */
    public static void deleteSource(int source)
    { AL10.alDeleteSources(source); }
    
    public static void deleteSources(IntBuffer sources)
    { AL10.alDeleteSources(sources); }
    
    public static int getSourceInt(int source, int parameter)
    { return AL10.alGetSourcei(source, parameter); }
    
    /**
     * The names are the reverse of their use: value is the AL property passed second to alSourcef,
     * and parameter is the float written to it.
     */
    public static void setSourceFloat(int source, int value, float parameter)
    { AL10.alSourcef(source, value, parameter); }
    
    /**
     * value is the property; the three floats are its x, y and z components, in that order.
     */
    public static void setSourceVec3(int source, int value, float parameter, float parameter2, float parameter3)
    { AL10.alSource3f(source, value, parameter, parameter2, parameter3); }
    
    /**
     * As with setSourceFloat, value is the property and parameter is the int written to it.
     */
    public static void setSourceInt(int source, int value, int parameter)
    { AL10.alSourcei(source, value, parameter); }
    
    /**
     * value is the property, and the FloatBuffer supplies its components.
     */
    public static void setSource(int source, int value, FloatBuffer parameter)
    { AL10.alSource(source, value, parameter); }
    
    //--- BUFFERS
    
    public static int genBuffer()
    { return AL10.alGenBuffers(); }
    
    public static void genBuffers(IntBuffer buffers)
    { AL10.alGenBuffers(buffers); }
    
    public static void deleteBuffer(int buffer)
    { AL10.alDeleteBuffers(buffer); }
    
    public static void deleteBuffers(IntBuffer buffers)
    { AL10.alDeleteBuffers(buffers); }
    
    public static boolean isBuffer(int buffer)
    { return AL10.alIsBuffer(buffer); }
    
    /**
     * value is the buffer name and parameter is the property being read.
     */
    public static int getBufferInt(int value, int parameter)
    { return AL10.alGetBufferi(value, parameter); }
    
    /**
     * Uploads the given bytes to the buffer in the given format, at samplerate samples per second.
     */
    public static void bufferData(int buffer, int format, ByteBuffer data, int samplerate)
    { AL10.alBufferData(buffer, format, data, samplerate); }
    
    /**
     * Appends a single buffer to the end of the source's queue.
     */
    public static void queueBuffer(int source, int buffer)
    { AL10.alSourceQueueBuffers(source, buffer); }
    
    public static void queueBuffers(int source, IntBuffer buffers)
    { AL10.alSourceQueueBuffers(source, buffers); }
    
    /**
     * OpenAL unqueues only buffers the source has finished processing, and it writes their names
     * into the IntBuffer.
     */
    public static void unqueueBuffers(int source, IntBuffer buffers)
    { AL10.alSourceUnqueueBuffers(source, buffers); }
}
