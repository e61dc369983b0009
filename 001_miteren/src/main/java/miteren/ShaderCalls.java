/*
 * Turns GL20 shader and program calls into commands for the current context's CommandBuffer, taken
 * from GLDispatch.currentState(). Calls with fixed int arguments use writeCommand. The others call
 * beginCommand with a byte size, write their payload into the ByteBuffer it returns in the same
 * order as the size sum, and then either commit the buffer or, for calls with a return value,
 * submit it as a query. A query returns whatever awaitResult gives for it, cast to Integer or
 * String. Query sizes reserve four bytes beyond the payload written here.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

@Internal
public class ShaderCalls {
	
	public static void glUniform1f(int location, float value) {
		CommandBuffer buffer;
		ByteBuffer byteBuffer;
		(byteBuffer = GLDispatch.beginCommand(
				buffer = GLDispatch.currentState().glContext, GLCommand.GL20_UNIFORM_1_F, 4 + 4)).putInt(location);
		byteBuffer.putFloat(value);
		// commit runs only after both values are in the buffer.
		CommandBuffer.commit(buffer);
	}

	public static void glCompileShader(int shader) {
		GLDispatch.writeCommand(GLDispatch.currentState().glContext, GLCommand.GL20_COMPILE_SHADER, shader);
	}

	public static void glDeleteShader(int shader) {
		GLDispatch.writeCommand(GLDispatch.currentState().glContext, GLCommand.GL20_DELETE_SHADER, shader);
	}
	
	public static void glLinkProgram(int program) {
		GLDispatch.writeCommand(GLDispatch.currentState().glContext, GLCommand.GL20_LINK_PROGRAM, program);
	}

	public static void glUniform1i(int location, int value) {
		GLDispatch.writeCommand(GLDispatch.currentState().glContext, GLCommand.GL20_UNIFORM_1_I, location, value);
	}

	public static void glUseProgram(int program) {
		GLDispatch.writeCommand(GLDispatch.currentState().glContext, GLCommand.GL20_USE_PROGRAM, program);
	}

	public static int glCreateProgram() {
		CommandBuffer buffer;
		// 4 bytes are reserved even though this method writes no payload.
		GLDispatch.beginCommand(
				buffer = GLDispatch.currentState().glContext, GLCommand.GL20_CREATE_PROGRAM, 4);
		return (Integer) GLDispatch.awaitResult(GLDispatch.submitQuery(buffer));
	}

	public static int glCreateShader(int type) {
		CommandBuffer buffer;
		// 4 + 4 covers the type written here plus the four reserved bytes.
		GLDispatch.beginCommand((buffer = GLDispatch.currentState().glContext)
				, GLCommand.GL20_CREATE_SHADER , 4 + 4).putInt(type);
		return (Integer) GLDispatch.awaitResult(GLDispatch.submitQuery(buffer));
	}
	
	public static void glAttachShader(int program, int shader) {
		GLDispatch.writeCommand(GLDispatch.currentState().glContext, GLCommand.GL20_ATTACH_SHADER, program, shader);
	}
	
	public static void glDetachShader(int program, int shader) {
		GLDispatch.writeCommand(GLDispatch.currentState().glContext, GLCommand.GL20_DETACH_SHADER, program, shader);
	}

	public static int glGetAttribLocation(int program, CharSequence name) {
		ContextState renderContext = GLDispatch.currentState();
		// The length is in chars. Each char takes 2 bytes below, hence length << 1 in the size.
		int length = name.length();
		CommandBuffer buffer;
		ByteBuffer byteBuffer;
		(byteBuffer = GLDispatch.beginCommand(
				buffer = renderContext.glContext, GLCommand.GL20_GET_ATTRIB_LOCATION, 4 + 4 + (length << 1) + 4)).putInt(program);
		byteBuffer.putInt(length);
		// Chars are written one by one as UTF-16 units, with no encoding step and no terminator.
		for (int i = 0; i < length; i++) {
			byteBuffer.putChar(name.charAt(i));
		}
		return (Integer) GLDispatch.awaitResult(GLDispatch.submitQuery(buffer));
	}

	public static void glDeleteProgram(int program) {
		GLDispatch.writeCommand(GLDispatch.currentState().glContext, GLCommand.GL20_DELETE_PROGRAM, program);
	}
	
	public static int glGetUniformLocation(int program, CharSequence name) {
		ContextState renderContext = GLDispatch.currentState();
		int length = name.length();
		CommandBuffer buffer;
		ByteBuffer byteBuffer;
		(byteBuffer = GLDispatch.beginCommand(
				buffer = renderContext.glContext, GLCommand.GL20_GET_UNIFORM_LOCATION, 4 + 4 + (length << 1) + 4)).putInt(program);
		byteBuffer.putInt(length);
		for (int i = 0; i < length; i++) {
			byteBuffer.putChar(name.charAt(i));
		}
		return (Integer) GLDispatch.awaitResult(GLDispatch.submitQuery(buffer));
	}

	public static String glGetShaderInfoLog(int shader, int maxLength) {
		CommandBuffer buffer;
		ByteBuffer byteBuffer;
		(byteBuffer = GLDispatch.beginCommand(
				buffer = GLDispatch.currentState().glContext, GLCommand.GL20_GET_SHADER_INFO_LOG, 4 + 4 + 4)).putInt(shader);
		// maxLength only travels with the command; the String comes back from the query.
		byteBuffer.putInt(maxLength);
		return (String) GLDispatch.awaitResult(GLDispatch.submitQuery(buffer));
	}

	public static String glGetProgramInfoLog(int program, int maxLength) {
		CommandBuffer buffer;
		ByteBuffer byteBuffer;
		(byteBuffer = GLDispatch.beginCommand(
				buffer = GLDispatch.currentState().glContext, GLCommand.GL20_GET_PROGRAM_INFO_LOG, 4 + 4 + 4)).putInt(program);
		byteBuffer.putInt(maxLength);
		return (String) GLDispatch.awaitResult(GLDispatch.submitQuery(buffer));
	}
	
	public static int glGetShaderi(int shader, int pname) {
		CommandBuffer buffer;
		ByteBuffer byteBuffer;
		(byteBuffer = GLDispatch.beginCommand(
				buffer = GLDispatch.currentState().glContext, GLCommand.GL20_GET_SHADER_I, 4 + 4 + 4)).putInt(shader);
		byteBuffer.putInt(pname);
		return (Integer) GLDispatch.awaitResult(GLDispatch.submitQuery(buffer));
	}

	public static int glGetProgrami(int program, int pname) {
		CommandBuffer buffer;
		ByteBuffer byteBuffer;
		(byteBuffer = GLDispatch.beginCommand(
				buffer = GLDispatch.currentState().glContext, GLCommand.GL20_GET_PROGRAM_I, 4 + 4 + 4)).putInt(program);
		byteBuffer.putInt(pname);
		return (Integer) GLDispatch.awaitResult(GLDispatch.submitQuery(buffer));
	}

	public static void glShaderSource(int shader, CharSequence source) {
		ContextState renderContext = GLDispatch.currentState();
		// The source is sent as UTF-8, so the length field counts bytes, not chars; "é" alone
		// gives length 2.
		byte[] sourceBytes = source.toString().getBytes(StandardCharsets.UTF_8);
		CommandBuffer buffer;
		ByteBuffer byteBuffer;
		(byteBuffer = GLDispatch.beginCommand(
				buffer = renderContext.glContext, GLCommand.GL20_SHADER_SOURCE, 4 + 4 + sourceBytes.length)).putInt(shader);
		// The byte count sits before the bytes, so the reader knows how much source follows.
		byteBuffer.putInt(sourceBytes.length);
		byteBuffer.put(sourceBytes);
		// No result is awaited here; any compile errors appear only through glCompileShader and
		// the info-log queries.
		CommandBuffer.commit(buffer);
	}

	/**
	 * Sends the same GL20_SHADER_SOURCE layout as glShaderSource, taking the remaining bytes of a
	 * caller's buffer as the already-encoded source.
	 */
	public static void glShaderSourceBytes(int shader, ByteBuffer source) {
		CommandBuffer buffer;
		ByteBuffer byteBuffer;
		(byteBuffer = GLDispatch.beginCommand((buffer = GLDispatch.currentState().glContext)
				, GLCommand.GL20_SHADER_SOURCE , 4 + 4 + source.remaining())).putInt(shader);
		// remaining() is read before the copy, since put(source) moves the position to the limit.
		byteBuffer.putInt(source.remaining());
		// the source buffer's position is restored after copying
		int position = source.position();
		byteBuffer.put(source);
		// The limit is not changed, so restoring the position leaves the caller's buffer as it was
		// passed in.
		source.position(position);
		CommandBuffer.commit(buffer);
	}

}
