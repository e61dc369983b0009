/*
 * Encodes shader-object calls as commands in the CommandBuffer of GLDispatch.currentState(). Each
 * method opens a command with a GLCommand id and a byte size, then writes its arguments. Calls
 * without a result either pass int arguments to writeCommand or write the payload and call
 * CommandBuffer.commit. Calls that return a value go through submitQuery and block in awaitResult
 * until the result comes back, which is then cast to Integer or String. A query therefore waits on
 * the consumer of the buffer, while the other calls return as soon as the command is queued.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** OpenGL Shader Program Management. */
@Internal
public class GlShaders {

   public static void detachShader(int program, int shader) {
      GLDispatch.writeCommand(GLDispatch.currentState().glContext, GLCommand.ARB_SHADER_OBJECTS_DETACH_OBJECT_ARB, program, shader);
   }

   public static int getUniformLocation(int program, CharSequence name) {
      ContextState context = GLDispatch.currentState();
      int length = name.length();
      CommandBuffer commands;
      // The size is 4 bytes for the program, 4 for the length and 2 per char, plus 4 more, as
      // every query here reserves beyond what it writes (createProgram reserves 4 and writes
      // nothing). For the name "color" this gives 8 + 10 + 4 = 22 bytes.
      ByteBuffer buffer = GLDispatch.beginCommand(commands = context.glContext, GLCommand.ARB_SHADER_OBJECTS_GET_UNIFORM_LOCATION_ARB, 8 + (length << 1) + 4);
      buffer.putInt(program);
      // The length field counts chars, not bytes; the reader must take twice this many bytes.
      buffer.putInt(length);

      // Each char goes out as a 2-byte UTF-16 unit in the buffer's byte order, unlike
      // shaderSource, which sends UTF-8 bytes.
      for(int i = 0; i < length; ++i) {
         buffer.putChar(name.charAt(i));
      }

      // submitQuery sends the buffered command as a query, and awaitResult blocks until the answer
      // arrives; the answer is then unboxed as the location.
      return ((Integer)GLDispatch.awaitResult(GLDispatch.submitQuery(commands))).intValue();
   }

   public static void uniform1i(int location, int value) {
      GLDispatch.writeCommand(GLDispatch.currentState().glContext, GLCommand.ARB_SHADER_OBJECTS_UNIFORM_1_I_ARB, location, value);
   }

   public static void deleteObject(int object) {
      ContextState context = GLDispatch.currentState();
      GLDispatch.writeCommand(context.glContext, GLCommand.ARB_SHADER_OBJECTS_DELETE_OBJECT_ARB, object);
   }

   public static void validateProgram(int program) {
      ContextState context = GLDispatch.currentState();
      GLDispatch.writeCommand(context.glContext, GLCommand.ARB_SHADER_OBJECTS_VALIDATE_PROGRAM_ARB, program);
   }

   public static int createProgram() {
      CommandBuffer commands;
      // No payload is written; the 4 reserved bytes are the same extra space that the other
      // queries leave.
      GLDispatch.beginCommand(commands = GLDispatch.currentState().glContext, GLCommand.ARB_SHADER_OBJECTS_CREATE_PROGRAM_OBJECT_ARB, 4);
      return ((Integer)GLDispatch.awaitResult(GLDispatch.submitQuery(commands))).intValue();
   }

   public static void useProgram(int program) {
      ContextState context = GLDispatch.currentState();
      GLDispatch.writeCommand(context.glContext, GLCommand.ARB_SHADER_OBJECTS_USE_PROGRAM_OBJECT_ARB, program);
   }

   public static String getInfoLog(int object, int maxLength) {
      ContextState context = GLDispatch.currentState();
      CommandBuffer commands;
      // The size is 12 bytes: object and maxLength, plus the 4 bytes every query reserves.
      ByteBuffer buffer = GLDispatch.beginCommand(commands = context.glContext, GLCommand.ARB_SHADER_OBJECTS_GET_INFO_LOG_ARB, 12);
      buffer.putInt(object);
      buffer.putInt(maxLength);
      // The log comes back as a String from the same blocking query path, not as an Integer.
      return (String)GLDispatch.awaitResult(GLDispatch.submitQuery(commands));
   }

   public static void attachShader(int program, int shader) {
      GLDispatch.writeCommand(GLDispatch.currentState().glContext, GLCommand.ARB_SHADER_OBJECTS_ATTACH_OBJECT_ARB, program, shader);
   }

   public static int createShader(int type) {
      ContextState context = GLDispatch.currentState();
      CommandBuffer commands;
      ByteBuffer buffer = GLDispatch.beginCommand(commands = context.glContext, GLCommand.ARB_SHADER_OBJECTS_CREATE_SHADER_OBJECT_ARB, 8);
      buffer.putInt(type);
      return ((Integer)GLDispatch.awaitResult(GLDispatch.submitQuery(commands))).intValue();
   }

   public static void uniform1f(int location, float value) {
      ContextState context = GLDispatch.currentState();
      CommandBuffer commands;
      // The size is exactly 8 bytes, one int and one float, because non-query commands reserve no
      // extra space.
      ByteBuffer buffer = GLDispatch.beginCommand(commands = context.glContext, GLCommand.ARB_SHADER_OBJECTS_UNIFORM_1_F_ARB, 8);
      buffer.putInt(location);
      buffer.putFloat(value);
      // The command is committed without waiting, so the float is only applied when the buffer is
      // consumed.
      CommandBuffer.commit(commands);
   }

   public static int getObjectParameterI(int object, int parameter) {
      ContextState context = GLDispatch.currentState();
      CommandBuffer commands;
      ByteBuffer buffer = GLDispatch.beginCommand(commands = context.glContext, GLCommand.ARB_SHADER_OBJECTS_GET_OBJECT_PARAMETER_I_ARB, 12);
      buffer.putInt(object);
      buffer.putInt(parameter);
      return ((Integer)GLDispatch.awaitResult(GLDispatch.submitQuery(commands))).intValue();
   }

   public static void shaderSource(int shader, CharSequence source) {
      ContextState context = GLDispatch.currentState();
      // The text is encoded once so that the length sent is its byte count; for example, "é" is
      // one char but 2 bytes.
      byte[] bytes = source.toString().getBytes(StandardCharsets.UTF_8);
      CommandBuffer commands;
      // The size is 4 bytes for the shader, 4 for the byte count and the UTF-8 bytes themselves.
      ByteBuffer buffer = GLDispatch.beginCommand(commands = context.glContext, GLCommand.ARB_SHADER_OBJECTS_SHADER_SOURCE_ARB, 8 + bytes.length);
      buffer.putInt(shader);
      // The reader uses this count to know how many source bytes follow.
      buffer.putInt(bytes.length);
      buffer.put(bytes);
      CommandBuffer.commit(commands);
   }

   public static void linkProgram(int program) {
      ContextState context = GLDispatch.currentState();
      GLDispatch.writeCommand(context.glContext, GLCommand.ARB_SHADER_OBJECTS_LINK_PROGRAM_ARB, program);
   }

   public static void compileShader(int shader) {
      ContextState context = GLDispatch.currentState();
      GLDispatch.writeCommand(context.glContext, GLCommand.ARB_SHADER_OBJECTS_COMPILE_SHADER_ARB, shader);
   }
}
