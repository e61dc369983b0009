/*
 * Resolves, downloads, checks and registers libraries under a launcher base directory that must
 * contain versions and libraries subdirectories. installLibrary fetches a library that is missing
 * or fails verification. A library without a classifier goes onto the ordered classpath set, and
 * one with a classifier is unpacked into a natives directory recorded in nativeDirs. Every failure
 * leaves through sneakyThrow.
 */
package miteren.launch;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LibraryInstaller {
   private Path nativeDir;
   public final Set nativeDirs = new HashSet();
   public final Set ignored = new HashSet();
   public String versionName;
   public String versionId;
   public String assetsName;
   public String mainClass;
   public final Set classpath = new LinkedHashSet();
   public final LoaderUtils platform;
   public final Path baseDir;

   public static void installLibrary(LibraryInstaller installer, String name, boolean allowed, String classifier, List excludes, String baseUrl, Map downloads) {
      try {
         // A null name fails even when the library is not allowed, while a disallowed named
         // library returns with nothing done.
         if (name == null) {
            throw new IOException("unnamed library");
         } else if (!allowed) {
            return;
         } else {
            String relativePath = LoaderUtils.libraryPath(name, classifier);
            Path librariesDir;
            Path target;
            // After normalizing, the file must stay inside the absolute libraries directory, so a
            // relative path such as ../x is refused.
            if (!(target = (librariesDir = installer.baseDir.resolve("libraries").toAbsolutePath()).resolve(relativePath).normalize()).startsWith(librariesDir)) {
               throw new IOException("can't resolve path for library " + name);
            } else {
               DownloadInfo download;
               // The main artifact is looked up under the null key and a native under its
               // classifier, and with no map there is nothing to verify.
               if (downloads != null) {
                  if (classifier != null) {
                     download = (DownloadInfo)downloads.get(classifier);
                  } else {
                     download = (DownloadInfo)downloads.get(null);
                  }
               } else {
                  download = null;
               }

               // Downloads when the file is missing, or when download info exists and the file
               // fails verification; with no info, an existing file is reused as is.
               if (!Files.isRegularFile(target) || download != null && !LoaderUtils.verify(target, download)) {
                  URL url;
                  // The source is tried in this order: baseUrl plus the relative path, then the
                  // download info URL, then the default libraries host plus the relative path.
                  if (baseUrl != null) {
                     url = new URL(baseUrl + relativePath);
                  } else if (download != null && download.url != null) {
                     url = new URL(download.url);
                  } else {
                     url = new URL("https://libraries.minecraft.net/" + relativePath);
                  }

                  try {
                     LoaderUtils.download(url, target);
                  } catch (Exception e) {
                     throw new IOException("can't download library " + name + " from " + url, e);
                  }

                  if (download != null && !LoaderUtils.verify(target, download)) {
                     Files.deleteIfExists(target);
                     throw new IOException("downloading library " + name + " failed, size/hash mismatch");
                  }
               }

               if (classifier == null) {
                  // The classpath is a LinkedHashSet, so libraries keep install order and a
                  // repeated URL is added once.
                  installer.classpath.add(target.toUri().toURL());
               } else {
                  // One natives directory is created per installer, on the first native library,
                  // and reused for later ones.
                  if (installer.nativeDir == null) {
                     installer.nativeDir = Environment.createNativesDir().toAbsolutePath();
                     installer.nativeDirs.add(installer.nativeDir);
                  }

                  // Extract the native archive, skipping excluded entries
                  ZipInputStream zip = new ZipInputStream(Files.newInputStream(target));
                  Throwable primary = null;

                  try {
                     ZipEntry entry;
                     entries:
                     while((entry = zip.getNextEntry()) != null) {
                        if (!entry.isDirectory()) {
                           if (excludes != null) {
                              for (String prefix : (List<String>) excludes) {
                                 if (entry.getName().startsWith(prefix)) {
                                    continue entries;
                                 }
                              }
                           }

                           Path destination;
                           // The same containment rule applies here: an entry named ../x resolves
                           // outside the natives directory and aborts the install.
                           if (!(destination = installer.nativeDir.resolve(entry.getName()).normalize()).startsWith(installer.nativeDir)) {
                              throw new IOException("can't resolve path for library " + name + ", entry " + entry.getName());
                           }

                           Files.createDirectories(destination.getParent());
                           // Only the current entry's bytes are copied, because the zip stream
                           // ends each read at the entry boundary; with no copy options, an
                           // existing destination file makes the copy throw.
                           Files.copy(zip, destination);
                        }
                     }
                  } catch (Throwable failure) {
                     primary = failure;
                     throw failure;
                  } finally {
                     // Works like try-with-resources: a close failure after an earlier error is
                     // attached to that error as suppressed rather than replacing it.
                     if (primary != null) {
                        try {
                           zip.close();
                        } catch (Throwable closeFailure) {
                           primary.addSuppressed(closeFailure);
                        }
                     } else {
                        zip.close();
                     }

                  }

               }
            }
         }
      } catch (Throwable thrown) {
         // Every throwable, including a checked IOException, reaches callers through sneakyThrow,
         // even though the method declares none.
         throw sneakyThrow(thrown);
      }
   }

   public LibraryInstaller(Path baseDir, LoaderUtils platform) throws IOException {
      if (baseDir != null && Files.isDirectory(baseDir) && Files.isDirectory(baseDir.resolve("versions")) && Files.isDirectory(baseDir.resolve("libraries"))) {
         this.baseDir = baseDir;
         this.platform = platform;
      } else {
         throw new IOException("no / invalid launcher base dir specified");
      }
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable propagates unchanged; the return type
      // only lets callers write throw before the call.
      throw (T) thrown;
   }
}
