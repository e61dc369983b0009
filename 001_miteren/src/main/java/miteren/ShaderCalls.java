package miteren;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Each call encodes a command into the current context's buffer. Calls that return a value submit
 * it and block until the result arrives.
 */
@Internal
public class ShaderCalls {
	
	public static void glUniform1f(int location, float value) {
		LengthPrefixedBuffer buffer;
		ByteBuffer byteBuffer;
		(byteBuffer = GlDispatcher.beginCommand(
				buffer = GlDispatcher.context().glContext, GlCommand.GL20_UNIFORM_1_F, 4 + 4)).putInt(location);
		byteBuffer.putFloat(value);
		LengthPrefixedBuffer.closeSegment(buffer);
	}

	public static void glCompileShader(int shader) {
		GlDispatcher.sendInt(GlDispatcher.context().glContext, GlCommand.GL20_COMPILE_SHADER, shader);
	}

	public static void glDeleteShader(int shader) {
		GlDispatcher.sendInt(GlDispatcher.context().glContext, GlCommand.GL20_DELETE_SHADER, shader);
	}
	
	public static void glLinkProgram(int program) {
		GlDispatcher.sendInt(GlDispatcher.context().glContext, GlCommand.GL20_LINK_PROGRAM, program);
	}

	public static void glUniform1i(int location, int value) {
		GlDispatcher.sendInts(GlDispatcher.context().glContext, GlCommand.GL20_UNIFORM_1_I, location, value);
	}

	public static void glUseProgram(int program) {
		GlDispatcher.sendInt(GlDispatcher.context().glContext, GlCommand.GL20_USE_PROGRAM, program);
	}

	public static int glCreateProgram() {
		LengthPrefixedBuffer buffer;
		GlDispatcher.beginCommand(
				buffer = GlDispatcher.context().glContext, GlCommand.GL20_CREATE_PROGRAM, 4);
		// Blocks until the queued command returns the program id.
		return (Integer) GlDispatcher.awaitResult(GlDispatcher.submit(buffer));
	}

	public static int glCreateShader(int type) {
		LengthPrefixedBuffer buffer;
		GlDispatcher.beginCommand((buffer = GlDispatcher.context().glContext)
				, GlCommand.GL20_CREATE_SHADER , 4 + 4).putInt(type);
		return (Integer) GlDispatcher.awaitResult(GlDispatcher.submit(buffer));
	}
	
	public static void glAttachShader(int program, int shader) {
		GlDispatcher.sendInts(GlDispatcher.context().glContext, GlCommand.GL20_ATTACH_SHADER, program, shader);
	}
	
	public static void glDetachShader(int program, int shader) {
		GlDispatcher.sendInts(GlDispatcher.context().glContext, GlCommand.GL20_DETACH_SHADER, program, shader);
	}

	public static int glGetAttribLocation(int program, CharSequence name) {
		RenderContext renderContext = GlDispatcher.context();
		int length = name.length();
		LengthPrefixedBuffer buffer;
		ByteBuffer byteBuffer;
		(byteBuffer = GlDispatcher.beginCommand(
				buffer = renderContext.glContext, GlCommand.GL20_GET_ATTRIB_LOCATION, 4 + 4 + (length << 1) + 4)).putInt(program);
		byteBuffer.putInt(length);
		for (int i = 0; i < length; i++) {
			byteBuffer.putChar(name.charAt(i));
		}
		return (Integer) GlDispatcher.awaitResult(GlDispatcher.submit(buffer));
	}

	public static void glDeleteProgram(int program) {
		GlDispatcher.sendInt(GlDispatcher.context().glContext, GlCommand.GL20_DELETE_PROGRAM, program);
	}
	
	public static int glGetUniformLocation(int program, CharSequence name) {
		RenderContext renderContext = GlDispatcher.context();
		int length = name.length();
		LengthPrefixedBuffer buffer;
		ByteBuffer byteBuffer;
		(byteBuffer = GlDispatcher.beginCommand(
				buffer = renderContext.glContext, GlCommand.GL20_GET_UNIFORM_LOCATION, 4 + 4 + (length << 1) + 4)).putInt(program);
		byteBuffer.putInt(length);
		for (int i = 0; i < length; i++) {
			byteBuffer.putChar(name.charAt(i));
		}
		return (Integer) GlDispatcher.awaitResult(GlDispatcher.submit(buffer));
	}

	public static String glGetShaderInfoLog(int shader, int maxLength) {
		LengthPrefixedBuffer buffer;
		ByteBuffer byteBuffer;
		(byteBuffer = GlDispatcher.beginCommand(
				buffer = GlDispatcher.context().glContext, GlCommand.GL20_GET_SHADER_INFO_LOG, 4 + 4 + 4)).putInt(shader);
		byteBuffer.putInt(maxLength);
		return (String) GlDispatcher.awaitResult(GlDispatcher.submit(buffer));
	}

	public static String glGetProgramInfoLog(int program, int maxLength) {
		LengthPrefixedBuffer buffer;
		ByteBuffer byteBuffer;
		(byteBuffer = GlDispatcher.beginCommand(
				buffer = GlDispatcher.context().glContext, GlCommand.GL20_GET_PROGRAM_INFO_LOG, 4 + 4 + 4)).putInt(program);
		byteBuffer.putInt(maxLength);
		return (String) GlDispatcher.awaitResult(GlDispatcher.submit(buffer));
	}
	
	public static int glGetShaderi(int shader, int pname) {
		LengthPrefixedBuffer buffer;
		ByteBuffer byteBuffer;
		(byteBuffer = GlDispatcher.beginCommand(
				buffer = GlDispatcher.context().glContext, GlCommand.GL20_GET_SHADER_I, 4 + 4 + 4)).putInt(shader);
		byteBuffer.putInt(pname);
		return (Integer) GlDispatcher.awaitResult(GlDispatcher.submit(buffer));
	}

	public static int glGetProgrami(int program, int pname) {
		LengthPrefixedBuffer buffer;
		ByteBuffer byteBuffer;
		(byteBuffer = GlDispatcher.beginCommand(
				buffer = GlDispatcher.context().glContext, GlCommand.GL20_GET_PROGRAM_I, 4 + 4 + 4)).putInt(program);
		byteBuffer.putInt(pname);
		return (Integer) GlDispatcher.awaitResult(GlDispatcher.submit(buffer));
	}

	public static void glShaderSource(int shader, CharSequence source) {
		RenderContext renderContext = GlDispatcher.context();
		// Sent as UTF-8 with a byte-count prefix, so the length is in bytes; e.g. "é" counts 2.
		byte[] sourceBytes = source.toString().getBytes(StandardCharsets.UTF_8);
		LengthPrefixedBuffer buffer;
		ByteBuffer byteBuffer;
		(byteBuffer = GlDispatcher.beginCommand(
				buffer = renderContext.glContext, GlCommand.GL20_SHADER_SOURCE, 4 + 4 + sourceBytes.length)).putInt(shader);
		byteBuffer.putInt(sourceBytes.length);
		byteBuffer.put(sourceBytes);
		LengthPrefixedBuffer.closeSegment(buffer);
	}

	public static void glShaderSourceBytes(int shader, ByteBuffer source) {
		LengthPrefixedBuffer buffer;
		ByteBuffer byteBuffer;
		(byteBuffer = GlDispatcher.beginCommand((buffer = GlDispatcher.context().glContext)
				, GlCommand.GL20_SHADER_SOURCE , 4 + 4 + source.remaining())).putInt(shader);
		byteBuffer.putInt(source.remaining());
		// the source buffer's position is restored after copying
		int position = source.position();
		byteBuffer.put(source);
		source.position(position);
		LengthPrefixedBuffer.closeSegment(buffer);
	}

}
