/*
 * Walks a directory tree and deletes each file on visit and each directory after its contents.
 * Deletion errors are ignored, so the walk always continues. Files outside the parent of the run's
 * temp directory make it throw instead.
 */
package miteren.launch;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

final class DeleteVisitor extends SimpleFileVisitor {
	
	@Override
	public final FileVisitResult postVisitDirectory(Object dir, IOException excp) {
		return deleteQuietly((Path) dir);
	}

	private static FileVisitResult deleteQuietly(Path file) {
		try {
			Files.delete(file);
		} catch (IOException ignored) {
		}

		return FileVisitResult.CONTINUE;
	}

	private static FileVisitResult deleteChecked(Path file) {
		// Environment.tempDir must already be set; getTempDir sets it before its own sweeps, so
		// the check compares against the shared temp root.
		if (!file.getParent().startsWith(Environment.tempDir.getParent())) {
			throw new IllegalStateException();
		} else {
			try {
				Files.delete(file);
			} catch (IOException ignored) {
			}

			return FileVisitResult.CONTINUE;
		}
	}

	@Override
	public final FileVisitResult visitFile(Object file, BasicFileAttributes attrs) {
		return deleteChecked((Path) file);
	}
}
