package fileio

import java.io.File

object FileUtils {
  // A file, or a folder with everything in it.
  fun delete(file: File) { file.deleteRecursively() }
}
